/*
 * Shows one person's recorded positions as markers on an AMap map. onCreate reads the saved login
 * "spname" and the intent's "ID" and "Name", then centres the map on a fixed start point. getInfo
 * fetches the position list on a background thread and signals the handler, which parses the list
 * on the main thread and adds markers. Rows are drawn by their Fl text: those containing 村, 区 or 镇
 * each get their own icon, and the camera ends on the last matching point. The image button
 * toggles between satellite and normal map types.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.landetro.model.MapBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Map_GJ extends Activity {
	private MapView mapView = null;
	private AMap aMap;

	private String Name = "";
	private int id = 0;
	private String json;
	private String spname;
	/**
	 * nowtime and nowuser hold the time and name of the last drawn marker. When both are empty, no
	 * marker exists yet, so the next valid row is drawn without a time check.
	 */
	private String nowtime = "";
	private String nowuser = "";
	private ImageView Im1;
	/**
	 * Tracks whether the map is in satellite mode; Im1's icon is switched along with it.
	 */
	private boolean satellite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_gj);
		findView();
		// MapView must get the activity's lifecycle calls, starting with onCreate before init uses
		// getMap. onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
		mapView.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
		spname = sp.getString("spname", "");

		id = getIntent().getIntExtra("ID", 0);
		Name = getIntent().getStringExtra("Name");

		// init runs before getInfo so aMap exists by the time the handler adds markers.
		init();
		getInfo();
		setClick();
	}

	private void setClick() {
		Im1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (satellite == false) {
					satellite = true;
					Im1.setImageResource(R.drawable.maps2);
					aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 设置卫星地图模式

				} else {
					satellite = false;
					Im1.setImageResource(R.drawable.maps1);
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置普通模式
				}
			}
		});
	}

	private void getInfo() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it waits on the network. The reply goes into
				// the json field, and message 1 tells the handler to read it.
				json = WebServiceUtil.everycanforStr("userid", "", "", "id",
						spname, "", "", id, "GetJWDByID");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();
	}

	private void init() {

		// The map is fetched once, and the fixed camera at zoom 13 shows until data arrives.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(33.267154,
							119.966620), 13, 30, 0)));

		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the map and show
	 * toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// An empty reply or the text "null" means there are no positions, so a toast is
				// shown and the screen closes.
				if (json == null || json.equals("") || json.equals("null")) {
					Toast.makeText(Map_GJ.this, "沒有定位数据！", 3000).show();
					finish();
				} else {
					BigDecimal c = null;
					BigDecimal d = null;
					List<MapBean> listItems = JSONObject.parseArray(json,
							MapBean.class);
					// An empty list only shows a toast, and the screen stays open on the start
					// view.
					if (listItems == null || listItems.size() == 0) {
						Toast.makeText(Map_GJ.this, "巡河时间较短，未带出定位信息！", 3000)
								.show();
					}
					for (int i = 0; i < listItems.size(); i++) {

						// Each row needs a JD that is neither empty nor "null". The three Fl
						// checks are independent, so a row whose Fl holds more than one of 村, 区
						// and 镇 is handled once per match.
						if (listItems.get(i).getJD() != null
								&& !listItems.get(i).getJD().equals("")
								&& !listItems.get(i).getJD().equals("null")
								&& listItems.get(i).getFl().contains("村")) {
							// WD and JD text is parsed with BigDecimal. c and d keep the last
							// matching point for the final camera move.
							c = new BigDecimal(listItems.get(i).getWD());
							d = new BigDecimal(listItems.get(i).getJD());

							// The first drawn row of any kind starts the chain of reference times.
							if (nowtime.equals("") && nowuser.equals("")) {
								nowtime = listItems.get(i).getDtimes();
								nowuser = Name;
								MarkerOptions ma = new MarkerOptions()
										.position(
												new LatLng(
														c.doubleValue(),d.doubleValue()))
										.title(Name+"\n"+listItems.get(i).getDtimes())
										.perspective(true)
										.draggable(true)
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.cun)));
								aMap.addMarker(ma);
							} else {
								long l = 0;
								try {
									SimpleDateFormat dfs2 = new SimpleDateFormat(
											"yyyy-MM-dd hh:mm:ss");
									// ":00" is appended so that a time given to the minute fits
									// the seconds field of the pattern.
									Date begin = dfs2.parse((nowtime
											+ ":00").trim());
									Date end = dfs2
											.parse((listItems.get(i).getDtimes()
													+ ":00").trim());
									l = (end.getTime() - begin.getTime()) / 1000 / 60;
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// Every later 村 row also gets a marker and becomes the new
								// reference time, whatever the gap.
								nowtime = listItems.get(i).getDtimes();
								nowuser = Name;

								MarkerOptions ma = new MarkerOptions()
										.position(
												new LatLng(
														c.doubleValue(),d.doubleValue()))
										.title(Name+"\n"+listItems.get(i).getDtimes())
										.perspective(true)
										.draggable(true)
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.cun)));
								aMap.addMarker(ma);
							}
						}

						if (listItems.get(i).getJD() != null
								&& !listItems.get(i).getJD().equals("")
								&& !listItems.get(i).getJD().equals("null")
								&& listItems.get(i).getFl().contains("区")) {
							c = new BigDecimal(listItems.get(i).getWD());
							d = new BigDecimal(listItems.get(i).getJD());

							if (nowtime.equals("") && nowuser.equals("")) {
								nowtime = listItems.get(i).getDtimes();
								nowuser = Name;
								MarkerOptions ma = new MarkerOptions()
										.position(
												new LatLng(
														c.doubleValue(),d.doubleValue()))
										.title(Name+"\n"+listItems.get(i).getDtimes())
										.perspective(true)
										.draggable(true)
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.qu)));
								aMap.addMarker(ma);
							} else {
								long l = 0;
								try {
									SimpleDateFormat dfs2 = new SimpleDateFormat(
											"yyyy-MM-dd hh:mm:ss");
									Date begin = dfs2.parse((nowtime
											+ ":00").trim());
									Date end = dfs2
											.parse((listItems.get(i).getDtimes()
													+ ":00").trim());
									l = (end.getTime() - begin.getTime()) / 1000 / 60;
								} catch (ParseException e) {
									e.printStackTrace();
								}

									// Later 区 rows likewise always get a marker and move the
									// reference time on.
									nowtime = listItems.get(i).getDtimes();
									nowuser = Name;

									MarkerOptions ma = new MarkerOptions()
											.position(
													new LatLng(
															c.doubleValue(),d.doubleValue()))
											.title(Name+"\n"+listItems.get(i).getDtimes())
											.perspective(true)
											.draggable(true)
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.qu)));
									aMap.addMarker(ma);

							}

						}

						if (listItems.get(i).getJD() != null
								&& !listItems.get(i).getJD().equals("")
								&& !listItems.get(i).getJD().equals("null")
								&& listItems.get(i).getFl().contains("镇")) {
							c = new BigDecimal(listItems.get(i).getWD());
							d = new BigDecimal(listItems.get(i).getJD());

							if (nowtime.equals("") && nowuser.equals("")) {
								nowtime = listItems.get(i).getDtimes();
								nowuser = Name;
								MarkerOptions ma = new MarkerOptions()
										.position(
												new LatLng(
														c.doubleValue(),d.doubleValue()))
										.title(Name+"\n"+listItems.get(i).getDtimes())
										.perspective(true)
										.draggable(true)
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.zhen)));
								aMap.addMarker(ma);
							} else {
								// If either time fails to parse, l stays 0 and this 镇 row is
								// skipped.
								long l = 0;
								try {
									SimpleDateFormat dfs2 = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									Date begin = dfs2.parse((nowtime
											+ ":00").trim());
									Date end = dfs2
											.parse((listItems.get(i).getDtimes()
													+ ":00").trim());
									// Converts milliseconds to whole minutes, truncated. For
									// example, a row at 10:07 after one at 10:00 gives 420000 /
									// 1000 / 60 = 7.
									l = (end.getTime() - begin.getTime()) / 1000 / 60;
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// 与上一个点相隔至少5分钟才添加标记
								if (l >= 5) {
									// Only a drawn row moves the reference time. After a marker at
									// 10:00, rows at 10:03 and 10:06 give gaps of 3 and 6 minutes,
									// so only 10:06 is drawn.
									nowtime = listItems.get(i).getDtimes();
									nowuser = Name;

									MarkerOptions ma = new MarkerOptions()
											.position(
													new LatLng(
															c.doubleValue(),d.doubleValue()))
											.title(Name+"\n"+listItems.get(i).getDtimes())
											.perspective(true)
											.draggable(true)
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.zhen)));
									aMap.addMarker(ma);
								}

							}

						}

					}

					// c is set by every row that passes a branch check, including 镇 rows skipped
					// by the gap rule. The camera therefore zooms to 15 on the last such row, and
					// with none it stays on the start view.
					if (c != null) {
						aMap.moveCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition(
										new LatLng(c.doubleValue(),d.doubleValue()), 15,
										30, 0)));

					}

				}
			}

			else if (msg.what == 2) {
				// Message 2 closes the screen without drawing anything.
				finish();
			}
		}
	};

	private void findView() {
		mapView = (MapView) findViewById(R.id.gdmap);
		Im1 = (ImageView) findViewById(R.id.Im1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Takes a View so it can serve as a click handler bound from the layout; it simply closes the
	 * screen.
	 */
	public void bt_back(View v) {
		finish();
	}
}
