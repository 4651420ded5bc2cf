/*
 * Shows a paged, pull-to-refresh list of records fetched from WebServiceUtil.GetXHJL, filtered by
 * a date range and a level type chosen through two rows of radio-like text tabs. Three request
 * paths share the fields startdate, enddate, type and PageNo. getListItems loads page 1 after a
 * date change (message 1), Refresh reloads page 1 after a level change or a pull (message 2), and
 * load-more fetches the next page (message 3). Each path runs the call on a new thread, stores the
 * raw JSON in its own field and posts a message, so the handler parses it and touches views on the
 * main thread. The webbing flag keeps Refresh and load-more from overlapping, and MyAdapter
 * renders each row and opens Map_GJ for the tapped record.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.model.Tp;
import com.landetro.model.XHJLBean;
import com.landetro.model.XHJLBeans;
import com.landetro.time.JudgeDate;
import com.landetro.time.ScreenInfo;
import com.landetro.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rows live in listItems, which messages 1 and 2 replace whole and message 3 appends to. The
 * adapter holds its own reference to that list, which setmes must keep in step.
 */
public class MainActivity extends Activity{
	/**
	 * text441, text11, text22, text33 and text44 are the date tabs, and text11_1, text22_1,
	 * text33_1, text44_1 and text55_1 are the level tabs. zs shows the total record count.
	 */
	private TextView text11, text22, text33, text44,text11_1,text22_1,text33_1,text44_1,text441,text55_1,zs;
	/**
	 * startdate and enddate are "yyyy-MM-dd HH:mm:ss" strings, or null for no date range. json,
	 * json3 and json2 hold the raw replies for messages 1, 2 and 3; each is written by its fetch
	 * thread before that thread sends its message.
	 */
	private String startdate, enddate,json,json2,json3,spname,searchstr="",sw="",type="";
	private RefreshListView listview;
	private MyAdapter mAdapter;
	private List<XHJLBean> listItems = new ArrayList<>();
	/**
	 * This is the 1-based page sent with each request. getListItems and Refresh reset it to 1, and
	 * each load-more raises it by one.
	 */
	private int PageNo =1;	
	private int proseq = 0;
	/**
	 * True from the moment Refresh or load-more starts a request until the handler processes a
	 * message. getListItems neither checks nor sets it.
	 */
	private boolean webbing=false;
	// A refresh asked for while a request ran (a tab, a search or a pull); it runs once that
	// request's message has been handled.
	private boolean refreshAgain=false;
	/**
	 * Set while the start-date picker is open, so another tap on text33 does not open a second
	 * picker. It is cleared on confirm or cancel.
	 */
	private boolean choiceTime=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dw);
		// Reads "spname" from the "ydjtLogin" preferences, or "" if it is absent; the value is
		// sent with every request.
		SharedPreferences userinfo=getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
		spname=userinfo.getString("spname", "");
		listview=(RefreshListView) findViewById(R.id.refresh_listview);
		text11= (TextView) findViewById(R.id.text11);
		text22= (TextView) findViewById(R.id.text22);
		text33 = (TextView) findViewById(R.id.text33);
		text44 = (TextView) findViewById(R.id.text44);
		text11_1= (TextView) findViewById(R.id.text11_1);
		text22_1= (TextView) findViewById(R.id.text22_1);
		text44_1 = (TextView) findViewById(R.id.text44_1);
		text33_1= (TextView) findViewById(R.id.text33_1);
		text55_1= (TextView) findViewById(R.id.text55_1);
		text441= (TextView) findViewById(R.id.text441);
		zs= (TextView) findViewById(R.id.zs);
		// The first load runs with no date range, type "" and page 1. mAdapter is created when
		// this result (message 1) is handled, or by message 2 if a level tab's result comes first.
		getListItems();
		setClick();
	}
	private void setClick(){
		text441.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// A tab acts only while it shows the unselected mark ◎: it switches itself to ◉
				// and resets its siblings. So tapping the tab that is already selected does
				// nothing, and date tabs then reload through getListItems.
				if (text441.getText().toString().equals("◎全部")) {
					text441.setText("◉全部");
					text11.setText("◎本周");
					text22.setText("◎本月");
					text33.setText("◎设定周期");
					text44.setText("◎今日");
					// With both bounds null, the request is sent with no date range.
					startdate=null;
					enddate=null;
					getListItems();
				}
			}
			
		});
		
		text11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (text11.getText().toString().equals("◎本周")) {
					text11.setText("◉本周");
					text441.setText("◎全部");
					text22.setText("◎本月");
					text33.setText("◎设定周期");
					text44.setText("◎今日");
					setThisWeek();
					getListItems();
				}
			}
		});
		text22.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (text22.getText().toString().equals("◎本月")) {
					text11.setText("◎本周");
					text441.setText("◎全部");
					text22.setText("◉本月");
					text33.setText("◎设定周期");
					text44.setText("◎今日");
					setThisMouth();
					getListItems();
				}
			}
		});
		text33.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Unlike the other tabs, this one acts on every tap, so a period can be picked
				// again.
				text11.setText("◎本周");
				text441.setText("◎全部");
				text22.setText("◎本月");
				text33.setText("◉设定周期");
				text44.setText("◎今日");
				if(!choiceTime)
				{
					choiceTime=true;
					timeClick("开始时间", 1);
				}
				
			}
		});
		text44.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (text44.getText().toString().equals("◎今日")) {
					text11.setText("◎本周");
					text441.setText("◎全部");
					text22.setText("◎本月");
					text33.setText("◎设定周期");
					text44.setText("◉今日");
					setToday();
					getListItems();
				}
			}
		});
		text44_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Level tabs store a code in type (1, 2, 3, 0, or "" for all) and reload through
				// Refresh, which keeps the current date range.
				if(text44_1.getText().toString().equals("◎区级")){
					text11_1.setText("◎镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◉区级");
					text33_1.setText("◎全部");
					text55_1.setText("◎只看自己");
					type="1";
					Refresh();
				}
			}});
		text11_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(text11_1.getText().toString().equals("◎镇级")){
					text11_1.setText("◉镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◎区级");
					text33_1.setText("◎全部");
					text55_1.setText("◎只看自己");
					type="2";
					Refresh();
				}
			}});
		text22_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(text22_1.getText().toString().equals("◎村级")){
					text11_1.setText("◎镇级");
					text22_1.setText("◉村级");
					text44_1.setText("◎区级");
					text33_1.setText("◎全部");
					text55_1.setText("◎只看自己");
					type="3";
					Refresh();
				}
			}});
		text33_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
					if(text33_1.getText().toString().equals("◎全部")){
						text11_1.setText("◎镇级");
						text22_1.setText("◎村级");
						text44_1.setText("◎区级");
						text33_1.setText("◉全部");
						text55_1.setText("◎只看自己");
						type="";
						Refresh();
					}
			
			}});
		text55_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(text55_1.getText().toString().equals("◎只看自己")){
					text11_1.setText("◎镇级");
					text22_1.setText("◎村级");
					text44_1.setText("◎区级");
					text33_1.setText("◎全部");
					text55_1.setText("◉只看自己");
					type="0";
					Refresh();
				}
			}});
	}
	/**
	 * Sets the range from this week's Monday at 00:00:00 to today at 23:59:59, so Monday counts as
	 * the first day of the week.
	 */
	private void setThisWeek() {
		Calendar cal = Calendar.getInstance();
		Date now = new Date();
		SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
		String today = d1.format(now);
		try {
			// Parsing the formatted day back sets the calendar to midnight today.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(today));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int d = 0;
		// DAY_OF_WEEK is 1 on Sunday and 2 on Monday. Sunday steps back six days, and any other
		// day steps back by its value minus 2; for example, Wednesday (4) gives d = -2, which
		// lands on Monday.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			d = -6;
		} else {
			d = 2 - cal.get(Calendar.DAY_OF_WEEK);
		}
		cal.add(Calendar.DAY_OF_WEEK, d);
		startdate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		cal.add(Calendar.DAY_OF_WEEK, 6);
		enddate = today;
		startdate=startdate+" 00:00:00";
		enddate=enddate+" 23:59:59";
	}
	/**
	 * Shows a non-cancelable wheel date picker. Step 1 sets startdate and then opens step 2 for
	 * enddate, and only confirming step 2 calls getListItems, so cancelling step 2 keeps the new
	 * startdate but sends no request.
	 */
	private void timeClick(String title,final int step) {
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate("", "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(""));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		AlertDialog.Builder builder=new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		builder.setTitle(title)//设置标题
		.setView(timepickerview)//为对话框设置一个视图
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The start day gets 00:00:00 and the end day 23:59:59, so both chosen days are
				// fully included.
				if(step==1){
				startdate = wheelMain.getTime();
				startdate=startdate+" 00:00:00";
				choiceTime=false;
				timeClick("结束时间", 2);
				}else{
					enddate = wheelMain.getTime();
					enddate=enddate+" 23:59:59";
					choiceTime=false;
					getListItems();
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choiceTime=false;
			}
		}).setCancelable(false)
		.show();	
			
			
	}
	/**
	 * Sets the range from the first day of the current month at 00:00:00 to today at 23:59:59.
	 */
	private void setThisMouth() {
		Date now = new Date();
		SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
		String today = d1.format(now);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar firstDay = Calendar.getInstance();// 获取当前日期
		firstDay.add(Calendar.MONTH, 0);
		firstDay.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
		startdate = format.format(firstDay.getTime());
		Calendar cale = Calendar.getInstance();
		cale.set(Calendar.DAY_OF_MONTH, 0);
		enddate = today;	
		startdate=startdate+" 00:00:00";
		enddate=enddate+" 23:59:59";
	}
	/**
	 * Sets the range to today, from 00:00:00 through 23:59:59.
	 */
	private void setToday() {
		Date now = new Date();
		SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd");
		String today = d1.format(now);
		startdate=today+" 00:00:00";
		enddate=today+" 23:59:59";
	}
	/**
	 * Builds a new adapter over the current listItems and attaches the pull and load-more
	 * callbacks. The handler calls it on every message 1, so each date change rebuilds the
	 * adapter.
	 */
	private void setInfo() {
		mAdapter = new MyAdapter(this,listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}
			@Override
			public void onLoadMoring() {
				if (!webbing) {
					webbing=true;
					// PageNo is raised before the thread reads it, and message 3 compares the
					// reply's total against this value.
					PageNo++;
					new Thread(new Runnable() {
						public void run() {
							// The thread reads PageNo, type and the dates when it runs, so a tab
							// changed in the meantime affects this page.
							json2=WebServiceUtil.GetXHJL(PageNo, proseq, "","", searchstr,"",spname,sw,type,startdate,enddate,"");
							Message m = new Message();
							m.what=3;
							handler.sendMessage(m);
						}
					}).start();
				} else {
					// While another request is running, no fetch happens; only the list's loading
					// state finishes, and the running request's message clears webbing.
					listview.onRefreshFinish();
				}	
			}
		});
	}
	/**
	 * Reloads page 1 with the current date range and type; message 2 then replaces the rows.
	 */
	public void Refresh() {
		if(!webbing){
			webbing = true;
			PageNo = 1;
			new Thread(new Runnable() {
				public void run() {
					json3=WebServiceUtil.GetXHJL(PageNo, proseq, "","", searchstr,"",spname,sw,type,startdate,enddate,"");
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}).start();
		}else{
			// While busy, only the refresh indicator closes; the list keeps its rows until the
			// running request's message, after which this refresh runs.
			refreshAgain=true;
			listview.onRefreshFinish();
		}
		
	}
	private void getListItems() {
		// If this check returns false, no thread starts and only an alert is shown.
		boolean havenet=NetHelper.IsHaveInternet(this);
		if(havenet){
			// A new date range starts at page 1.
			PageNo = 1;
			new Thread(){
				public void run(){
					json=WebServiceUtil.GetXHJL(PageNo, proseq, "","", searchstr,"",spname,sw,type,startdate,enddate,"");
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			}.start();
		} else {
			new AlertDialog.Builder(this).setMessage("请检查网络连接设置！").setTitle("无网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {}
					}).show();
		}
	}
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may update views. Each branch reads the JSON field its own
	 * thread wrote and then clears webbing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A null, empty or "null" reply keeps the previous rows and count.
				if (json != null && !json.equals("") && !json.equals("null")) {
					XHJLBeans jj=JSONObject.parseObject(json,XHJLBeans.class);
					listItems=jj.getRows();
					zs.setText("总数:"+jj.getRecords()+"条");
				} 
				// setInfo runs either way, so the list is rebound and the refresh callbacks are
				// attached even when the reply was empty.
				setInfo();
				webbing=false;
			} else if (msg.what == 2) {
				if(mAdapter==null) setInfo();
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					if(listItems!=null){
						// This empties the old list object, which the adapter still holds until
						// setmes below points it at the new rows.
						listItems.clear();
					}
					XHJLBeans jj=JSONObject.parseObject(json3,XHJLBeans.class);
					listItems=jj.getRows();
					zs.setText("总数:"+jj.getRecords()+"条");
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing=false;
			} else  if (msg.what == 3){
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					XHJLBeans jj=JSONObject.parseObject(json2,XHJLBeans.class);
					List<XHJLBean> list=jj.getRows();
					zs.setText("总数:"+jj.getRecords()+"条");
					// total is the number of pages: a page past the last one (total == PageNo - 1)
					// appends nothing.
					if (jj.getTotal() == PageNo-1) {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}else{
						if (list != null) {
							// Appends the new page to the shared list, then hands the adapter that
							// same list.
							listItems.addAll(list);
							mAdapter.setmes(listItems);
							mAdapter.notifyDataSetChanged();
							listview.onRefreshFinish();
						} else {
							mAdapter.notifyDataSetChanged();
							listview.onRefreshFinish();
						}
					}
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing=false;
			}
			// A refresh asked for meanwhile runs now, with the filter the user last chose.
			if (refreshAgain && !webbing) {
				refreshAgain=false;
				Refresh();
			}
		}
	};
	/**
	 * The adapter keeps its own reference to the rows. getItem and getItemId return placeholders,
	 * so rows are reached only by position.
	 */
	public class MyAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater listContainer;
		private List<XHJLBean> listItems;
		public MyAdapter(Context context, List<XHJLBean> listItems) {
			this.context = context;
			this.listContainer = LayoutInflater.from(context);
			this.listItems=listItems;
		}
		@Override
		public int getCount() {
			return listItems.size();
		}
		@Override
		public Object getItem(int i) {
			return null;
		}
		public void setmes(List<XHJLBean> listItems) {
			this.listItems=listItems;
		}
		@Override
		public long getItemId(int i) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A recycled row view keeps its ListItemView in the tag, so findViewById runs once per
			// inflated view.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.listview_hj, null);
				listItemView.text01 = (TextView) convertView.findViewById(R.id.text01);
				listItemView.text02 = (TextView) convertView.findViewById(R.id.text02);
				listItemView.text03 = (TextView) convertView.findViewById(R.id.text03);
				listItemView.image = (ImageView) convertView.findViewById(R.id.im1);
				convertView.setTag(listItemView);
			}else{
				listItemView = (ListItemView) convertView.getTag();
			}
			listItemView.text01.setText(listItems.get(position).getPmodel().getProName()+"-巡河轨迹");
			listItemView.text02.setText(listItems.get(position).getPmodel().getQqNumber());
			listItemView.text03.setText(listItems.get(position).getPmodel().getStime());
			// The default icon is set first because a recycled view may still show the previous
			// row's picture. It stays when no attachment is loaded.
			listItemView.image.setImageResource(R.drawable.xun);
			if(listItems.get(position).getTp().size()!=0){
				setIma(listItems.get(position).getTp(),listItemView.image);
			}
			// The listener is set on every bind, so the captured position matches the row shown
			// now.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(context, Map_GJ.class);
					// Map_GJ receives the record's id as "ID" and its getQqNumber value as "Name".
					intent.putExtra("ID", listItems.get(position).getPmodel().getId());
					intent.putExtra("Name", listItems.get(position).getPmodel().getQqNumber());
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		/**
		 * Loads only the first attachment whose name lacks ".mp4", from SERVICE_URL2 followed by
		 * "FJuploadfiles/" and the name. If every name contains ".mp4", the image is left as it
		 * is.
		 */
		private void setIma(List<Tp> attachments,ImageView imageView) {
			for(int i=0;i<attachments.size();i++){
				if(!attachments.get(i).getSJWSFJ_FullName().contains(".mp4")){
					String url=WebServiceUtil.SERVICE_URL2+"FJuploadfiles/"+attachments.get(i).getSJWSFJ_FullName();
					ImageLoader.getInstance().displayImage(url, imageView);		
					break;
				}
			}			
		}
		/**
		 * Holds one row's views between bindings.
		 */
		public final class ListItemView {
			public TextView text01, text02,text03;
			public ImageView image;
		}
	}
	/**
	 * Takes a View so it can serve as a click callback; it just closes this screen.
	 */
	public void finishActivity(View view){
		finish();
	}
}
