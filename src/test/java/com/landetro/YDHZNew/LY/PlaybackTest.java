package com.landetro.YDHZNew.LY;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landetro.YDHZNew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Test
	public void playsPausesAndShowsTheProgressOfTheRecording() {
		String url = "http://127.0.0.1:8090/FJuploadfiles/12_20261216093000.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Playback.class).putExtra("url", url);
		Playback p = Robolectric.buildActivity(Playback.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		Button play = p.findViewById(R.id.fab_play);
		assertEquals("12_20261216093000.mp3", ((TextView) p.findViewById(R.id.file_name_text_view)).getText());
		assertEquals("02:05", ((TextView) p.findViewById(R.id.file_length_text_view)).getText());
		play.performClick();
		assertEquals("暂停", play.getText());
		ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
		SeekBar bar = p.findViewById(R.id.seekbar);
		assertEquals(125000, bar.getMax());
		assertEquals("00:03", ((TextView) p.findViewById(R.id.current_progress_text_view)).getText());
		play.performClick();
		assertEquals("播放", play.getText());
	}
}
