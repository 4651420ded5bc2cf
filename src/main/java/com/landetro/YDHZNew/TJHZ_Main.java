/*
 * Shows a table of completion percentages for a chosen year and month, grouped either by region or
 * by a named activity. Each fetch runs a web-service call on a worker thread and stores the reply
 * in a field. It then posts a message to the handler, which builds the views on the main thread.
 * The fields nd, yf, by and hdmc hold the current filters and are read by every getInfo call. The
 * tabs, the activity picker and the month picker each change one of these fields and then fetch
 * again.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.model.TJHZBean;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 统计汇总
 */
public class TJHZ_Main extends Activity {
	private LinearLayout L1,LL1;
	private TextView Et1,Et2;
	private Button text1,text2;
	/**
	 * json holds the statistics reply and json2 the activity-list reply; both are written on
	 * worker threads and read in the handler.
	 */
	private String json,json2;
	/**
	 * Selected tab, 1 or 2; tapping the tab already selected does nothing and sends no request.
	 */
	private int show=1;
	/**
	 * Stops a second activity-list request while one is running; message 2 clears it.
	 */
	private boolean webbing=false;
	/**
	 * Keeps a second month dialog from opening; either dialog button clears it.
	 */
	private boolean choiceTime=false;
	private String nd,yf;
	private String by="dq";//汇总方式：dq 或 hd
	private String hdmc="";//活动名称
	private List<TextView> texts=new ArrayList<TextView>();

