/*
 * Plays the audio at the intent's url with a MediaPlayer, with a play/pause button, a seek bar and
 * elapsed/total labels. The player is prepared asynchronously, and until onPrepared sets prepared,
 * clicks and seeks are ignored. While playing, the progress runnable reposts itself every second
 * to move the bar. onDestroy cancels it and releases the player.
 */
package com.landetro.YDHZNew.LY;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.YDHZNew.R;

/**
 * 录音播放：用 MediaPlayer 播放 url，播放/暂停，显示并可拖动进度
 */
public class Playback extends Activity {
	private MediaPlayer mMediaPlayer;
	private Button fab_play;
	private SeekBar seekbar;
	private TextView current, length;
	/**
	 * Set only in onPrepared. It guards start, pause, seekTo and the progress updates against an
	 * unprepared player.
	 */
	private boolean prepared = false;
	private Handler handler = new Handler();
	private Runnable progress = new Runnable() {
		public void run() {
			if (mMediaPlayer != null && prepared) {
				seekbar.setProgress(mMediaPlayer.getCurrentPosition());
				current.setText(time(mMediaPlayer.getCurrentPosition()));
				// Reposting only while playing ends the loop on pause or completion; the play
				// branch posts it again.
				if (mMediaPlayer.isPlaying()) {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_media_playback);
		String url = getIntent().getStringExtra("url");
		fab_play = (Button) findViewById(R.id.fab_play);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		current = (TextView) findViewById(R.id.current_progress_text_view);
		length = (TextView) findViewById(R.id.file_length_text_view);
		((TextView) findViewById(R.id.file_name_text_view)).setText(Uri.parse(url).getLastPathSegment());
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					seekbar.setMax(mp.getDuration());
					length.setText(time(mp.getDuration()));
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					fab_play.setText("播放");
					seekbar.setProgress(0);
					current.setText(time(0));
				}
			});
			// A failure in setDataSource or prepareAsync lands in the catch and leaves prepared
			// false, so the button then does nothing.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, "录音无法播放！", 3000).show();
		}
		fab_play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!prepared) {
					return;
				}
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					fab_play.setText("播放");
				} else {
					mMediaPlayer.start();
					fab_play.setText("暂停");
					handler.post(progress);
				}
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
				// The fromUser check skips the setProgress calls made by the progress loop, which
				// would otherwise seek on every tick.
				if (fromUser && prepared) {
					mMediaPlayer.seekTo(p);
					current.setText(time(p));
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private static String time(int ms) {
		// Minutes are not wrapped at 60. For example, 3,725,000 ms gives 62:05.
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending tick is removed before release, so it cannot run against a released player.
		handler.removeCallbacks(progress);
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	public void bt_back(View v) {
		finish();
	}
}
