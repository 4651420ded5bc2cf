/*
 * Runs one river patrol record. open() asks StartXHJL for a new record id on a worker thread, and
 * only a positive id starts startLocation, which reports the position every minute through NewJWD.
 * Photo upload and record lookup both wait on that id, which stays 0 until then. Each server call
 * runs on its own thread, stores its reply in json, json2 or json3, and reports to handler with
 * what 1, 2 or 3. Subclasses override open() to reuse an existing record.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.FileUtils;
import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.landetro.model.DZF2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 巡河中：开始河道 ID / Name 的巡河记录，定时记录位置，拍照上传到该记录，查看记录
 */
public class PZSC extends Activity {
	public static PZSC list_Act = null;
	protected int id = 0;// 巡河记录id
	protected String Name, spname;
	protected TextView t1, t4, t7;
	private Button up, up2;
	private int photos = 0;
	private String path, json, json2, json3;
	private AMapLocationClient locationClient = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 开始巡河：返回记录id
				if (json != null && json.matches("[1-9][0-9]*")) {
					// Only a plain positive integer is accepted. For example, "42" gives id 42,
					// while null, "0" or "-1" shows the failure toast and closes the screen.
					id = Integer.parseInt(json);
					startLocation();
				} else {
					Toast.makeText(PZSC.this, "开始巡河失败！", 3000).show();
					finish();
				}
			} else if (msg.what == 2) {
				// Only the reply "1" counts as a success; anything else, including null after an
				// IOException, shows failure and leaves the counter unchanged.
				if ("1".equals(json2)) {
					photos++;
					t7.setText("已上传" + photos + "张");
					Toast.makeText(PZSC.this, "上传成功！", 3000).show();
				} else {
					Toast.makeText(PZSC.this, "上传失败！", 3000).show();
				}
			} else if (msg.what == 3) {
				// Both a null reply and the text "null" show the not-found toast.
				if (json3 == null || json3.equals("null")) {
					Toast.makeText(PZSC.this, "未找到相关记录！", 3000).show();
				} else {
					Intent intent = new Intent(PZSC.this, XHJL_Info.class);
					Bundle b = new Bundle();
					b.putSerializable("ROWS", JSONObject.parseObject(json3, DZF2.class));
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pzsc);
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("spname", "");
		t1 = (TextView) findViewById(R.id.t1);
		t4 = (TextView) findViewById(R.id.t4);
		t7 = (TextView) findViewById(R.id.t7);
		up = (Button) findViewById(R.id.up);
		up2 = (Button) findViewById(R.id.up2);
		// open() runs after t4 is found and before t1 is filled, because it writes t4 and sets
		// Name.
		open();
		t1.setText(Name);
		t7.setText("已上传" + photos + "张");
		up.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (id != 0) {
					takePhoto();
				}
			}
		});
		up2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (id != 0) {
					getInfo();
				}
			}
		});
	}

	/** 开始一条新的巡河记录 */
	protected void open() {
		list_Act = this;
		Name = getIntent().getStringExtra("Name");
		// A missing ID extra sends 0 as proSeq.
		final int seq = getIntent().getIntExtra("ID", 0);
		t4.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		new Thread() {
			public void run() {
				json = WebServiceUtil.everycanforStr2("proSeq", "address", "userid", "", "", "",
						seq + "", Name, spname, "", "", 0, "StartXHJL");
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		}.start();
	}

	private void takePhoto() {
		FileUtils.creatSDDir("woyeapp/xhpic/");
		// Each photo is named by its time to the second, so two shots in the same second reuse one
		// path.
		path = Environment.getExternalStorageDirectory() + "/woyeapp/xhpic/"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file is read from the path field that takePhoto set; requestCode 0 matches that
		// request.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			final File file = new File(path);
			new Thread() {
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					// The record id ties the photo to this patrol on the server.
					params.put("id", id + "");
					params.put("FileName", file.getName());
					Map<String, File> files = new HashMap<String, File>();
					files.put("uploadfile", file);
					try {
						json2 = UploadUtil.post(WebServiceUtil.getURL() + "/XHJLUpload", params, files);
					} catch (IOException e) {
						json2 = null;
					}
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}.start();
		}
	}

	/** 按id查询记录详情 */
	private void getInfo() {
		new Thread() {
			public void run() {
				json3 = WebServiceUtil.everycanforStr2("", "", "", "", "", "id", "", "", "", "", "", id,
						"getJDData");
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			}
		}.start();
	}

	/** 每分钟记录一次巡河位置 */
	protected void startLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		// A 60,000 ms interval in continuous mode gives about one fix a minute. Each fix with
		// error code 0 is sent on a fresh thread, and failed fixes are dropped.
		option.setInterval(60 * 1000);
		option.setOnceLocation(false);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(new AMapLocationListener() {
			public void onLocationChanged(final AMapLocation location) {
				if (location != null && location.getErrorCode() == 0) {
					new Thread() {
						public void run() {
							WebServiceUtil.everycanforStr("JD", "WD", "", "id", location.getLongitude() + "",
									location.getLatitude() + "", "", id, "NewJWD");
						}
					}.start();
				}
			}
		});
		locationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			// Destroying the client ends the position reports when the screen closes.
			locationClient.onDestroy();
		}
		if (list_Act == this) {
			list_Act = null;
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
