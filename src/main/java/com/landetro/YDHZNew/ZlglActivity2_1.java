/*
 * Shows a paged, pull-to-refresh list of records fetched from a web service whose method name
 * arrives in the launching intent's "method" extra. Three loaders start a fresh thread that calls
 * WebServiceUtil.everycanforStr2, turns the reply's "gczl" array into MyBean rows and posts them
 * to the handler: getListItems (first page, only after a network check passes), onRefresh (back to
 * page 1) and onMore (next page). The handler runs on the UI thread, appends to or replaces
 * listItems, and tells PullDownView the load has ended. The page counter, search text and method
 * name are fields read by all three worker threads, and tapping a row opens InfoWorkFlow with that
 * row's bean.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.adapter.ZLListViewAdapter;
import com.landetro.model.MyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZlglActivity2_1 extends Activity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {
	public static final String TAG = "MainActivity";
	/**
	 * Message codes the handler switches on; code 3 is posted only from onRefresh's catch block.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	/**
	 * Rows shown by the list; only the handler changes it, on the UI thread, so each worker thread
	 * builds its own list and hands it over in msg.obj.
	 */
	private List<MyBean> listItems = new ArrayList<MyBean>();
	private PullDownView mPullDownView;
	private ListView listview;
	private ZLListViewAdapter listViewAdapter;
	private String json;
	/**
	 * Page to request: it starts at 1, onRefresh sets it back to 1 and onMore raises it before
	 * fetching, so after two onMore calls the request asks for page 3.
	 */
	private int EmailPageNo = 1;
	private String methodString = "GetZLListDCL";
	/**
	 * True while the search dialog is open, so a second tap on the search button does nothing;
	 * cancel, the negative button and confirm all clear it.
	 */
	private boolean iswebbing = false;
	/**
	 * Search text sent with every request; it stays empty until the dialog's confirm button sets
	 * it, and then carries over to later refreshes and pages.
	 */
	private String searchstr = "";
	private String spname;
	public static ZlglActivity2_1 listact;
	/**
	 * Third argument of every request; only the "GetZLList" method sets it to "search", and any
	 * other method sends it empty.
	 */
	private String searchname = "";
	private TextView title;
	private Button serch;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the worker
	 * threads only post to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				listItems.addAll((List<MyBean>) msg.obj);
				// setData builds a new adapter around the grown list instead of reusing the one
				// made in onCreate.
				setData(listItems);
				mPullDownView.notifyDidLoad();
				mPullDownView.notifyDidMore();
				break;
			case WHAT_DID_REFRESH:
				// clear empties the old list object before the field is pointed at the new rows,
				// and the adapter is then handed that same new list object through setmes.
				listItems.clear();
				listItems = (List<MyBean>) msg.obj;
				listViewAdapter.setmes((List<MyBean>) msg.obj);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();
				break;
			case WHAT_DID_MORE:
				// Appends the next page's rows on the UI thread, then hands the list back and
				// redraws it.
				listItems.addAll((List<MyBean>) msg.obj);
				listViewAdapter.setmes(listItems);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();
				break;
			case 3:
				// A refresh reply that could not be read: the list stays.
				mPullDownView.notifyDidRefresh();
				Toast.makeText(ZlglActivity2_1.this, "数据加载失败！", 3000).show();
				break;
			}
		}
	};
	protected static final int ADD_ADPATER = 1;
	protected static final int ADD_DZGG = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlgl2_1);
		listact = this;
		mPullDownView = (PullDownView) findViewById(R.id.list);
		serch = (Button) findViewById(R.id.serch);
		spname = this.getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString(
				"spname", "");
		// The launching intent must carry a "method" extra, because equals is called on it at
		// once; its value also chooses the service method for every later load.
		methodString = getIntent().getStringExtra("method");
		title = (TextView) findViewById(R.id.title);
		// Each of the three known methods sets a title, and only "GetZLList" shows the search
		// button and sets searchname; any other name keeps the layout's title and sends searchname
		// empty.
		if (methodString.equals("GetZLListDCL")) {
			title.setText("待办流程");
			serch.setVisibility(View.GONE);
		} else if (methodString.equals("GetZLListYCL")) {
			title.setText("已办流程");
			serch.setVisibility(View.GONE);
		} else if (methodString.equals("GetZLList")) {
			title.setText("全部流程");
			serch.setVisibility(View.VISIBLE);
			searchname="search";
		}
		// 下拉，上拉设置监听
		mPullDownView.setOnPullDownListener(this);
		// 获得 ListView 以便稍后使用
		// 它已经在 PullDownView 里被创建了
		listview = mPullDownView.getListView();
		// 获得数据
		getListItems();
		// 构造一个适配器来向 ListView 提供数据
		listViewAdapter = new ZLListViewAdapter(this, listItems);
		// getListItems has only started a thread here. Its reply reaches the handler on this same
		// thread once onCreate returns, so the adapter and listview set up below are ready by the
		// time the handler uses them.
		listview.setAdapter(listViewAdapter);
		listview.setOnItemClickListener(this);
		// 开启自动装载
		mPullDownView.enableAutoFetchMore(true, 0);
		serch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!iswebbing) {
					iswebbing = true;
					final EditText inputServer = new EditText(
							ZlglActivity2_1.this);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ZlglActivity2_1.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("请输入查询内容").setView(inputServer)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									iswebbing = false;
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									iswebbing = false;
								}
							});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Confirm stores the typed text and reloads from page 1 with it, then
							// clears the flag so the button works again.
							searchstr = inputServer.getText().toString();
							ZlglActivity2_1.this.onRefresh();
							iswebbing = false;
							dialog.dismiss();
						}
					}).show();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Reset before the thread starts, so an onMore that follows asks for page 2.
		EmailPageNo = 1;
		new Thread() {

			@Override
			public void run() {
				List<MyBean> list = new ArrayList<MyBean>();
				// The page goes in as the literal "1"; every other argument matches onMore and
				// getListItems, so a refresh repeats the current method and search.
				String json = WebServiceUtil.everycanforStr2("pageNo", "userid",
						searchname, "", "", "", "1", "" + spname, searchstr,
						"", "", 0, methodString);
				Log.d("yin", methodString + ":" + json);
				// A null reply or the text "0" posts no message, so the handler is not reached for
				// this refresh.
				if (json != null && !json.equals("0")) {
					JSONTokener tokener = new JSONTokener(json);
					try {
						// nextValue returns whatever value the text starts with; a reply that is
						// not a JSON object fails the cast and lands in the catch.
						JSONObject person = (JSONObject) tokener.nextValue();

						// The reply must be an object with a "gczl" array. A missing key makes
						// getInt or getString throw, and the catch keeps the list as it was, ends
						// the refresh and says so.
						JSONArray jsonObjs = person.getJSONArray("gczl");
						for (int i = 0; i < jsonObjs.length(); i++) {
							// An entry that is not an object fails this cast, and the catch
							// handles that the same way as a missing key.
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							MyBean email = new MyBean();
							email.iZLID = jsonObj.getInt("iZLID");
							email.id = jsonObj.getInt("iZLID");
							email.sGCMC = jsonObj.getString("sGCMC");
							email.iMBID = jsonObj.getString("iMBID");
							email.sZLBH = jsonObj.getString("sZLBH");
							email.sZLMC = jsonObj.getString("sZLMC");
							email.sZLZT = jsonObj.getString("sZLZT");
							email.sDCLR = jsonObj.getString("sDCLR");
							email.dMaxSJ = jsonObj.getString("dMaxSJ");
							email.dMinSJ = jsonObj.getString("dMinSJ");
							email.sJSDW = jsonObj.getString("sJSDW");
							email.sXMJL = jsonObj.getString("sXMJL");
							email.sSGDW = jsonObj.getString("sSGDW");
							email.sZJLGCS = jsonObj.getString("sZJLGCS");
							email.sJLDW = jsonObj.getString("sJLDW");
							email.sJDY = jsonObj.getString("sJDY");
							email.sWPID = jsonObj.getString("sWPID");
							email.sFJS = jsonObj.getInt("sFJS");
							email.sWFInst = jsonObj.getString("sWFInst");
							email.sWFID = jsonObj.getString("sWFID");
							email.sWHR = jsonObj.getString("sWHR");
							email.sWHRTX = jsonObj.getString("sWHRTX");
							// Avatar address built from the "sJDY" value, e.g. "abc" gives
							// SERVICE_URL2 + "/uploadfile/UserHeadImage/abc.jpg".
							email.avator = WebServiceUtil.SERVICE_URL2
									+ "/uploadfile/UserHeadImage/"
									+ jsonObj.getString("sJDY") + ".jpg";
							email.step = jsonObj.getString("step");
							email.m_GetLog = jsonObj.getString("GetLog");
							email.name = jsonObj.getString("sWHR");
							// List text joins number and name with a dash, e.g. "001" and "Pump"
							// give "001-Pump".
							email.content = jsonObj.getString("sZLBH") + "-"
									+ jsonObj.getString("sZLMC");
							String WJM = jsonObj.getString("WJM");
							email.WorkFlowInfoList = jsonObj
									.getString("WorkFlowInfoList");
							// "nofilename" marks a record without files and leaves urls unset;
							// otherwise the value is split on commas, so "a.pdf,b.jpg" gives two
							// entries.
							if (!WJM.equals("nofilename")) {
								String[] urls = WJM.split(",");

								email.urls = urls;
							}
							// 把它们加到链表上

							list.add(email);
						}
						Message msg = new Message();
						msg.what = WHAT_DID_REFRESH;
						msg.obj = list;
						handler.sendMessage(msg);
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
					}
				}
			}

		}.start();

	}

	@Override
	public void onMore() {
		// Raised on the UI thread before the worker thread reads it, so this request carries the
		// new page number.
		EmailPageNo++;
		new Thread() {

			@Override
			public void run() {
				List<MyBean> rows = new ArrayList<MyBean>();
				String json = WebServiceUtil.everycanforStr2("pageNo", "userid",
						searchname, "", "", "", EmailPageNo + "", "" + spname,
						searchstr, "", "", 0, methodString);
				// As in onRefresh, a null or "0" reply posts nothing for this page.
				if (json != null && !json.equals("0")) {
					JSONTokener tokener = new JSONTokener(json);
					try {
						JSONObject person = (JSONObject) tokener.nextValue();
						JSONArray jsonObjs = person.getJSONArray("gczl");
						for (int i = 0; i < jsonObjs.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							MyBean email = new MyBean();
							email.iZLID = jsonObj.getInt("iZLID");
							email.id = jsonObj.getInt("iZLID");
							email.sGCMC = jsonObj.getString("sGCMC");
							email.iMBID = jsonObj.getString("iMBID");
							email.sZLBH = jsonObj.getString("sZLBH");
							email.sZLMC = jsonObj.getString("sZLMC");
							email.sZLZT = jsonObj.getString("sZLZT");
							email.sDCLR = jsonObj.getString("sDCLR");
							email.dMaxSJ = jsonObj.getString("dMaxSJ");
							email.dMinSJ = jsonObj.getString("dMinSJ");
							email.sJSDW = jsonObj.getString("sJSDW");
							email.sXMJL = jsonObj.getString("sXMJL");
							email.sSGDW = jsonObj.getString("sSGDW");
							email.sZJLGCS = jsonObj.getString("sZJLGCS");
							email.sJLDW = jsonObj.getString("sJLDW");
							email.sJDY = jsonObj.getString("sJDY");
							email.sWPID = jsonObj.getString("sWPID");
							email.sFJS = jsonObj.getInt("sFJS");
							email.sWFInst = jsonObj.getString("sWFInst");
							email.sWFID = jsonObj.getString("sWFID");
							email.sWHR = jsonObj.getString("sWHR");
							email.sWHRTX = jsonObj.getString("sWHRTX");
							email.avator = WebServiceUtil.SERVICE_URL2
									+ "/uploadfile/UserHeadImage/"
									+ jsonObj.getString("sJDY") + ".jpg";
							email.step = jsonObj.getString("step");
							email.m_GetLog = jsonObj.getString("GetLog");
							email.name = jsonObj.getString("sWHR");
							email.content = jsonObj.getString("sZLBH") + "-"
									+ jsonObj.getString("sZLMC");
							String WJM = jsonObj.getString("WJM");
							email.WorkFlowInfoList = jsonObj.getString("WorkFlowInfoList");
							if (!WJM.equals("nofilename")) {
								String[] urls = WJM.split(",");

								email.urls = urls;

							}
							// 把它们加到链表上

							rows.add(email);
						}

						Message msg = new Message();
						msg.what = WHAT_DID_MORE;
						msg.obj = rows;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// On a parse error the rows read before the bad record are still posted as
						// WHAT_DID_MORE, so part of a page is appended rather than dropped, and
						// the pull view still hears that the load ended.
						handler.sendMessage(handler.obtainMessage(WHAT_DID_MORE, rows));
					}
				}
			}
		}.start();
	}

	/**
	 * Replaces the adapter instead of notifying the old one; only the first-load message calls it.
	 */
	private void setData(List<MyBean> listitem) {

		listViewAdapter = new ZLListViewAdapter(this, listitem);
		listview.setAdapter(listViewAdapter);
	}

	private void getListItems() {
		// Without a connection no thread starts and only a dialog is shown, whose button just
		// closes it; the list stays empty until a refresh.
		boolean havenet = NetHelper.IsHaveInternet(this);
		if (havenet) {
			new Thread() {

				@Override
				public void run() {
					List<MyBean> rows = new ArrayList<MyBean>();
					// Sends EmailPageNo, which is 1 on the first load from onCreate.
					String json = WebServiceUtil.everycanforStr2("pageNo", "userid",
							searchname, "", "", "", EmailPageNo + "", ""
									+ spname, searchstr, "", "", 0, methodString);
					if (json != null && !json.equals("0")) {
						JSONTokener tokener = new JSONTokener(json);
						try {
							JSONObject person = (JSONObject) tokener
									.nextValue();
							JSONArray jsonObjs = person.getJSONArray("gczl");
							for (int i = 0; i < jsonObjs.length(); i++) {
								JSONObject jsonObj = (JSONObject) jsonObjs
										.opt(i);
								MyBean email = new MyBean();
								email.iZLID = jsonObj.getInt("iZLID");
								email.id = jsonObj.getInt("iZLID");
								email.sGCMC = jsonObj.getString("sGCMC");
								email.iMBID = jsonObj.getString("iMBID");
								email.sZLBH = jsonObj.getString("sZLBH");
								email.sZLMC = jsonObj.getString("sZLMC");
								email.sZLZT = jsonObj.getString("sZLZT");
								email.sDCLR = jsonObj.getString("sDCLR");
								email.dMaxSJ = jsonObj.getString("dMaxSJ");
								email.dMinSJ = jsonObj.getString("dMinSJ");
								email.sJSDW = jsonObj.getString("sJSDW");
								email.sXMJL = jsonObj.getString("sXMJL");
								email.sSGDW = jsonObj.getString("sSGDW");
								email.sZJLGCS = jsonObj.getString("sZJLGCS");
								email.sJLDW = jsonObj.getString("sJLDW");
								email.sJDY = jsonObj.getString("sJDY");
								email.sWPID = jsonObj.getString("sWPID");
								email.sFJS = jsonObj.getInt("sFJS");
								email.sWFInst = jsonObj.getString("sWFInst");
								email.sWFID = jsonObj.getString("sWFID");
								email.sWHR = jsonObj.getString("sWHR");
								email.sWHRTX = jsonObj.getString("sWHRTX");
								email.avator = WebServiceUtil.SERVICE_URL2
										+ "/uploadfile/UserHeadImage/"
										+ jsonObj.getString("sJDY") + ".jpg";
								email.step = jsonObj.getString("step");
								email.m_GetLog = jsonObj.getString("GetLog");
								email.name = jsonObj.getString("sWHR");
								email.content = jsonObj.getString("sZLBH")
										+ "-" + jsonObj.getString("sZLMC");
								
								String WJM = jsonObj.getString("WJM");
								email.WorkFlowInfoList = jsonObj
										.getString("WorkFlowInfoList");
								if (!WJM.equals("nofilename")) {
									String[] urls = WJM.split(",");

									email.urls = urls;
								}
								// 把它们加到链表上

								rows.add(email);
							}

							Message msg = new Message();
							// The rows travel in msg.obj; the handler adds them on the UI thread.
							msg.what = WHAT_DID_LOAD_DATA;
							msg.obj = rows;
							handler.sendMessage(msg);

						} catch (Exception e) {
							// As in onMore, a parse error still posts the rows read before the bad
							// record, so the first page may show only part of its records.
							handler.sendMessage(handler.obtainMessage(WHAT_DID_LOAD_DATA, rows));
						}
					}
				}
			}.start();
		} else {
			new AlertDialog.Builder(this).setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	/**
	 * Takes a View so a layout can bind it as a click handler; it closes this screen.
	 */
	public void btn_back(View v) {
		this.finish();
	}
	/**
	 * Same View-taking signature for binding as a click handler; it reloads page 1 just as a
	 * pull-down does.
	 */
	public void Refresh(View v) {
		this.onRefresh();
	}
	/**
	 * Opens InfoWorkFlow for the tapped row, passing its MyBean as the serializable extra
	 * "MyBean".
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
		ListView listView = (ListView) arg0;

		// 获得 listItem
		MyBean bean = (MyBean) listView.getItemAtPosition(index);

		Intent intent = new Intent();

		intent.setClass(ZlglActivity2_1.this, InfoWorkFlow.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MyBean", bean);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