	private List<TJHZBean> rows=new ArrayList<TJHZBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tjhz_main);
		
		// findView must come before setClick, which attaches listeners to those views, and
		// setToday before getInfo, so the first request carries the current year and month.
		findView();
		setClick();
		setToday();
		getInfo();
	}

	private void setToday(){
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The MM pattern keeps a leading zero, so yf is always two digits, the same form the month
		// picker's result is split into.
		String[] dateParts=dateFormat.format( now ).split("-");
		nd=dateParts[0];
		yf=dateParts[1];
		Et2.setText(nd+"-"+yf);
	}
	
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) { // handle message
			super.handleMessage(msg);
			// A null or empty reply leaves the old table in place. An empty array clears the table
			// without adding the header row.
			if(msg.what==1){
				if(json!=null&&!json.equals("")){
					rows=JSONObject.parseArray(json,TJHZBean.class);
					LL1.removeAllViews();
					if (rows!=null&&rows.size()>0) {
						add_List(LL1);
						for (int i = 0; i < rows.size(); i++) {
							// Each row shows the region name, then ZJYI over ZJYING, then CJYI
							// over CJYING, as percentages.
							add_List2(rows.get(i).getDQMC(),getPercent(rows.get(i).getZJYI(), rows.get(i).getZJYING()),getPercent(rows.get(i).getCJYI(), rows.get(i).getCJYING()),LL1);
						}
					}
				}
			}
			else if(msg.what==2){
				webbing=false;
				if(json2!=null&&json2.length()>4){//以","分隔
					// Expects a quoted list such as ["a","b"]: two characters are cut from each
					// end and the rest is split on the "," between quotes, giving a and b. A
					// shorter reply ("", "[]", "null") names no activity and shows no dialog.
					final String[] names=json2.substring(2, json2.length()-2).split("\",\"");

					AlertDialog.Builder builder=new AlertDialog.Builder(TJHZ_Main.this);	
					builder.setItems(names, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Et1.setText(names[which]);
							hdmc=names[which];
							getInfo();
						}
					});
					
					builder.create().show();
				}
			}
		}
};
	
	private void getInfo(){//获取数据
		new Thread() {// 新开线程

			public void run() {
				// Filters go as name/value pairs. A null reply or "0" posts nothing, so the
				// previous table stays on screen.
				json=WebServiceUtil.everycanforStr2("nd","yf","hdmc","by","","",nd,yf,hdmc,by,"",0, "GetTJSJ_Other");		
				if(json!=null&&!json.equals("0")){
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
			}	
		}.start();
	}



	private void setClick() {
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(show!=1){
					show=1;
					text1.setBackgroundResource(R.drawable.leftline);
					text1.setTextColor(Color.parseColor("#ffffff"));
					text2.setBackgroundResource(R.drawable.rightline2);
					text2.setTextColor(Color.parseColor("#2C6DD1"));
					// Region mode hides the activity row and clears hdmc, so the request is not
					// limited to one activity.
					L1.setVisibility(View.GONE);
					by="dq";hdmc="";Et1.setText(hdmc);getInfo();
				}
			}
		});
		
		text2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				if(show!=2){
					show=2;
					text1.setBackgroundResource(R.drawable.leftline2);
					text1.setTextColor(Color.parseColor("#2C6DD1"));
					text2.setBackgroundResource(R.drawable.rightline);
					text2.setTextColor(Color.parseColor("#ffffff"));
					// Activity mode keeps any hdmc chosen earlier, so returning to this tab
					// repeats that filter.
					L1.setVisibility(View.VISIBLE);
					by="hd";getInfo();
				}
			}
		});
		
		
		Et1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!webbing){
					webbing=true;
					new Thread() {// 新开线程
						
						public void run() {
							// The message is posted even when the reply is null, so the handler
							// always resets webbing and the picker can be opened again.
							json2=WebServiceUtil.everycanforStr2("","","","","","","","","","","",0, "GetHDList_TJHD");		
                            Message msg=new Message();
                            msg.what=2;
                            handler.sendMessage(msg);
						}	
					}.start();
				}
			}
		});
		
		

		Et2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!choiceTime){
					choiceTime=true;
					timeClick("开始时间",1);
				}
			}
		});

	}

	private void findView() {
		L1=(LinearLayout)findViewById(R.id.L1);
		Et1=(TextView)findViewById(R.id.Et1);
		Et2=(TextView)findViewById(R.id.Et2);
		text1=(Button)findViewById(R.id.text1);
		text2=(Button)findViewById(R.id.text2);
		LL1=(LinearLayout)findViewById(R.id.LL1);
	}

	
	
	private void timeClick(String title,final int step){
		final DateFormat dateFormat   =   new   SimpleDateFormat("yyyy-MM");
	    final String time="";
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview, false,false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace(); 
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at zero, and this value goes to the picker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		wheelMain.initDateTimePicker(year, month, day);
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
		builder.setTitle(title)
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The picker's text is split on "-"; its first two parts become
								// the year and the month.
								String[] yearMonth=wheelMain.getTime().split("-");
								nd=yearMonth[0];yf=yearMonth[1];
								Et2.setText(nd+"-"+yf);
								getInfo();choiceTime=false;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The dialog cannot be cancelled, so one of its two buttons runs
								// and releases choiceTime.
								choiceTime=false;
							}
						}).setCancelable(false).show();
	}
	
	
	/**
	 * Adds the header row, which has no data of its own.
	 */
	private void add_List(LinearLayout Lview) {
		final View p = LayoutInflater.from(this).inflate(R.layout.tjhz_main_item, null);
		Lview.addView(p);
	}
	
	
	/**
	 * Adds one data row with three cells in the order given.
	 */
	private void add_List2(String t1,String t2,String t3, LinearLayout Lview) {
		final View p= LayoutInflater.from(this).inflate(R.layout.tjhz_main_item2, null);
		TextView Text1=(TextView)p.findViewById(R.id.text1);
		TextView Text2=(TextView)p.findViewById(R.id.text2);
		TextView Text3=(TextView)p.findViewById(R.id.text3);
		Text1.setText(t1);Text2.setText(t2);Text3.setText(t3);
		Lview.addView(p);
	}
	
	
	/**
	 *获取百分率
	 *@param num: 分子
	 *@param total:  分母
	 */
	public static String getPercent(double num,double total){
		String result ="-"; 
		if(total==0){
			result="-";
		}else{
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();// 初始化num格式化工具
			df.setMaximumFractionDigits(2);// 设置保留位数
			df.setRoundingMode(RoundingMode.HALF_UP);
			df.setMinimumFractionDigits(2);
			// For example, 3 of 8 gives 37.5 and prints as "37.50%", and 1 of 3 gives 33.333… and
			// prints as "33.33%". A total of zero never reaches this line and gives "-" instead.
			double accuracy_num = num / total * 100;
			result=df.format(accuracy_num);
			result = result+"%";			
		}
		return result;
	}
	
	public void bt_back(View v) {
		finish();
	}

}
