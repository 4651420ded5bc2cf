/*
 * A form for one progress entry. Ed1 holds the text, Ed2 a status from the xczt array (prefilled
 * from the item), Ed3 the position, and im1 an optional photo written by CameraActivity to a fixed
 * path. save() posts the fields, plus the file when a photo was taken, to AddSLZZJD on a worker
 * thread. handler judges the reply on the UI thread, refreshes SLZZ_SJZ if it is open, and closes
 * the form on success.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.CameraActivity;
import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a progress entry (进度) to the item "XKG": its text, rectification status, the current
 * position and a photo, sent with AddSLZZJD; the timeline SLZZ_SJZ then reloads.
 */
public class Add_JD extends Activity {

	private MyBean ap;
	private EditText Ed1, Ed2, Ed3;
	private ImageView im1;
	private String spname;
	/**
	 * Empty until a fix is found, and sent as they are, so an entry saved without a fix posts
	 * empty jd and wd.
	 */
	private String jd = "", wd = "";
	/**
	 * A single fixed file in app storage; each new photo overwrites the previous one.
	 */
	private String path;
	/**
	 * Set only when the camera returns RESULT_OK, so a cancelled shot uploads no file.
	 */
	private boolean photo = false;
	private String request;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A null reply (from an IOException), an empty reply or "0" counts as failure and
				// keeps the form open for another try.
				if (request != null && !request.equals("") && !request.equals("0")) {
					Toast.makeText(Add_JD.this, "保存成功", Toast.LENGTH_SHORT).show();
					if (SLZZ_SJZ.list_Act != null)
						SLZZ_SJZ.list_Act.onRefresh();
					finish();
				} else {
					Toast.makeText(Add_JD.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addjd);
		ap = (MyBean) getIntent().getSerializableExtra("XKG");
		spname = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("spname", "");
		path = getExternalFilesDir(null) + "/jd.jpg";
		Ed1 = (EditText) findViewById(R.id.Ed1);
		Ed2 = (EditText) findViewById(R.id.Ed2);
		Ed3 = (EditText) findViewById(R.id.Ed3);
		im1 = (ImageView) findViewById(R.id.im1);
		Ed2.setText(ap.getXCZT());
		// Ed3 is filled on open, and tapping Ed3 reads the position again.
		location();
		Ed2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] items = getResources().getStringArray(R.array.xczt);
				new AlertDialog.Builder(Add_JD.this, AlertDialog.THEME_HOLO_LIGHT).setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Ed2.setText(items[which]);
							}
						}).create().show();
			}
		});
		Ed3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				location();
			}
		});
		im1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Add_JD.this, CameraActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Ed1.getText().toString().trim().equals("")) {
					Toast.makeText(Add_JD.this, "请填写进度内容！", Toast.LENGTH_SHORT).show();
				} else {
					save();
				}
			}
		});
	}

	/** The last position Android knows (GPS, else network), shown as "经度,纬度". */
	@SuppressLint("MissingPermission")
	private void location() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location l = null;
		try {
			// GPS is tried first and network second. Both return cached fixes, so the result may
			// be old or null.
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null)
				l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
		}
		if (l != null) {
			jd = l.getLongitude() + "";
			wd = l.getLatitude() + "";
			Ed3.setText(jd + "," + wd);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			photo = true;
			im1.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	private void save() {
		// The texts are read on the UI thread before the worker starts; the worker only uses these
		// finals and the fields.
		final String jdsm = Ed1.getText().toString();
		final String jdzt = Ed2.getText().toString();
		new Thread() {
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("FID", ap.getID());
				param.put("JDSM", jdsm);
				param.put("jdzt", jdzt);
				param.put("jd", jd);
				param.put("wd", wd);
				param.put("userID", spname);
				Map<String, File> files = new HashMap<String, File>();
				// Without a photo the files map stays empty and the entry is posted with fields
				// only.
				if (photo)
					files.put("uploadfile", new File(path));
				try {
					request = UploadUtil.post(WebServiceUtil.getURL() + "/AddSLZZJD", param, files);
				} catch (IOException e) {
					request = null;
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	public void bt_back(View v) {
		finish();
	}
}
