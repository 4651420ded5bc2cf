/*
 * Shows a map of located entries fetched from a web service for one date range, one administrative
 * level and an optional search text, and opens a record's details when a marker's info window is
 * tapped. Each query runs on a worker thread that stores the reply in a field and posts a message,
 * and the main-thread handler then parses the reply and redraws the markers. The webbing flag
 * marks a request in flight, and refreshAgain queues one further list query until that request's
 * message is handled. The date tabs and the picker set startdate/enddate, the level tabs set
 * toarea (filtered on the device) and hzjb (sent to the server), and the search button sets hdmc.
 */
package com.landetro.YDHZNew;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.landetro.model.DZF2;
import com.landetro.model.MapBean;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens for marker and info-window clicks on its own map; the info-window click uses the marker
 * title to find the record to open.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Map_GJ2 extends Activity implements AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener{
	
	private String spname;
	private ImageView Im1;
	private EditText Et1;
	private Button serch,load;
	/**
	 * Last parsed list reply; setMarke draws from it and onInfoWindowClick searches it, so it must
	 * match the markers on the map.
	 */
	private List<MapBean> listItems;
	private TextView text11,text22,text33,text44,tonext;
	private TextView text11_1,text22_1,text33_1,text44_1;
	
	private AMap aMap;
	private MapView mapView = null;
	/**
	 * Dates are held as "yyyy-MM-dd HH:mm:ss" strings. toarea picks which levels setMarke draws
	 * and hzjb is the level code sent with the query, with "全部" and "" meaning all levels.
	 */
	private String startdate,enddate, Name = "",hdmc="",toarea="全部",hzjb="";
	
	/**
	 * nowid is the record id chosen by the last info-window tap that matched a marker, and
	 * getInfo2 sends it.
	 */
	private int id=0,nowid=0;
	/**
	 * choiceTime keeps a second date picker from opening while one is shown, webbing is true while
	 * a request is in flight, and satellite tracks the map type for the toggle.
	 */
	private boolean choiceTime = false,webbing = false,satellite=false;
	// A query asked for while a request ran (a tab or a date range); it runs once that request's
	// message has been handled.
	private boolean refreshAgain = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_gj2);
		mapView = (MapView) findViewById(R.id.gdmap);
		// The MapView must get onCreate before init asks it for its map.
		mapView.onCreate(savedInstanceState);

		findView();
		SharedPreferences userinfo = this.getSharedPreferences("ydjtLogin",
				Context.MODE_PRIVATE);
		spname = userinfo.getString("spname", "");
		id = this.getIntent().getIntExtra("ID", 0);
		Name = this.getIntent().getStringExtra("Name");
		// Sets today's range before the first query, so the screen opens on today's entries.
		setToday();
		init();
		getInfo();
		setClick();
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		
		// Opens MainActivity without closing this screen.
		serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent  intent = new Intent();
				intent.setClass(Map_GJ2.this, MainActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Today's range runs from midnight to the last second of the day, e.g. "2024-05-10 00:00:00"
	 * to "2024-05-10 23:59:59".
	 */
	private void setToday(){
		Date now = new Date();   
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");   
        String today = formatter.format(now);   
        startdate=today+" 00:00:00";
        enddate=today+" 23:59:59";
	}
	
	/**
	 * Each tab first checks for its unselected "◎" label, so tapping a tab that is already
	 * selected ("◉") neither relabels it nor queries again.
	 */
	private void setClick(){
		text11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(text11.getText().toString().equals("◎本周")){
					text11.setText("◉本周");
					text22.setText("◎本月");
					text33.setText("◎设定周期");
					text44.setText("◎今日");
					setThisWeek();
			        getInfo();
				}
			}
		});
		text22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(text22.getText().toString().equals("◎本月")){
					text11.setText("◎本周");
					text22.setText("◉本月");
					text33.setText("◎设定周期");
					text44.setText("◎今日");
					setThisMouth();
			        getInfo();
				}
			}
		});
		// Unlike the other tabs it does not test its label, so it can be tapped again to pick a
		// new range. choiceTime blocks a second dialog chain.
		text33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				text11.setText("◎本周");
				text22.setText("◎本月");
				text33.setText("◉设定周期");
				text44.setText("◎今日");
				if(!choiceTime){
					choiceTime = true;
		        	timeClick("开始时间",1);
		        }
			}
		});
		text44.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(text44.getText().toString().equals("◎今日")){
					text11.setText("◎本周");
					text22.setText("◎本月");
					text33.setText("◎设定周期");
					text44.setText("◉今日");
					setToday();
			        getInfo();
				}
			}
		});
		//行政
		text44_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text44_1.getText().toString().equals("◎区级")) {
					text11_1.setText("◎镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◉区级");
					text33_1.setText("◎全部");
					aMap.clear();
					tonext.setVisibility(View.GONE);
					// The level tabs clear the map at once and then query, so the old markers do
					// not linger while the request runs.
					toarea="区";hzjb="1";
					getInfo();
				}
			}
		});
		text11_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text11_1.getText().toString().equals("◎镇级")) {
					text11_1.setText("◉镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◎区级");
					text33_1.setText("◎全部");
					aMap.clear();
					tonext.setVisibility(View.GONE);
					toarea="镇";hzjb="2";
					getInfo();
				}
			}
		});
		text22_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text22_1.getText().toString().equals("◎村级")) {
					text11_1.setText("◎镇级");
					text22_1.setText("◉村级");
					text44_1.setText("◎区级");
					text33_1.setText("◎全部");
					aMap.clear();
					tonext.setVisibility(View.GONE);
					toarea="村";hzjb="3";
					getInfo();
				}
			}
		});
		text33_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text33_1.getText().toString().equals("◎全部")) {
					text11_1.setText("◎镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◎区级");
					text33_1.setText("◉全部");
					aMap.clear();
					// Both values mean all levels: an empty hzjb for the server, and "全部" makes
					// setMarke draw every level.
					toarea="全部";hzjb="";
					getInfo();
				}
			}
		});
		//按输入内容查询
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// hdmc is stored even when the query is skipped because a request is busy, so any
				// refresh already queued still picks up the new text.
				hdmc=Et1.getText().toString();
				if(!webbing)
				getInfo();
			}
		});
		//查询记录详情
		tonext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(!webbing)
					getInfo2();
			}
		});
		//切换地图类型
		Im1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// The icon shows the current mode and the map type follows it, swapping on each
				// tap.
				if(!satellite){
					satellite=true;
					Im1.setImageResource(R.drawable.maps2);
					aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
				}else{
					satellite=false;
					Im1.setImageResource(R.drawable.maps1);
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);
				}
			}
		});
	}
	//处理网络请求结果
	private Handler handler = new Handler() {
		// Built on the main thread as a field, so it runs messages on the UI thread, where map and
		// view calls are allowed.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//加载MAP
			if (msg.what == 1) {
				// An empty or "null" list reply closes the screen after the toast.
				if (json == null || json.equals("")
						|| json.equals("null")) {
					Toast.makeText(Map_GJ2.this, "沒有定位数据！", 3000)
							.show();
					finish();
				} else {
					// The map is cleared before parsing, so each reply replaces the markers rather
					// than adding to them.
					aMap.clear();
					tonext.setVisibility(View.GONE);
					listItems = JSONObject.parseArray(json, MapBean.class);
					//画点
					setMarke(toarea);
					// Cleared only after drawing, so no other query can start while markers are
					// being added.
					webbing = false;
				}
			//退出地图
			} else if (msg.what == 2) {
				finish();
			//显示记录详情
			} else if (msg.what == 3) {
				if (json2 == null || json2.equals("null")) {
					Toast.makeText(Map_GJ2.this, "未找到相关记录！", 3000).show();
				} else {
					// The detail reply is parsed into one record and passed serialized under
					// "ROWS" to the detail screen.
					DZF2 record = JSONObject.parseObject(json2, DZF2.class);
					Intent intent1 = new Intent();
					intent1.setClass(Map_GJ2.this, XHJL_Info.class);
					Bundle b = new Bundle();
					b.putSerializable("ROWS", record);
					intent1.putExtras(b);
					startActivity(intent1);
				}
				// Cleared on both the found and not-found branches.
				webbing = false;
			}
			// A query asked for meanwhile runs now, with the dates and level the user last chose.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				getInfo();
			}
		}
	};
	/**
	 * Detail reply, written by the getInfo2 worker before it sends message 3.
	 */
	private String json2;
	//按nowid查询记录详情
	private void getInfo2(){
		// Callers check webbing first. Setting it here makes a list query asked for meanwhile wait
		// in refreshAgain.
		webbing = true;
		new Thread(){
			@Override
			public void run() {
				// Only the key "id" and the value nowid are filled; the other keys and values are
				// empty strings.
				json2 = WebServiceUtil.everycanforStr2("", "", "", "", "", "id", "",
						"", "", "", "", nowid, "getJDData");
				Message m = new Message();
				m.what = 3;
				handler.sendMessage(m);
			}
		}.start();
	}
	
	//按行政级别在地图上画点
	private void setMarke(String area){
		// Skips entries with a blank or "null" JD. Then WD becomes the latitude and JD the
		// longitude, and BigDecimal throws NumberFormatException if either is not numeric.
		if(listItems!=null){
			for (int i = 0; i < listItems.size(); i++) {
				if(listItems.get(i).getJD()!=null&&!listItems.get(i).getJD().equals("")&&!listItems.get(i).getJD().equals("null")){
					BigDecimal c = new BigDecimal(listItems.get(i).getWD());
					BigDecimal d = new BigDecimal(listItems.get(i).getJD());
					// The level comes from a substring of getFl, tested as village, then district,
					// then town, so a value holding more than one of these takes the first match.
					// Each level has its own icon.
					if((listItems.get(i).getFl().contains("村"))&(area.contains("全部")||area.contains("村"))){
						// The title "userid\ndtimes" is the key onInfoWindowClick matches against,
						// so both must build it the same way.
						MarkerOptions ma = new MarkerOptions()
								.position(new LatLng(c.doubleValue(), d.doubleValue()))
								.title(listItems.get(i).getUserid()+"\n"+listItems.get(i).getDtimes())
								.perspective(true)
								.draggable(true)
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory.decodeResource(
												Map_GJ2.this.getResources(),
												R.drawable.cun)));
						aMap.addMarker(ma);
					}else if((listItems.get(i).getFl().contains("区"))&(area.contains("全部")||area.contains("区"))){
						MarkerOptions ma = new MarkerOptions()
								.position(new LatLng(c.doubleValue(), d.doubleValue()))
								.title(listItems.get(i).getUserid()+"\n"+listItems.get(i).getDtimes())
								.perspective(true)
								.draggable(true)
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory.decodeResource(
												Map_GJ2.this.getResources(),
												R.drawable.qu)));
						aMap.addMarker(ma);
					}else if((listItems.get(i).getFl().contains("镇"))&(area.contains("全部")||area.contains("镇"))){
						MarkerOptions ma = new MarkerOptions()
								.position(new LatLng(c.doubleValue(), d.doubleValue()))
								.title(listItems.get(i).getUserid()+"\n"+listItems.get(i).getDtimes())
								.perspective(true)
								.draggable(true)
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory.decodeResource(
												Map_GJ2.this.getResources(),
												R.drawable.zhen)));
						aMap.addMarker(ma);
					}
				}
			}
		}
	}
	
	
	/**
	 * List reply, written by the getInfo worker before it sends message 1.
	 */
	private String json;
	/**
	 * Runs the request off the main thread and stores the result in json. The handler reads json
	 * only after message 1 arrives. The key names and the values after them are paired by
	 * position: stime=startdate, etime=enddate, userid=spname, hdmc=hdmc, hzjb=hzjb. While a request
	 * runs, it waits for that request's message.
	 */
	private void getInfo (){
		if (webbing) {
			refreshAgain = true;
			return;
		}
		webbing = true;
		new Thread(){
			@Override
			public void run() {
				
				json = WebServiceUtil.everycanforStr2("stime", "etime", "userid", "hdmc", "hzjb", "",
						startdate, enddate, spname,hdmc,hzjb, 0,"GetJWDAll");
				
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
			}
		}.start();
	}
	
	/**
	 * Step 1 stores the start date and opens the picker again for step 2, which stores the end
	 * date and queries. Cancelling either dialog only frees choiceTime. Cancelling the end dialog
	 * keeps a start date already chosen but runs no query.
	 */
	private void timeClick(String option,final int step) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate("", "yyyy-MM-dd")) {// 判断日期是否有效
			try {
				calendar.setTime(dateFormat.parse(""));// 初始化时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// The wheels start from the calendar's year, month and day fields.
		wheelMain.initDateTimePicker(year, month, day);// 初始化时间
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
		builder.setTitle(option)
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// choiceTime is freed before the second dialog opens, since that
								// dialog is reached only through this chain.
								if (step == 1) {
									startdate = wheelMain.getTime();
									startdate+=" 00:00:00";
									choiceTime = false;
						        	timeClick("结束时间",2);
								} else {
									enddate = wheelMain.getTime();
									enddate+=" 23:59:59";
									choiceTime = false;
									getInfo();
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								choiceTime = false;
							}
						}).setCancelable(false).show();
	}

	/**
	 * Builds a range from this week's Monday to today.
	 */
	private void setThisWeek(){
		java.util.Calendar cal = java.util.Calendar.getInstance();
        Date now = new Date();   
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");   
        String today = formatter.format(now);   
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
			cal.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(today));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        int d;
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. On Sunday it steps back 6 days.
        // Otherwise 2 minus the day gives the offset, e.g. Wednesday (4) gives -2, which lands on
        // Monday.
        if(cal.get(Calendar.DAY_OF_WEEK)==1){   
            d = -6;   
        }else{   
            d = 2-cal.get(Calendar.DAY_OF_WEEK);   
        }   
        cal.add(Calendar.DAY_OF_WEEK, d);   
        // The start is formatted before the later add, so that add does not change the start date.
        this.startdate = sdf.format(cal.getTime());
        cal.add(Calendar.DAY_OF_WEEK, 6);
        this.enddate = today;

        startdate+=" 00:00:00";
        enddate+=" 23:59:59";
	}
	
	/**
	 * Builds a range from the first of this month to today.
	 */
	private void setThisMouth(){
		Date now = new Date();   
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");   
        String today = formatter.format(now);   
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Setting day 1 makes the range start on the first day of this month. Example: on 15 March
        // it starts on 1 March. The range ends today.
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.add(Calendar.MONTH, 0);
        lastMonthCal.set(Calendar.DAY_OF_MONTH, 1);
        this.startdate = format.format(lastMonthCal.getTime());
        lastMonthCal = Calendar.getInstance();
        lastMonthCal.set(Calendar.DAY_OF_MONTH,0);
        this.enddate = today;
        startdate+=" 00:00:00";
        enddate+=" 23:59:59";
	}
	
	
	/**
	 * Only the first call fetches the map and sets the starting camera at zoom 11, tilt 30 and
	 * bearing 0.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(new LatLng(
							33.267154, 119.96662), 11f, 30, 0)));
		}
	}

	/**
	 * Must run before setClick and before any handler message, since both use these views.
	 */
	private void findView() {
		serch = (Button) findViewById(R.id.serch);
		load = (Button) findViewById(R.id.load);
		Im1 = (ImageView) findViewById(R.id.Im1);
		text11 = (TextView) findViewById(R.id.text11);
		text22 = (TextView) findViewById(R.id.text22);
		text33 = (TextView) findViewById(R.id.text33);
		text44 = (TextView) findViewById(R.id.text44);
		tonext = (TextView) findViewById(R.id.tonext);
		text11_1 = (TextView) findViewById(R.id.text11_1);
		text22_1 = (TextView) findViewById(R.id.text22_1);
		text44_1 = (TextView) findViewById(R.id.text44_1);
		text33_1 = (TextView) findViewById(R.id.text33_1);
		Et1 = (EditText) findViewById(R.id.Et1);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Passes each lifecycle step on to the MapView, which does not follow the Activity by
		// itself.
		super.onDestroy();
		mapView.onDestroy();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	/**
	 * Closes the screen with no further work.
	 */
	public void bt_back(View view) {
		finish();
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		
		// Returning false leaves the tap to the map's default marker handling.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Scans the whole list, so if two entries share a title the last one's ZLID wins. If none
		// match, nowid keeps its earlier value.
		for (int i = 0; i < listItems.size(); i++) {
			if(arg0.getTitle().equals(listItems.get(i).getUserid()+"\n"+listItems.get(i).getDtimes())){
				// ZLID must be an integer string, or parseInt throws NumberFormatException.
				nowid = Integer.parseInt(listItems.get(i).getZLID());
			}
		}
		// A tap while a request runs is dropped rather than queued.
		if(!webbing)
			getInfo2();
	}

}
