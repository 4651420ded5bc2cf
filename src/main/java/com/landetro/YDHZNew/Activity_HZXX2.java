/*
 * Shows a paged, pull-to-refresh list of records fetched from the ZDXMGetList2 web service,
 * filtered by two rows of tab buttons, a search dialog and a name search. Each request reads the
 * shared filter fields and PageNo on a background thread, stores the reply in its own json field
 * and posts a message (1, 2 or 3) to the handler, which parses it, updates listItems, the adapter
 * and the total label, then clears webbing. The webbing flag allows one request at a time. The
 * first-load message must arrive before any refresh or load-more, since it creates the adapter
 * they use.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.HZXX2_List_ListAdapter;
import com.landetro.model.FriendBean;
import com.landetro.model.FriendBeans;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi" })
public class Activity_HZXX2 extends Activity {
	protected static final int ADD_ADPATER = 1;
	// What-code of the first-load message; handleMessage compares against it, while codes 2 and 3
	// are written as literals.
	protected static final int ADD_DZGG = 1;
	private RefreshListView listview;
	private AlertDialog dlg;
	// Holds the most recently created instance, set in onCreate.
	public static Activity_HZXX2 listact;
	private List<FriendBean> listItems = new ArrayList<FriendBean>();
	private TextView zs;
	private HZXX2_List_ListAdapter mAdapter;
	// The filter fields below are read by every request thread when it runs; an empty string is
	// sent where the user picked "全部".
	private String wantto = "";
	private String proName = "";
	private String prodq = "";
	private String search = "";
	// Sent as pageindex; Refresh resets it to 1, and load-more raises it before starting its
	// thread, so that thread reads the new value.
	private int PageNo = 1;
	// Guards only the name-search dialog against being opened twice; it has no effect on web
	// requests.
	private boolean iswebbing = false;
	private String yearnd = "",proProfession="";
	private String searchstr = "";
	private Button serch;private String spname;private String ubmid;private String uxm;private String role;
	private ImageView sosu;private String udh = "";
	// Each request path writes its own reply field: json for message 1, json3 for message 2 and
	// json2 for message 3.
	private String json = "", json2 = "", json3 = "",json4="",UserInfostr;private String nowuser,FriendName = "0";
	// True from just before a request thread starts until the handler has processed its message.
	private boolean webbing=false;
	// A refresh asked for while a request ran (a tab, a search or a pull); it runs once that
	// request's message has been handled.
	private boolean refreshAgain=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hzxx2);
		listact = this;
		// Login values saved under "ydjtLogin"; missing keys read as empty strings.
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("spname", "");
		ubmid = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("ubmid", "");
		uxm = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("uxm", "");
		role = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("role", "");
		udh = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("udh", "");
		
		
		listview = (RefreshListView) this.findViewById(R.id.refresh_listview);
		zs = (TextView) this.findViewById(R.id.zs);
		// Starts the first load before any listener exists; no refresh can start until its message
		// arrives, because webbing stays true until then.
		getListItems();
		serch = (Button) this.findViewById(R.id.serch);
		serch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View mydialogview = LayoutInflater.from(
						Activity_HZXX2.this).inflate(R.layout.searchzd, null);
				Spinner spinner1 = (Spinner) mydialogview
						.findViewById(R.id.sSp1);
				Spinner spinner2 = (Spinner) mydialogview.findViewById(R.id.sSp2);

				Spinner spinner3 = (Spinner) mydialogview
						.findViewById(R.id.sSp3);
				// The Search button rebuilds the dialog from a fresh layout on each click, so the
				// fields start empty rather than showing the last search.
				dlg = new AlertDialog.Builder(Activity_HZXX2.this,AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("请输入相应内容")
						.setView(mydialogview)
						.setPositiveButton("搜索",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										EditText ed = (EditText) mydialogview
												.findViewById(R.id.sEdit_1);
										EditText ed2 = (EditText) mydialogview
												.findViewById(R.id.sEdit_2);
										Spinner sp1 = (Spinner) mydialogview
												.findViewById(R.id.sSp1);
										Spinner sp2 = (Spinner) mydialogview
												.findViewById(R.id.sSp2);
										Spinner sp3 = (Spinner) mydialogview
												.findViewById(R.id.sSp3);
										

										// Each field maps "全部" to "" so the service receives no
										// filter for it; yearnd is taken from the text box as
										// typed.
										proName = ed2.getText()
												.toString();
										if (proName.equals("全部"))
											proName = "";
										prodq = sp1.getSelectedItem()
												.toString();
										if (prodq.equals("全部"))
											prodq = "";
										proProfession = sp2.getSelectedItem()
												.toString();
										if (proProfession.equals("全部"))
											proProfession = "";
										wantto = sp3.getSelectedItem()
												.toString();
										if (wantto.equals("全部"))
											wantto = "";
										yearnd = ed.getText().toString();
										// Runs with the new filters; if a request is still
										// running, Refresh sets refreshAgain and the search runs
										// after that request's message.
										Refresh();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				Window window = dlg.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.anstyle); // 添加动画
				dlg.show();
			}
		});
		sosu = (ImageView) this.findViewById(R.id.chat);
		sosu.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// iswebbing is cleared by the negative button, by cancel and by the positive
				// button, so the dialog can be opened again afterwards.
				if(!iswebbing){
					iswebbing=true;
				final EditText inputServer = new EditText(
						Activity_HZXX2.this);
				new AlertDialog.Builder(Activity_HZXX2.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("请输入居民姓名").setView(inputServer)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            searchstr = inputServer.getText().toString();
	                            // Only proName changes, so the tab and dialog filters chosen
	                            // before stay in effect for this search.
	                            proName = searchstr;
								Refresh();
								iswebbing=false;
								dialog.dismiss();
	                        }
	                    })  
	                    .show();

			}}

		});
		
		// First tab row: a "全部" button highlighted at start, followed by one button for each entry
		// of zxsp_splx.
		LinearLayout linearLayout3 = (LinearLayout) this.findViewById(R.id.Linearout_Button);
		final Button Btn3 = new Button(this); 
		Btn3.setText("全部");
		Btn3.setHeight(115);
		Btn3.setWidth(180);
		Btn3.setTextSize(15);
		Btn3.setBackgroundColor(Color.rgb(219, 219, 219));
		Btn3.setTextColor(Color.rgb(51, 153, 255));
		linearLayout3.addView(Btn3);
		final List<Button> ListBtn3 = new ArrayList<Button>();
		ListBtn3.add(Btn3);
		String[] btnname1 = getResources().getStringArray(R.array.zxsp_splx);
		for (int i = 0; i < btnname1.length; i++) {
			Button Btn=new Button(this);
			Btn.setText(btnname1[i]);
			Btn.setTextSize(15);
			Btn.setBackgroundColor(Color.rgb(219, 219, 219));
			ListBtn3.add(Btn);
			linearLayout3.addView(Btn);
		}
		
		

		for (int i = 0; i < ListBtn3.size(); i++) {
			// index is copied into a final local so each listener remembers its own button
			// position.
			final int index = i;
			ListBtn3.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListBtn3.get(index).setTextColor(Color.rgb(51, 153, 255));
					for (int i = 0; i < ListBtn3.size(); i++) {
						if (i != index) {
							ListBtn3.get(i).setTextColor(
									Color.rgb(0, 0, 0));
						}
					}
						// Row one sets prodq and clears wantto, proName and yearnd but keeps
						// proProfession. For example, picking a region while row two shows some
						// profession P sends prodq set to that region and proProfession set to P.
						prodq = ListBtn3.get(index).getText()
								.toString();
					if(prodq.equals("全部")) 
						prodq = "";
						wantto = "";
						proName = "";
						yearnd = "";

						Refresh();
				
				}
			});
		}
		
		// Second tab row, built in the same way from zxsp_splx1; its buttons are wider than those
		// in row one.
		LinearLayout linearLayout4 = (LinearLayout) this.findViewById(R.id.Linearout_Button1);
		final Button Btn4 = new Button(this); 
		Btn4.setText("全部");
		Btn4.setHeight(115);
		Btn4.setWidth(180);
		Btn4.setTextSize(15);
		Btn4.setBackgroundColor(Color.rgb(219, 219, 219));
		Btn4.setTextColor(Color.rgb(51, 153, 255));
		linearLayout4.addView(Btn4);
		final List<Button> ListBtn4 = new ArrayList<Button>();
		ListBtn4.add(Btn4);
		String[] btnname2 = getResources().getStringArray(R.array.zxsp_splx1);
		for (int i = 0; i < btnname2.length; i++) {
			Button Btn=new Button(this);
			Btn.setText(btnname2[i]);
			Btn.setHeight(115);
			Btn.setWidth(300);
			Btn.setTextSize(15);
			Btn.setBackgroundColor(Color.rgb(219, 219, 219));
			ListBtn4.add(Btn);
			linearLayout4.addView(Btn);
		}
		
		for (int i = 0; i < ListBtn4.size(); i++) {
			final int index = i;
			ListBtn4.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListBtn4.get(index).setTextColor(Color.rgb(51, 153, 255));
					for (int i = 0; i < ListBtn4.size(); i++) {
						if (i != index) {
							ListBtn4.get(i).setTextColor(
									Color.rgb(0, 0, 0));
						}
					}

						// Row two sets proProfession, clears the same three fields and keeps prodq
						// from row one.
						proProfession = ListBtn4.get(index).getText()
								.toString();
					if(proProfession.equals("全部")) 
						proProfession = "";
						wantto = "";
						proName = "";
						yearnd = "";

						Refresh();
				
				}
			});
		}
	}

	// First load of page 1; onCreate is its only caller, and its reply goes to message 1.
	private void getListItems() {
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE)
				.getString("spname", "");
		// As in Refresh and load-more, webbing is set before the thread starts, so no other
		// request runs until message 1 has created the adapter.
		if(!webbing){
			webbing=true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The eleven values match the eleven names above in the same order: userid
					// takes spname, pageindex takes PageNo, username takes uxm, departmentname
					// takes "", role takes "1" and SJHM takes udh.
					json = WebServiceUtil.everycanforStrxmgl1(
							"proName", "wantto", "prodq", "yearnd",
							"proProfession","userid","pageindex","username","departmentname","role","SJHM",
							proName, wantto, prodq, yearnd,proProfession,spname,PageNo,uxm,"","1",udh,"ZDXMGetList2");

					
					// The thread only stores the reply; all parsing and view updates happen in the
					// handler.
					Message message = new Message();
					message.what = ADD_DZGG;
					handler.sendMessage(message);
				}

			

		}).start();
		}
	}

	// Called only from message 1, so the adapter and the refresh listener are set up once, whether
	// or not the first load returned data.
	private void setInfo() {

		mAdapter = new HZXX2_List_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);

		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				if(!webbing){
					webbing=true;
				// The page number goes up before the reply is checked, so the handler compares
				// page.getTotal() with PageNo - 1.
				PageNo = PageNo + 1;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						json2 = WebServiceUtil.everycanforStrxmgl1(
								"proName", "wantto", "prodq", "yearnd",
								"proProfession","userid","pageindex","username","departmentname","role","SJHM",
								proName, wantto, prodq, yearnd,proProfession,spname,PageNo,uxm,"","1",udh,"ZDXMGetList2");
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}

				

			}).start();
				}else {
					// When busy, only the load-more indicator ends; the running request's message
					// clears webbing.
					listview.onRefreshFinish();
				}
			
			}
		});

	}

	// Reloads page 1 with the current filters; the tabs, both searches, pull-to-refresh and the
	// handler's refreshAgain path all call it.
	public void Refresh() {
		if(!webbing){
			webbing=true;
			PageNo = 1;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					json3 = WebServiceUtil.everycanforStrxmgl1(
							"proName", "wantto", "prodq", "yearnd",
							"proProfession","userid","pageindex","username","departmentname","role","SJHM",
							proName, wantto, prodq, yearnd,proProfession,spname,PageNo,uxm,"","1",udh,"ZDXMGetList2");

					
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}

			

		}).start();
		
		
		}else {
			// When busy, only the pull-to-refresh state ends; the running request's message
			// clears webbing, and then this refresh runs.
			refreshAgain=true;
			listview.onRefreshFinish();
		}
	}

	// 1: first load, 2: refresh from page 1, 3: next page appended
	private Handler handler = new Handler() {
		// The handler is created along with the activity, so this runs on that thread and can
		// touch views while the request threads only set fields.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == ADD_DZGG) {
				// An empty reply or the text "null" leaves listItems as it was, which is an empty
				// list at first load.
				if (json != null && !json.equals("") && !json.equals("null")) {

					FriendBeans page = JSONObject.parseObject(json,
							FriendBeans.class);
					listItems = page.getRows();
					zs.setText("总数:" + page.getRecords() + "条  ");

				}
				// Runs even when the first load fails, so that messages 2 and 3 always find an
				// adapter.
				setInfo();
				webbing=false;
			} else if (msg.what == 2) {
				if (json3 != null && !json3.equals("")
						&& !json3.equals("null")) {
					// The old list is emptied and then replaced by the parsed rows, and the
					// adapter is given the new list through setmes.
					if (listItems != null) {
						listItems.clear();
					}
					FriendBeans page = JSONObject.parseObject(json3,
							FriendBeans.class);
					listItems = page.getRows();
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
					zs.setText("总数:" + page.getRecords() + "条  ");
				} else {
					// On an empty reply the rows stay as they were, but the pull indicator must
					// still end.
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				 webbing=false;
			} else if(msg.what == 3) {
				if (json2 != null && !json2.equals("")
						&& !json2.equals("null")) {
					FriendBeans page = JSONObject.parseObject(json2,
							FriendBeans.class);
					List<FriendBean> list = page.getRows();

					// For example, if load-more raised PageNo from 3 to 4 and page.getTotal()
					// returns 3, then 3 == 4 - 1 and no rows are appended.
					if (page.getTotal() == PageNo - 1) {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					} else if (list != null) {
						// The rows of the new page go after the ones already shown, and the total
						// label is updated from that reply.
						listItems.addAll(list);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
						zs.setText("总数:" + page.getRecords() + "条  ");
					} else {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}

				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				
				 // Cleared on every message-3 path, so later requests are not blocked.
				 webbing=false;
			} else {

			}
			// A refresh asked for meanwhile runs now, with the filter the user last chose.
			if (refreshAgain && !webbing) {
				refreshAgain=false;
				Refresh();
			}
		}
	};

	// Ends this activity and returns to the screen that started it.
	public void bt_back(View v) {

		finish();

	}

}
