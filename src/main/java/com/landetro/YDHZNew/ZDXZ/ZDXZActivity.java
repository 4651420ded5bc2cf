/*
 * Builds one patrol record and uploads it. On create, a one-shot location request and a background
 * fetch of the user's stakes for the current month start together; the fetched rows fill list, and
 * handler message 1 then fills the spinner. Submitting posts the chosen stake name, location text,
 * remark and user id as a multipart upload, plus the photo if the camera returned one. Handler
 * message 2 then handles the reply.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.landetro.YDHZNew.CameraActivity;
import com.landetro.YDHZNew.R;
import com.landetro.model.XZTJ_Bean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建巡桩记录：选择本人负责的界桩，位置取自定位（可改），填写备注并拍照，提交后刷新巡桩记录列表。
 */
public class ZDXZActivity extends Activity implements AMapLocationListener {
	private Spinner jz;
	private EditText wz, bz;
	private ImageView image;
	private Button up;
	private String upersonid, json, json2, path;
	private List<XZTJ_Bean> list = new ArrayList<XZTJ_Bean>();
	private AMapLocationClient locationClient;
	private boolean webbing = false;
	private boolean photo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addxzjl);
		upersonid = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("upersonid", "");
		// One fixed file in the app's external files folder; each photo taken overwrites it.
		path = new File(getExternalFilesDir(null), "xzjl.jpg").getPath();
		jz = (Spinner) findViewById(R.id.sSp1);
		wz = (EditText) findViewById(R.id.sEdit_1);
		bz = (EditText) findViewById(R.id.sEdit_2);
		image = (ImageView) findViewById(R.id.imageView1);
		up = (Button) findViewById(R.id.up);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZDXZActivity.this, CameraActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, 0);
			}
		});
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});
		locationClient = new AMapLocationClient(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		// A single fix is enough, because it only pre-fills the location field.
		option.setOnceLocation(true);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(option);
		locationClient.startLocation();
		getInfo();
	}

	// 本人本月的界桩（JZXS_TJ），供选择
	private void getInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Calendar c = Calendar.getInstance();
				// Calendar.MONTH counts from 0, so in March the month sent is "3".
				json = WebServiceUtil.everycanforStr2("year", "month", "Person_ID", "", "", "",
						c.get(Calendar.YEAR) + "", (c.get(Calendar.MONTH) + 1) + "", upersonid, "", "", 0, "JZXS_TJ");
				// A null or "0" reply leaves the spinner without items, so add() returns early.
				if (json != null && !json.equals("0")) {
					for (JsonElement row : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data")) {
						list.add(new Gson().fromJson(row, XZTJ_Bean.class));
					}
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void add() {
		// webbing blocks a second submit while one is in flight; no selection means the stake list
		// never arrived.
		if (webbing || jz.getSelectedItem() == null) {
			return;
		}
		webbing = true;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("JZ_MC", jz.getSelectedItem().toString());
		params.put("WZ", wz.getText().toString());
		params.put("BZ", bz.getText().toString());
		params.put("personID", upersonid);
		final Map<String, File> files = new HashMap<String, File>();
		// Attached only after the camera screen reported success, so a file left from an earlier
		// run is not sent.
		if (photo) {
			files.put("uploadfile", new File(path));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json2 = UploadUtil.post(WebServiceUtil.getURL() + "/JZXS_Add", params, files);
				} catch (IOException e) {
					// A network failure is treated like a rejected reply, so the failure toast
					// shows.
					json2 = null;
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Names are added in list order, so a spinner position matches the same index in
				// list.
				List<String> names = new ArrayList<String>();
				for (XZTJ_Bean b : list) {
					names.add(b.getJZ_MC());
				}
				jz.setAdapter(new ArrayAdapter<String>(ZDXZActivity.this,
						android.R.layout.simple_spinner_dropdown_item, names));
			} else if (msg.what == 2) {
				// Reset before the reply is checked, so a failed submit can be retried.
				webbing = false;
				if ("1".equals(json2)) {
					Toast.makeText(ZDXZActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					Activity_XZXX.listact.Refresh();
					finish();
				} else {
					Toast.makeText(ZDXZActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fills the field only while it is empty, so text the user typed is kept; without an
		// address it falls back to "longitude,latitude".
		if (location != null && location.getErrorCode() == 0 && wz.getText().length() == 0) {
			wz.setText(location.getAddress() != null && location.getAddress().length() > 0 ? location.getAddress()
					: location.getLongitude() + "," + location.getLatitude());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the camera launch in onCreate.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			photo = true;
			image.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client started in onCreate.
		locationClient.onDestroy();
	}

	public void btn_back(View v) {
		finish();
	}
}
