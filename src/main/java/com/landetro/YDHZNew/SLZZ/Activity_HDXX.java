/*
 * Shows a paged, filterable list of river records fetched from a web service, and returns the
 * tapped record's sequence number and address to the activity that started it. onCreate reads the
 * login values from the "ydjtLogin" preferences and starts the first load. A filter dialog and a
 * name dialog change the query fields and call Refresh, while the list's pull callback calls
 * Refresh and its load-more callback fetches the next page. Each request runs
 * WebServiceUtil.GetHDXX on a new thread, stores the JSON in a field and posts a message code to
 * handler, which parses it on the main thread and updates listItems, the adapter and the total.
 * The webbing flag allows one refresh or load-more request at a time, and refreshAgain replays a
 * refresh that arrived while one was running.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.YDHZNew.R;
import com.landetro.model.RiverBean;
import com.landetro.model.RiverBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the "ydjtLogin" user's query, and a tapped row ends the activity with a result
 * instead of opening another screen.
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class Activity_HDXX extends Activity {
	// Rows now shown: replaced on the first load and on refresh, extended on load-more. The
	// adapter keeps its own reference, so after a replacement the new list is handed over with
	// setmes.
	private List<RiverBean> listItems = new ArrayList<RiverBean>();
	private MyAdapter mAdapter;
	// 总数控件
	private TextView zs;
	//存储服务器信息
	private String json;
	// With json above, raw responses are kept apart by request kind: json for the first load,
	// json2 for load-more and json3 for refresh. Each is written on a worker thread and read by
	// handler after the matching message code.
	private String json2;
	private String json3;
	private String spname;
	private String ubmid;
	private String uxm;
	private String udh = "";
	private String ubz;
	// wantto is never changed in this class, so every request sends it as an empty string.
	private String wantto="";
	private String proName = "";
	//所在地区
	private String prodq = "";
	private String search = "";
	protected static final int ADD_ADPATER = 1;
	private Dialog progressDialog;
	// Page requested next: reset to 1 by Refresh, raised by load-more and lowered again when that
	// page's response is empty.
	private int PageNo = 1;

	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	//刷新控件
	private RefreshListView listview;
	// Guards only the name dialog against being opened twice; it is separate from webbing, which
	// guards the network requests.
	private boolean iswebbing=false;

	protected static final int ADD_DZGG = 1;
	private LinearLayout hjc;
	private LinearLayout nyc;
	private LinearLayout ylc;
	private LinearLayout dyc;
	private LinearLayout xfc;
	private LinearLayout wfc;
	private LinearLayout bcc;
	private LinearLayout ydc;
	private LinearLayout wxc;
	private LinearLayout xxc;
	private LinearLayout kfq;
	private LinearLayout xykfq;
	private LinearLayout hbkjc;
	//搜索按钮
	private Button serch ;
	private String yearnd="";
	private String proProfession = "";
	//文字搜索
	private ImageView sosu;
private String searchstr="";
private String searchname="";
// Stays "0" unless the stored ubz value is non-empty, in which case onCreate replaces it with the
// stored role.
private String role="0";
private AlertDialog dlg;
private TextView t1;
private TextView t2;
private Button xj ;	
private Button button1;
private Button button2;
private Button button3;
private Button button4;
private Button button5;
private Button button6;
private Button button7;
private Button button8;
private Button button9;
private Button button10;
private Button button11;
private Button button12;
private Button button13;
//正在请求数据标志
private boolean webbing = false;
// A refresh asked for while a request ran (a search or a pull); it runs once that request's
// message has been handled.
private boolean refreshAgain = false;
private TextView title ;
private String record;
private Button bqb;
// Set to the newest instance in onCreate, so it can be reached through the class.
public static Activity_HDXX listact;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xhjl);
		
		listact = this;
		// Each getString falls back to an empty string when the key is missing, so none of these
		// fields is null.
		spname = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("spname", "");
		ubmid = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("ubmid", "");
		uxm = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("uxm", "");
		udh = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("udh", "");
		ubz = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("ubz", "");
		if(!ubz.equals("")){
			role = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("role", "");
		}

		
		// getListItems only starts the request; the adapter is attached to this list when handler
		// receives the response.
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		// 总数控件
		zs = (TextView) findViewById(R.id.zs);
		// 读取服务器的信息
		getListItems();

		serch = (Button) findViewById(R.id.serch);
		serch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new view is inflated on each tap, so the dialog does not keep the previous
				// entries.
				final LayoutInflater layoutInflater = LayoutInflater.from(Activity_HDXX.this);
				final View mydialogview = layoutInflater.inflate(R.layout.searchzd, null);
				final Spinner spinner = (Spinner) mydialogview.findViewById(R.id.sSp1);
				final Spinner spinner1 = (Spinner) mydialogview.findViewById(R.id.sSp2);
				final Spinner spinner2 = (Spinner) mydialogview.findViewById(R.id.sSp3);
				dlg = new AlertDialog.Builder(Activity_HDXX.this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("请输入相应内容")
				.setView(mydialogview)
				
				.setPositiveButton("搜索",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							   EditText ed = (EditText) mydialogview
										.findViewById(R.id.sEdit_1);
								EditText ed2 = (EditText) mydialogview
										.findViewById(R.id.sEdit_2);
							   Spinner sp1 =(Spinner) mydialogview
										.findViewById(R.id.sSp1);
							   Spinner sp2 =(Spinner) mydialogview
										.findViewById(R.id.sSp2);
							   Spinner sp3 =(Spinner) mydialogview
										.findViewById(R.id.sSp3);
								
								// The fields are read only when the search button is pressed;
								// cancel leaves every filter as it was.
								yearnd = ed.getText().toString();
								//按名字搜索
								searchstr=ed2.getText().toString();
								
								if(proName.equals("全部")){
									proName="";
								}
								prodq = sp1.getSelectedItem().toString();
								// A 全部 selection becomes an empty filter; for example, choosing 全部
								// for the region sends prodq as "".
								if(prodq.equals("全部")){
									prodq="";
								}
								proProfession = sp2.getSelectedItem().toString();
								if(proProfession.equals("全部")){
									proProfession="";
								}
								// Refresh restarts at page 1 with these filters; if a request is
								// still running, it is replayed once that request finishes.
								Refresh();
							}
						})

				.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
				
				
				// The window exists only after create(), so gravity and the animation style are
				// set between create() and show().
				Window window = dlg.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.anstyle);
				
				
				dlg.show();

			}

		});
		sosu = (ImageView) findViewById(R.id.chat);
		sosu.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Cleared by cancel, by the back key through the cancel listener, or after the
				// confirm button runs the refresh.
				if(!iswebbing){
					iswebbing = true;

					final EditText inputServer = new EditText(Activity_HDXX.this);

					AlertDialog.Builder builder = new AlertDialog.Builder(


							Activity_HDXX.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("请输入居民姓名").setView(inputServer)
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							iswebbing=false;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							iswebbing=false;				
						}
					})
					.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the name filter changes here; the region and attribute filters
							// from the filter dialog stay in place.
							searchstr 

							= inputServer.getText().toString();
							Refresh();
							iswebbing = false;
							dialog.dismiss();
						}
					}).show();						
				}

			}
		});		


	}
	

	
	

	// Attaches a new adapter over listItems and installs the pull and load-more callbacks. handler
	// calls it for code 1, and for code 2 while mAdapter is still null.
	private void setInfo() {
		mAdapter = new MyAdapter(this, listItems);
		 listview.setAdapter(mAdapter);
			// 刷新监听。
			listview.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					Refresh();
				}
				@Override
				public void onLoadMoring() {
					if (!webbing) {
						webbing = true;
						// Raised before the thread starts, so the request asks for the next page,
						// e.g. page 2 right after the first load; handler lowers it again if that
						// page comes back empty.
						PageNo++;						
						new Thread(new Runnable() {							
							@Override
							public void run() {
								json2 = WebServiceUtil.GetHDXX(PageNo, wantto, searchstr,
										prodq, proProfession, spname, uxm);
								Message message = new Message();
								// Code 3 makes handler append the page instead of replacing the
								// list.
								message.what = 3;
								handler.sendMessage(message);							
							}
						}).start();					
					} else {
						// The running request's handler clears webbing; here only the indicator finishes.
						listview.onRefreshFinish();
					}
				}				
			});
	}

	// Reloads the list from page 1 with the current filters; called by both dialogs and by the
	// pull gesture.
	public void Refresh() {
		// Only one request runs at a time. When one is already running, only the refresh indicator
		// is finished; the running request's handler clears webbing and then runs this refresh.
		if (!webbing) {
			webbing = true;
			// After this, the next load-more asks for page 2.
			PageNo = 1;
			new Thread(new Runnable() {
			
				@Override
				public void run() {					
					json3 = WebServiceUtil.GetHDXX(PageNo, wantto,
							searchstr, prodq, proProfession, spname, uxm);
					
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			refreshAgain = true;
			listview.onRefreshFinish();
		}

	}

	// Created as a field on the main thread, so handleMessage runs there; it is where request
	// results reach listItems, the adapter and the total.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 从服务器得到数据之后更新数据
			switch (msg.what) {

			// 首次加载
			case 1:
				// Code 1 is posted only by getListItems, after it has shown progressDialog, so the
				// dialog exists here.
				progressDialog.dismiss();
				// 将listitem数据更新到listAdapter里
				if (json != null && !json.equals("")
						&& !json.equals("null")) {
					RiverBeans jj = JSONObject.parseObject(json,
							RiverBeans.class);
					listItems = jj.getRows();
					// The total shown is getRecords from the response, not listItems.size().
					zs.setText("总数:"+jj.getRecords()+"条  ");
				}
				// The adapter and the refresh listener are created here, or by code 2 when no first
				// load was made. If the response was empty, listItems stays the initial empty list
				// and the view shows zero rows.
				setInfo();
				
				webbing = false;

				break;
			// 刷新数据
			case 2:
				// Without a first load (no network at start) the adapter is made here.
				if (mAdapter == null)
					setInfo();
				// 将listitem数据更新到listAdapter里
				if (json3 != null && !json3.equals("")
						&& !json3.equals("null")) {
					// The old list is emptied before listItems points to the parsed rows, because
					// the adapter still refers to it until setmes.
					if (listItems != null) {
						listItems.clear();
					}
					RiverBeans jj = JSONObject.parseObject(json3,
							RiverBeans.class);
					listItems = jj.getRows();
					// getRows yields a different list from the one the adapter holds, so the
					// adapter is pointed at it before it is notified.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
					zs.setText("总数:"+jj.getRecords()+"条  ");
				} else {
					// On an empty response the current rows stay and only the refresh indicator
					// finishes.
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
				break;
			// 加载更多
			case 3:
				if (json2 != null && !json2.equals("")
						&& !json2.equals("null")) {
					RiverBeans jj = JSONObject.parseObject(json2,
							RiverBeans.class);
					List<RiverBean> list = jj.getRows();
					if (list != null) {
						// After setmes the adapter shares this list, so appending here adds the
						// new page below the rows already shown; for example, 10 rows plus a page
						// of 10 gives 20.
						listItems.addAll(list);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();	
						listview.onRefreshFinish();
						zs.setText("总数:"+jj.getRecords()+"条  ");
					} else {
						// A response without rows leaves the list and the total unchanged.
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				} else {
					// The page was not fetched, so the next load-more asks for it again.
					PageNo--;
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
				break;
			}
			// A refresh asked for meanwhile runs now, with the filter the user last chose.
			if (refreshAgain && !webbing) {
				refreshAgain = false;
				Refresh();
			}

		}
	};

	// Runs the first load of page 1 behind a progress dialog, and posts code 1 to handler when the
	// response arrives.
	private void getListItems() {
		// Without a network connection only a notice is shown; the adapter and refresh listener
		// are then created by the first search.
		boolean havenet = NetHelper.IsHaveInternet(Activity_HDXX.this);
		if (havenet == true) {	
			progressDialog = ProgressDialog.show(this, "正在加载中", "请稍等...");
			new Thread() {
				public void run() {					
					// spname is read again from the preferences on the worker thread just before
					// the request.
					spname = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString(
							"spname", "");
					json = WebServiceUtil.GetHDXX(PageNo, wantto, searchstr,
							prodq, proProfession, spname, uxm);				
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				};
			}.start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请检查网络连接设置！").setTitle("无网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	public void finishActivity(View v) {
		this.finish();
	}

	
	// Renders each RiverBean as a row and, on a tap, ends the activity with that row's data. Its
	// list comes from the constructor and is replaced by setmes.
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater listContainer;
		private List<RiverBean> listItems;		
		
		public MyAdapter(Context context, List<RiverBean> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}
		
		@Override
		public int getCount() {
			// Counts the adapter's own list, so a list replaced in the activity is shown only
			// after setmes and notifyDataSetChanged.
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public void setmes(List<RiverBean> listItems){
			this.listItems = listItems;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView;
			// The child views are looked up once per inflated row and kept in the tag, so a
			// recycled row reuses them.
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.listview_xhjl,
						null);
				// 图片id
					listItemView.image = (ImageView) convertView
							.findViewById(R.id.im1);
				// 文本id
				listItemView.text02 = (TextView) convertView
						.findViewById(R.id.text2);
				listItemView.text03 = (TextView) convertView
						.findViewById(R.id.text2_1);
				listItemView.text04 = (TextView) convertView
						.findViewById(R.id.text4_1);
				listItemView.text05 = (TextView) convertView
						.findViewById(R.id.text3);
				convertView.setTag(listItemView);
			} else
				listItemView = (ListItemView) convertView.getTag();
			try {
				// The picture cycles through seven drawables by position: position 0 gives 1 and
				// hd1, position 6 gives 7 % 7 = 0 and hd7, and position 7 starts again at hd1.
				if ((position + 1) % 7 == 1) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd1);
				} else if ((position + 1) % 7 == 2) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd2);
				} else if ((position + 1) % 7 == 3) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd3);
				} else if ((position + 1) % 7 == 4) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd4);
				} else if ((position + 1) % 7 == 5) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd5);
				} else if ((position + 1) % 7 == 6) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd6);
				} else if ((position + 1) % 7 == 0) {
					listItemView.image
							.setBackgroundResource(R.drawable.hd7);
				}
			}catch (java.lang.OutOfMemoryError e) {
				 Log.d("hdxx3", "OOM");
			}
				listItemView.text03.setText(listItems.get(position)
						.getAddress());
				// Name and location number are joined with their line breaks removed, e.g. "A\nB"
				// and "12" show as "AB12".
				listItemView.text02.setText(listItems.get(position)
						.getProName().replaceAll("\n", "")+listItems.get(position)
						.getLocationNumber().replaceAll("\n", ""));
				listItemView.text04.setText("河道属性:"+listItems.get(position)
						.getProProfession());
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {				
					Intent data=new Intent();  
		            // The extras hold the sequence number as a string under "result" and the
		            // address under "name", and are returned with result code 30 before the
		            // activity finishes.
		            data.putExtra("result", String.valueOf(listItems.get(position).getSeq()));
		            data.putExtra("name", listItems.get(position).getAddress());
		            setResult(30,data);  
		            finish();					
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the child views of one row so that getView does not search for them again when the
		 * row is recycled.
		 */
		public final class ListItemView { // 自定义控件集合
			public ImageView image;

			public TextView text01;
			public TextView text02;
			public TextView text03;
			public TextView text04;
			public TextView text05;
			public TextView text06;
		}
	}

}
