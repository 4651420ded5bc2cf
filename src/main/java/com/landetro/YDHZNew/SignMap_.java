/*
 * Shows one location on an AMap map view, placing a custom icon marker there and centring the
 * camera on it. onCreate wires the MapView, reads the coordinates and label text from the
 * launching intent, and calls init to set a default camera before any marker is added. The
 * remaining lifecycle callbacks forward each Activity event to the MapView, which it needs in
 * order to create, pause, resume, save and release its map state.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zenvaro.util.WebServiceUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.math.BigDecimal;

public class SignMap_ extends Activity {

	private MapView mapView = null;
	private AMap aMap;
	private int id = 0;
	private String nowtime = "";
	private String nowuser = "";
	private String spname;
	private String json;
	private String JD;
	private String WD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signmap_);
		findView();
		// The MapView must receive the same saved state the Activity got, before getMap is called
		// in init.
		mapView.onCreate(savedInstanceState);
		spname = getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("spname", "");
		// WD is used below as latitude and JD as longitude; each must be a plain decimal string.
		JD = this.getIntent().getStringExtra("JD");
		WD = this.getIntent().getStringExtra("WD");
		String name = this.getIntent().getStringExtra("Name");
		String SJ = this.getIntent().getStringExtra("SJ");
		init();
		// If either extra is missing, no marker is drawn and the map stays on the default camera
		// from init.
		if (JD != null && WD != null) {
			// BigDecimal parses the text strictly, so a non-numeric extra throws
			// NumberFormatException here and onCreate fails.
			BigDecimal lat = new BigDecimal(WD);
			BigDecimal lng = new BigDecimal(JD);
			MarkerOptions ma = new MarkerOptions()
					.position(new LatLng(lat.doubleValue(), lng.doubleValue()))
					.title(name + "\n" + SJ)
					.perspective(true)
					.draggable(true)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(), R.drawable.cun)));

			aMap.addMarker(ma);
			// CameraPosition takes zoom 13, tilt 30 degrees and bearing 0, the same values init
			// uses, so only the target moves off the default point.
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(lat
							.doubleValue(), lng.doubleValue()), 13, 30, 0)));
		}
	}

	/**
	 * Closes the screen only for message code 2; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				finish();
			}
		}
	};

	private void getInfo() {

		new Thread() {
			public void run() {
				json = WebServiceUtil.everycanforStr("userid", "", "", "id",
						spname, "", "", id, "GetJWDByID");

				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();

	}

	/**
	 * The null check makes this run only once, so the default camera is set just on first use of
	 * aMap.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(33.267154,
							119.96662), 13, 30, 0)));
		}
	}

	private void findView() {
		mapView = (MapView) findViewById(R.id.gdmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState
		// (outState)，实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	public void bt_back(View v) {
		finish();
	}

}
