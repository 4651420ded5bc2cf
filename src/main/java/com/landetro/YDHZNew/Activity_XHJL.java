/*
 * Shows a pull-to-refresh, pageable list of river records fetched from a web service and filtered
 * by the logged-in user's stored details and by two search dialogs. Each fetch calls
 * WebServiceUtil.NewZDXMGetList3 on a new thread, which stores the JSON reply in a field and posts
 * a code to the handler: 1 for the first page, 2 for a refresh from page one, 3 for the next page.
 * The handler parses the reply into RiverBeans on the main thread, updates the shared listItems
 * and the total label, and clears the webbing flag that keeps one list request in flight.
 * MyAdapter shows for each river how many patrols the user's level still needs, and opens PZSC for
 * a tapped row after a confirmation.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.landetro.model.RiverBean;
import com.landetro.model.RiverBeans;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi" })
public class Activity_XHJL extends Activity {
	private LinearLayout hjcLayout, nycLayout, ylcLayout, dycLayout, kfqLayout,
			xfcLayout, wfcLayout, bccLayout, xxcLayout, wxcLayout, ydcLayout,
			xykfqLayout,hbkjcLayout;
	private Button xjButton;
	private Button bqbButton;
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

	private Button serch;
	private ImageView sosu;
	private Button button13;

	private AlertDialog dlg;


	private RefreshListView listview;
	// Holds the rows on screen; the adapter holds the same reference, so message 3 appends through
	// it while messages 1 and 2 hand over a new list via setInfo or setmes.
	private List<RiverBean> listItems = new ArrayList<RiverBean>();
	protected static final int ADD_ADPATER = 0x01;
	protected static final int ADD_DZGG = 0x01;
	private ProgressDialog progressDialog;

	private String record;
	private MyAdapter mAdapter;

	private String json;
	private String json2;
	private String json3;

	private String spname, ubmid, ubz, uxm, udh = "";
	private String upersonid = "";
	private String wantto = "";
	private String proName = "";
	private String prodq = "";
	private String search = "";

	// Page requested from the service; Refresh resets it to 1 and load-more raises it before its
	// request, so two load-mores after a refresh leave pages 1 to 3 in the list.
	private int PageNo = 1; // 页数
	// Keeps the name-search dialog from opening twice; it is separate from webbing, which guards
	// network requests.
	private boolean iswebbing = false;
	private String yearnd = "";
	private String proProfession = "";
	private String searchstr = "";
	private String searchname = "";
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_MORE = 2;
	// Static reference to the most recently created instance, set in onCreate.
	public static Activity_XHJL listact;
	// Sent with every request; it stays "0" unless ubz is non-empty, in which case the stored
	// role, defaulting to an empty string, replaces it.
	private String role = "0";
	private TextView totalCountText;
	private TextView firstText;
	private TextView secondText;
	private TextView title;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xhjl);
		listact = this;
		// Each value defaults to an empty string when missing; the same preferences are read again
		// by the first-page thread and by each getView call.
		SharedPreferences userinfo = getSharedPreferences("ydjtLogin", MODE_PRIVATE);
		spname = userinfo.getString("spname", "");
		ubmid = userinfo.getString("ubmid", "");
		uxm = userinfo.getString("uxm", "");
		udh = userinfo.getString("udh", "");
		ubz = userinfo.getString("ubz", "");
		upersonid = userinfo.getString("upersonid", "");
		if (!ubz.equals("")) {
			role = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
					.getString("role", "");
		}
		listview=(RefreshListView) findViewById(R.id.refresh_listview);
		totalCountText=(TextView) findViewById(R.id.zs);
		// The first page is fetched here; the adapter and refresh listener are attached when that
		// result arrives (message 1), or by message 2 if a search's result comes first.
		getListItems();


		serch = (Button) findViewById(R.id.serch);
		serch.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				LayoutInflater factory = LayoutInflater
						.from(Activity_XHJL.this);
				final View mydialogview = factory.inflate(R.layout.searchzd,
						null);
				Spinner spinner = (Spinner) mydialogview.findViewById(R.id.sSp1);
				Spinner spinner1 = (Spinner) mydialogview.findViewById(R.id.sSp2);
				Spinner spinner2 = (Spinner) mydialogview.findViewById(R.id.sSp3);

				// The positive button copies the year text, the search text and two spinner
				// choices into the filter fields, then calls Refresh so page 1 is fetched with
				// them.
				dlg = new AlertDialog.Builder(Activity_XHJL.this,AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("请输入相应内容").setView(mydialogview)
						.setPositiveButton("搜索", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {
										EditText ed=(EditText)mydialogview.findViewById(R.id.sEdit_1);
										EditText ed2=(EditText)mydialogview.findViewById(R.id.sEdit_2);
										Spinner sp=(Spinner)mydialogview.findViewById(R.id.sSp1);
										Spinner sp1=(Spinner)mydialogview.findViewById(R.id.sSp2);
										Spinner sp2=(Spinner)mydialogview.findViewById(R.id.sSp3);

										yearnd=ed.getText().toString();
										searchstr=ed2.getText().toString();
										
										if (proName.equals("全部")) {
											proName = "";
										}

										// A spinner left on 全部 is sent as an empty string, e.g.
										// choosing 全部 for the area sends prodq as "".
										prodq = sp.getSelectedItem().toString();
										if(prodq.equals("全部")){
											prodq="";
										}

										proProfession = sp1.getSelectedItem().toString();
										if(proProfession.equals("全部")){
											proProfession="";
										}

										Refresh();
									}
								})
						.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {

									}
								}).create();
				// Gravity and the animation style are set on the window before show, so the first
				// appearance already uses them.
				Window window = dlg.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.anstyle);
				dlg.show();

			}
		});

		sosu=(ImageView)findViewById(R.id.chat);
		sosu.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				// Each way the dialog closes clears the flag again: the cancel button, a back or
				// outside cancel, or confirm.
				if(!iswebbing){
					iswebbing=true;
					final EditText nameInput = new EditText(Activity_XHJL.this);
					  new AlertDialog.Builder(Activity_XHJL.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请输入居民姓名").setView(nameInput)
						  .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								iswebbing=false;
							}
						}).setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								iswebbing=false;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Only searchstr changes here; the year, area and profession
								// filters from the other dialog stay in effect for this refresh.
								searchstr=nameInput.getText().toString();
								Refresh();
								iswebbing=false;
								dialog.dismiss();
							}
						}).show();
				}
			}
		});


	}

	// Binds a new MyAdapter to the current listItems and wires pull-down to Refresh and reaching
	// the end to fetching the next page; it runs from message 1, or from message 2 while mAdapter
	// is still null.
	private void setInfo() {
		mAdapter = new MyAdapter(this, listItems);
		listview.setAdapter(mAdapter);

		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				// webbing keeps at most one request in flight. When busy, only the list's loading
				// footer is closed; the running request's message clears webbing.
				if(!webbing){
				webbing=true;
				// PageNo is raised before the thread reads it, so the request asks for the page
				// after the last one loaded; it stays raised even when that page comes back empty.
				PageNo+=1;
				new Thread(){
					public void run() {
						// The reply goes to json2, apart from json and json3, so each message code
						// reads only the reply written for it.
						json2= WebServiceUtil.NewZDXMGetList3(PageNo, wantto, searchstr, prodq,yearnd,proProfession, spname, "2", uxm, ubmid,role,upersonid,ubz);
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}
				}.start();
				}else{
					listview.onRefreshFinish();
				}
			}
			
		});
	}

	public void Refresh(){
		// When a request is already running, only the pull-to-refresh header finishes; the list
		// keeps its current rows until that request's message, after which this refresh runs.
		if(!webbing){
			webbing=true;
		// A refresh restarts from page 1, and message 2 replaces the rows instead of appending.
		PageNo=1;
		new Thread() {
			public void run() {
				json3 = WebServiceUtil.NewZDXMGetList3(PageNo,
						wantto, searchstr,
						prodq,yearnd,
						proProfession, spname, "2", uxm,ubmid,role,upersonid,ubz);
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}.start();
		}else{
			refreshAgain=true;
			listview.onRefreshFinish();
		}
	}
	
	private boolean webbing=false;
	// A refresh asked for while a request ran (a tab, a search or a pull); it runs once that
	// request's message has been handled.
	private boolean refreshAgain=false;
	// Created during field initialization on the main thread, so handleMessage runs there and may
	// touch views; the worker threads only write the json fields and post a code.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				progressDialog.dismiss();
				// An empty reply or the text "null" leaves listItems as the empty starting list,
				// yet the adapter is still attached so later refreshes find one.
				if (json!=null&&!json.equals("")) {
					if(!json.equals("null")){
						RiverBeans jj = JSONObject.parseObject(json,
								RiverBeans.class);
						listItems = jj.getRows();
						totalCountText.setText("总数:"+jj.getRecords()+"条  ");
					}
				}
				// mAdapter is created here, or by message 2 when a search's result comes first.
				setInfo();
				webbing=false;
			} else if (msg.what == 2) {
				if(mAdapter==null) setInfo();
				if (json3!=null&&!json3.equals("")&&!json3.equals("null")) {
					if(listItems!=null){
						// Clearing empties the list the adapter still points to; setmes then hands
						// it the freshly parsed rows.
						listItems.clear();
					}
					RiverBeans jj = JSONObject.parseObject(json3,
							RiverBeans.class);
					listItems = jj.getRows();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
					totalCountText.setText("总数:"+jj.getRecords()+"条  ");
				}else{
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing=false;
			} else if(msg.what==3){
				// Appends the next page to the shared list; an empty reply or one with no rows
				// leaves the list as it was and only closes the footer.
				if(json2!=null&&!json2.equals("")&&!json2.equals("null")){
					RiverBeans jj=JSONObject.parseObject(json2, RiverBeans.class);
					List<RiverBean> list=jj.getRows();
					if(list!=null){
						listItems.addAll(list);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
						totalCountText.setText("总数:"+jj.getRecords()+"条  ");
					}else{
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}	
				}else{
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

	// The first page is fetched only when NetHelper reports a connection; otherwise a notice is
	// shown and no adapter exists until a search reaches message 2.
	private void getListItems() {
		boolean havenet = NetHelper.IsHaveInternet(Activity_XHJL.this);
		if (havenet) {
			progressDialog = ProgressDialog.show(Activity_XHJL.this,
					"数据加载中", "请稍等...");
			new Thread() {
				public void run() {
					// spname is read from preferences again on the worker thread before the
					// request.
					spname = getSharedPreferences("ydjtLogin",
							Context.MODE_PRIVATE).getString("spname", "");

					json = WebServiceUtil.NewZDXMGetList3(PageNo,
							wantto, searchstr, prodq,yearnd,
							proProfession, spname, "2", uxm,ubmid,role,upersonid,ubz);
					Log.d("yin", "ZDXMGetList2:" + json);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			new AlertDialog.Builder(Activity_XHJL.this)
					.setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}

	}

	public void finishActivity(View view) {// 关闭按钮
		finish();
	}

	// Renders one row per RiverBean; getItem and getItemId return fixed placeholders, so rows are
	// reached by position only.
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<RiverBean> listItems; // 显示列表项参数
		private Context context;
		private String ubmid;
		public MyAdapter(Context context, List<RiverBean> listItems) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.listItems = listItems;
		}
		public int getCount() {
			return listItems.size();
		}
		public void setmes(List<RiverBean> listItems) {
			this.listItems = listItems;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Row views are recycled: a new row inflates listview_xhjl and keeps its widgets in a
		 * ListItemView tag, while a reused row takes them back from the tag, so visibility is set
		 * again on each bind.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView;
			if (convertView == null) {
				listItemView = new ListItemView();
				convertView = listContainer.inflate(R.layout.listview_xhjl,null);
				// 获取控件对象
				listItemView.image = (ImageView) convertView.findViewById(R.id.im1);
				listItemView.text02 = (TextView) convertView.findViewById(R.id.text2);
				listItemView.text03 = (TextView) convertView.findViewById(R.id.text2_1);
				listItemView.text04 = (TextView) convertView.findViewById(R.id.text4_1);
				listItemView.text05 = (TextView) convertView.findViewById(R.id.text3);
				listItemView.xhcs=(TextView)convertView.findViewById(R.id.xhcs);
				listItemView.PY=(ImageView)convertView.findViewById(R.id.PY);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			try {
				// Cycles seven header images by position: position 0 gives (0+1)%7 = 1 and hd1,
				// position 6 gives 7%7 = 0 and hd7, and position 7 wraps to hd1. An
				// OutOfMemoryError while loading the drawable is caught and logged, leaving the
				// previous background.
				if ((position + 1) % 7 == 1) {
					listItemView.image.setBackgroundResource(R.drawable.hd1);
				} else if ((position + 1) % 7 == 2) {
					listItemView.image.setBackgroundResource(R.drawable.hd2);
				} else if ((position + 1) % 7 == 3) {
					listItemView.image.setBackgroundResource(R.drawable.hd3);
				} else if ((position + 1) % 7 == 4) {
					listItemView.image.setBackgroundResource(R.drawable.hd4);
				} else if ((position + 1) % 7 == 5) {
					listItemView.image.setBackgroundResource(R.drawable.hd5);
				} else if ((position + 1) % 7 == 6) {
					listItemView.image.setBackgroundResource(R.drawable.hd6);
				} else if ((position + 1) % 7 == 0) {
					listItemView.image.setBackgroundResource(R.drawable.hd7);
				}
			} catch (OutOfMemoryError e) {
				Log.d("yin3", "OOM");
			}
			// ubmid is read again from preferences for each row and picks the patrol quota below.
			ubmid=getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("ubmid", "");
			listItemView.text03.setText(listItems.get(position).getAddress());
			// The title joins the river name and location number with newlines removed, e.g.
			// "A\nB" and "12" show as "AB12".
			listItemView.text02.setText(listItems.get(position).getProName().replaceAll("\n", "")+listItems.get(position).getLocationNumber().replaceAll("\n", ""));
			listItemView.text04.setText("河道属性:"+listItems.get(position).getProProfession());
			listItemView.xhcs.setVisibility(View.VISIBLE);
			// Village level needs 4 patrols a month: a count of "1" shows 4-1 = 3 remaining, and 4
			// or more hides the text and shows the PY image. getXhcs must hold a decimal integer,
			// since it goes through Integer.parseInt.
			if(ubmid.equals("村级河长")){
				if(Integer.parseInt(listItems.get(position).getXhcs())>=4){
					listItemView.PY.setVisibility(View.VISIBLE);
					listItemView.xhcs.setVisibility(View.GONE);
				}else{
					int cs=4-Integer.parseInt(listItems.get(position).getXhcs());
					listItemView.xhcs.setText("本月还需巡河"+cs+"次");
					listItemView.PY.setVisibility(View.GONE);
				}
			}else if(ubmid.equals("镇级河长")){
				if(Integer.parseInt(listItems.get(position).getXhcs())>=2){
					listItemView.PY.setVisibility(View.VISIBLE);
					listItemView.xhcs.setVisibility(View.GONE);
				}else{
					int cs=2-Integer.parseInt(listItems.get(position).getXhcs());
					listItemView.xhcs.setText("本月还需巡河"+cs+"次");
					listItemView.PY.setVisibility(View.GONE);
				}
			}else if(ubmid.equals("区级河长")){
				if(Integer.parseInt(listItems.get(position).getXhcs())>=1){
					listItemView.PY.setVisibility(View.VISIBLE);
					listItemView.xhcs.setVisibility(View.GONE);
				}else{
					listItemView.xhcs.setText("本季度还需巡河1次");
					listItemView.PY.setVisibility(View.GONE);
				}
			}
			// A tap shows the 10-metre patrol notice, and only its confirm button starts PZSC with
			// the row's seq as ID and its address as Name, read at the position captured when the
			// view was bound.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {	
						new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						  .setMessage("请您在河道周边10米范围内进行巡河，超出范围可能导致您的巡河记录不纳入统计考核！")
						  .setTitle("重要提示")
						  .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
									Intent intent=new Intent();
									intent.setClass(context, PZSC.class);
									intent.putExtra("ID", listItems.get(position).getSeq());
									intent.putExtra("Name", listItems.get(position).getAddress());
									context.startActivity(intent);
							}
						}).show();							
				}
			});
			return convertView;
		}
		/**
		 * Holder for one row's widgets, kept as the row view's tag; getView fills image, text02 to
		 * text05, xhcs and PY.
		 */
		public final class ListItemView { // 自定义控件集合
			public ImageView image;
			public TextView text01;
			public TextView text02;
			public TextView text03;
			public TextView text04;
			public TextView text05;
			public TextView text06;
			public TextView xhcs;
			public ImageView PY;
		}
	}
}
