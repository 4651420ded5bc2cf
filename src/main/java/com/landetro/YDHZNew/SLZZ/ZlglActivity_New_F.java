/*
 * Shows a paged list of records from the GetSLZZList web call, with pull-down refresh, automatic
 * load-more, three status tabs and a search box that narrow the list. Each fetch (first load,
 * refresh or load-more) runs on its own worker thread, builds MyBean rows from the JSON reply and
 * posts them to handler. The handler alone changes listItems, the adapter and the views. The
 * filter fields, the page number EmailPageNo and the refresh counter are shared between those
 * threads and the UI thread. A refresh goes back to page 1 and bumps the counter, so a load-more
 * page started before it is dropped when it arrives; a delete reports through the same handler and
 * reloads on success.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.PullDownView;
import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZlglActivity_New_F extends Fragment implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	/**
	 * Set to the instance in onActivityCreated, so the most recently created fragment can be
	 * reached statically; nothing here clears it.
	 */
	public static ZlglActivity_New_F listact;
	/**
	 * Message codes for handler; the failure and delete replies use the bare numbers 3 and 4.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	protected static final int ADD_ADPATER = 1;
	protected static final int ADD_DZGG = 1;
	private AlertDialog dlg;
	private ZLListViewAdapter_N listViewAdapter;
	private TextView zs;
	private TextView title;
	public static final String TAG = "MainActivity";
	/**
	 * Rows shown by the list. The first load and load-more append to it, and a refresh swaps in
	 * the worker's own list; it is changed only inside handler, on the UI thread.
	 */
	private List<MyBean> listItems = new ArrayList<MyBean>();
	private PullDownView mPullDownView;
	private ListView listview;
	private String json;
	private String json2;
	private String json3;
	/**
	 * Page asked for next, starting at 1. onRefresh sets it to 1, onMore adds 1 before asking, and
	 * failed fetches step it back. For example, after pages 1 and 2 it is 2; a failed ask for page
	 * 3 returns it to 2, so the next load-more asks for 3 again.
	 */
	private int EmailPageNo = 1;
	/** Counts the refreshes; a load-more asked for before the latest one is dropped. */
	private int refreshes = 0;
	private String methodString = "GetZLListDCL";
	/**
	 * True while the search dialog is open, so a second tap on the search button does nothing
	 * until OK, Cancel or a cancel by back resets it.
	 */
	private boolean iswebbing = false;
	private String searchstr = "";
	/**
	 * Status filter sent with every fetch; it comes from the arguments at first, then from the
	 * tabs: empty for t1, 待处理 for t2 and 已处理 for t3.
	 */
	private String state = "";
	private String str = "";
	private String type = "";
	/**
	 * Read from the ydjtLogin preferences and sent as userID; it is empty if nothing was stored.
	 */
	private String spname;
	/**
	 * Count text from the last reply the handler applied, shown in zs.
	 */
	private String record;
	RelativeLayout bt;
	private ImageView chat;
	private TextView t1, t2, t3;
	private Button serch;
	private String searchname = "";
	private String xmmc = "";// 搜索中所用的项目名称；
	/**
	 * hdmc, zzlx and dw start empty and change only through their setters.
	 */
	private String hdmc = "";
	private String zzlx = "";
	private String dw = "";
	private String xczt = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zlgl2_2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listact = this;
		// The arguments must hold state, type and xczt; without arguments bundle is null and the
		// next line throws.
		Bundle bundle = getArguments();
		state = bundle.getString("state");
		type = bundle.getString("type");
		xczt = bundle.getString("xczt");
		mPullDownView = (PullDownView) getView().findViewById(R.id.list);
		SharedPreferences settings = getActivity().getSharedPreferences(
				"ydjtLogin", Context.MODE_PRIVATE);
		spname = settings.getString("spname", "");
		mPullDownView.setOnPullDownListener(this);
		listview = mPullDownView.getListView();
		// Starts over the empty listItems, so the list shows nothing until the first page arrives.
		listViewAdapter = new ZLListViewAdapter_N(getActivity(), listItems);
		listview.setAdapter(listViewAdapter);
		listview.setOnItemClickListener(this);
		mPullDownView.enableAutoFetchMore(true,0);
		// Starts the first fetch before findview. The reply is handled on the UI thread only after
		// this method returns, so zs is already set when the handler writes the count.
		getListItems();
		findview();
	}

	/**
	 * Looks up the header views, hides bt and wires the search button, the chat icon and the three
	 * tabs; every search or tab change reloads page 1 through onRefresh.
	 */
	private void findview() {
		serch = (Button) getView().findViewById(R.id.serch);
		title = (TextView) getView().findViewById(R.id.title);
		bt = (RelativeLayout) getView().findViewById(R.id.bt);
		chat = (ImageView) getView().findViewById(R.id.chat);
		zs = (TextView) getView().findViewById(R.id.zs);
		t1 = (TextView) getView().findViewById(R.id.text1);
		t2 = (TextView) getView().findViewById(R.id.text2);
		t3 = (TextView) getView().findViewById(R.id.text3);
		bt.setVisibility(View.GONE);
		serch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (iswebbing)
					return;
				else {
					iswebbing = true;
					// Built anew for each dialog, so the box starts empty; its text is read only
					// when OK is pressed.
					final EditText inputServer = new EditText(getActivity());
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("请输入查询内容").setView(inputServer)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											iswebbing = false;
										}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										
										// Back or a touch outside cancels without calling the
										// negative button, so the flag has to be reset here too,
										// or the search button would stay dead.
										@Override
										public void onCancel(DialogInterface arg0) {
											iswebbing = false;
										}
									});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The text becomes xmmc and stays in force for later fetches,
							// load-more included, until another search replaces it.
							xmmc = inputServer.getText().toString();
							onRefresh();
							iswebbing = false;
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		chat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Opens searchwin2 with an empty bundle; nothing comes back to this fragment here.
				intent.setClass(getActivity(), searchwin2.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		t1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks this tab red and the other two black, then clears state so the reload asks
				// with an empty status.
				t1.setTextColor(Color.rgb(255, 0, 0));
				t2.setTextColor(Color.rgb(0, 0, 0));
				t3.setTextColor(Color.rgb(0, 0, 0));
				state = "";
				onRefresh();
			}
		});
		t2.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				t2.setTextColor(Color.rgb(255, 0, 0));
				t1.setTextColor(Color.rgb(0, 0, 0));
				t3.setTextColor(Color.rgb(0, 0, 0));
				// The same pattern for the second tab, with state set to 待处理.
				state = "待处理";
				onRefresh();
			}
		});
		t3.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				t3.setTextColor(Color.rgb(255, 0, 0));
				t1.setTextColor(Color.rgb(0, 0, 0));
				t2.setTextColor(Color.rgb(0, 0, 0));
				// The same pattern for the third tab, with state set to 已处理.
				state = "已处理";
				onRefresh();
			}
		});
	}

	/**
	 * Reloads page 1 with the current filters on a worker thread and sends WHAT_DID_REFRESH with
	 * the new rows. Bumping refreshes marks every load-more still in flight as stale.
	 */
	@Override
	public void onRefresh() {
		// Reset on the UI thread before the worker starts.
		EmailPageNo = 1;
		refreshes++;
		new Thread() {
			public void run() {

				final List<MyBean> list = new ArrayList<MyBean>();

				// The names and the values go in as two lists lined up by position: spname with
				// userID, EmailPageNo with pageIndex, and the two empty names with two empty
				// values.
				String json = WebServiceUtil.everycanforStrxmgl1("userID", "state",
						"type", "xmmc", "hdmc", "zzlx", "pageIndex", "dw",
						"xczt", "", "", spname, state, type, xmmc, hdmc, zzlx,
						EmailPageNo, dw, xczt, "", "", "GetSLZZList");
				Log.d("yin", methodString + ":" + json);
				// A null or "0" reply keeps the list and only ends the indicator (case 3).
				if (json == null || json.equals("0")) {
					handler.sendEmptyMessage(3);
					return;
				}
				JSONTokener tokener = new JSONTokener(json);
				try {
					// The reply must be a JSON object holding a rows array; anything else throws
					// into the catch and the list stays as it is.
					JSONObject person = (JSONObject) tokener.nextValue();
					JSONArray jsonObjs = person.getJSONArray("rows");
					// The count is cut from the raw text, not the parsed object. It relies on
					// "records" being the fifth comma-separated piece; for example a piece
					// "records":37 gives the count "37". With fewer than five pieces the array
					// access throws and the catch below drops the page.
					String[] aa = json.split(",");
					aa[4] = aa[4].replace("\"records\":", "");
					// Each element of rows becomes one MyBean. A missing key makes getString
					// throw, so one bad row drops the whole page.
					for (int i = 0; i < jsonObjs.length(); i++) {
						MyBean email = new MyBean();
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);

						// DocAttachment holds array text. Every [ becomes {"DocAttachment":[ and
						// every ] becomes ]}, so [{...}] turns into {"DocAttachment":[{...}]} and
						// nextValue yields an object that can be cast.
						String json2 = jsonObj.getString("DocAttachment");
						json2 = json2.replace("[", "{\"DocAttachment\":[");
						json2 = json2.replace("]", "]}");
						System.out.println("1111" + json2);
						JSONTokener tokener3 = new JSONTokener(json2);
						JSONObject xm4 = (JSONObject) tokener3.nextValue();
						JSONArray jsonObjs5 = xm4.getJSONArray("DocAttachment");

						// The same wrapping for WorkFlowInfoList, which gives jsonObjs6.
						String json3 = jsonObj.getString("WorkFlowInfoList");
						json3 = json3.replace("[", "{\"WorkFlowInfoList\":[");
						json3 = json3.replace("]", "]}");
						System.out.println("1111" + json3);
						JSONTokener tokener6 = new JSONTokener(json3);
						JSONObject xm6 = (JSONObject) tokener6.nextValue();
						JSONArray jsonObjs6 = xm6
								.getJSONArray("WorkFlowInfoList");

						// Copies the flat fields one to one, each read as a string.
						email.ID = jsonObj.getString("ID");
						email.XMMC = jsonObj.getString("XMMC");
						email.ZZLX = jsonObj.getString("ZZLX");
						email.DW = jsonObj.getString("DW");
						email.XMGS = jsonObj.getString("XMGS");
						email.XCZT = jsonObj.getString("XCZT");
						email.WCQX = jsonObj.getString("WCQX");
						email.SLZZ_WHSJ = jsonObj.getString("SLZZ_WHSJ");
						email.SLZZ_WHRID = jsonObj.getString("SLZZ_WHRID");
						email.SLZZ_WHR = jsonObj.getString("SLZZ_WHR");
						email.SLZZ_WZ = jsonObj.getString("SLZZ_WZ");
						email.SLZZ_WFID = jsonObj.getString("SLZZ_WFID");
						email.SLZZ_WFInst = jsonObj.getString("SLZZ_WFInst");
						email.SLZZ_WPID = jsonObj.getString("SLZZ_WPID");
						email.SLZZ_Awaiter = jsonObj.getString("SLZZ_Awaiter");
						email.SLZZ_Handler = jsonObj.getString("SLZZ_Handler");
						email.SLZZ_JD = jsonObj.getString("SLZZ_JD");
						email.SLZZ_WD = jsonObj.getString("SLZZ_WD");
						email.sAwaiter = jsonObj.getString("sAwaiter");
						email.sHandler = jsonObj.getString("sHandler");
						email.sWPName = jsonObj.getString("sWPName");
						email.XMWZ = jsonObj.getString("XMWZ");
						email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
						email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
						email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
						email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
						email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
						email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
						email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
						email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
						email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
						email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
						email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
						// The attachments' SLZZFJ_FullName and SLZZFJ_WHRID values are joined with
						// commas in array order; two attachments a and b give a,b. An empty array
						// leaves both strings empty.
						String SLZZFJ_FullName = "";
						String SLZZFJ_WHRID = "";
						for (int a = 0; a < jsonObjs5.length(); a++) {
							JSONObject jsonObj5 = (JSONObject) jsonObjs5
									.opt(a);
							if (SLZZFJ_FullName != "")
								SLZZFJ_FullName += ",";
							SLZZFJ_FullName += jsonObj5
									.getString("SLZZFJ_FullName");
							if (SLZZFJ_WHRID != "")
								SLZZFJ_WHRID += ",";
							SLZZFJ_WHRID += jsonObj5.getString("SLZZFJ_WHRID");
						}
						email.setSLZZFJ_FullName(SLZZFJ_FullName);
						email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
						// zt and name from WorkFlowInfoList are joined the same way, so the i-th
						// part of each string comes from the same entry.
						String zt = "";
						String name = "";
						for (int b = 0; b < jsonObjs6.length(); b++) {
							JSONObject jsonObj6 = (JSONObject) jsonObjs6
									.opt(b);
							if (zt != "")
								zt += ",";
							zt += jsonObj6.getString("zt");
							if (name != "")
								name += ",";
							name += jsonObj6.getString("name");
						}
						email.setZt(zt);
						email.setName(name);
						list.add(email);
					}
					// The count text travels in the data bundle and the rows in obj; the handler
					// reads both on the UI thread.
					Message msg = new Message();
					msg.getData().putString("record", aa[4]);
					msg.what = WHAT_DID_REFRESH;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// 解析失败时不更新列表
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	public void onMore() {
		EmailPageNo = EmailPageNo + 1;
		// Read on the UI thread before the worker starts, so a later refresh changes refreshes but
		// not asked.
		final int asked = refreshes;
		new Thread() {
			public void run() {
				final List<MyBean> rows = new ArrayList<MyBean>();
				// The same call as in onRefresh except for the page number.
				String json = WebServiceUtil.everycanforStrxmgl1("userID", "state",
						"type", "xmmc", "hdmc", "zzlx", "pageIndex", "dw",
						"xczt", "", "", spname, state, type, xmmc, hdmc, zzlx,
						EmailPageNo, dw, xczt, "", "", "GetSLZZList");
				// A page not read is asked for again next time, unless a refresh has begun anew.
				if (json == null || json.equals("0")) {
					if (asked == refreshes)
						EmailPageNo--;
					handler.sendEmptyMessage(3);
					return;
				}
				JSONTokener tokener = new JSONTokener(json);
				try {

					// The reply is parsed exactly as in onRefresh, row for row.
					JSONObject person = (JSONObject) tokener.nextValue();
					JSONArray jsonObjs = person.getJSONArray("rows");
					String[] aa = json.split(",");
					aa[4] = aa[4].replace("\"records\":", "");
					for (int i = 0; i < jsonObjs.length(); i++) {
						MyBean email = new MyBean();
						JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);

						String json2 = jsonObj.getString("DocAttachment");
						json2 = json2.replace("[", "{\"DocAttachment\":[");
						json2 = json2.replace("]", "]}");
						System.out.println("1111" + json2);
						JSONTokener tokener3 = new JSONTokener(json2);
						JSONObject xm4 = (JSONObject) tokener3.nextValue();
						JSONArray jsonObjs5 = xm4.getJSONArray("DocAttachment");

						String json3 = jsonObj.getString("WorkFlowInfoList");
						json3 = json3.replace("[", "{\"WorkFlowInfoList\":[");
						json3 = json3.replace("]", "]}");
						System.out.println("1111" + json3);
						JSONTokener tokener6 = new JSONTokener(json3);
						JSONObject xm6 = (JSONObject) tokener6.nextValue();
						JSONArray jsonObjs6 = xm6
								.getJSONArray("WorkFlowInfoList");

						email.ID = jsonObj.getString("ID");
						email.XMMC = jsonObj.getString("XMMC");
						email.ZZLX = jsonObj.getString("ZZLX");
						email.DW = jsonObj.getString("DW");
						email.XMGS = jsonObj.getString("XMGS");
						email.XCZT = jsonObj.getString("XCZT");
						email.WCQX = jsonObj.getString("WCQX");
						email.SLZZ_WHSJ = jsonObj.getString("SLZZ_WHSJ");
						email.SLZZ_WHRID = jsonObj.getString("SLZZ_WHRID");
						email.SLZZ_WHR = jsonObj.getString("SLZZ_WHR");
						email.SLZZ_WZ = jsonObj.getString("SLZZ_WZ");
						email.SLZZ_WFID = jsonObj.getString("SLZZ_WFID");
						email.SLZZ_WFInst = jsonObj.getString("SLZZ_WFInst");
						email.SLZZ_WPID = jsonObj.getString("SLZZ_WPID");
						email.SLZZ_Awaiter = jsonObj.getString("SLZZ_Awaiter");
						email.SLZZ_Handler = jsonObj.getString("SLZZ_Handler");
						email.SLZZ_JD = jsonObj.getString("SLZZ_JD");
						email.SLZZ_WD = jsonObj.getString("SLZZ_WD");
						email.sAwaiter = jsonObj.getString("sAwaiter");
						email.sHandler = jsonObj.getString("sHandler");
						email.sWPName = jsonObj.getString("sWPName");
						email.XMWZ = jsonObj.getString("XMWZ");
						email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
						email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
						email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
						email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
						email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
						email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
						email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
						email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
						email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
						email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
						email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
						String SLZZFJ_FullName = "";
						String SLZZFJ_WHRID = "";
						for (int a = 0; a < jsonObjs5.length(); a++) {
							JSONObject jsonObj5 = (JSONObject) jsonObjs5
									.opt(a);
							if (SLZZFJ_FullName != "")
								SLZZFJ_FullName += ",";
							SLZZFJ_FullName += jsonObj5
									.getString("SLZZFJ_FullName");
							if (SLZZFJ_WHRID != "")
								SLZZFJ_WHRID += ",";
							SLZZFJ_WHRID += jsonObj5.getString("SLZZFJ_WHRID");
						}
						email.setSLZZFJ_FullName(SLZZFJ_FullName);
						email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
						Log.d("点赞人12", email.getSLZZFJ_FullName());

						String zt = "";
						String name = "";
						for (int b = 0; b < jsonObjs6.length(); b++) {
							JSONObject jsonObj6 = (JSONObject) jsonObjs6
									.opt(b);
							if (zt != "")
								zt += ",";
							zt += jsonObj6.getString("zt");
							if (name != "")
								name += ",";
							name += jsonObj6.getString("name");
						}
						email.setZt(zt);
						email.setName(name);
						// Collected here; the WHAT_DID_MORE branch appends them to listItems on the
						// UI thread.
						rows.add(email);
					}

					Message msg = new Message();
					msg.getData().putString("record", aa[4]);
					msg.what = WHAT_DID_MORE;
					msg.obj = rows;
					// arg1 carries asked so the handler can compare it with refreshes when the
					// page arrives.
					msg.arg1 = asked;
					handler.sendMessage(msg);

				} catch (Exception e) {
					// 解析失败时不更新列表
					if (asked == refreshes)
						EmailPageNo--;
					handler.sendEmptyMessage(3);
				}
			}
		}.start();

	}

	/**
	 * Builds a new adapter over the given list and attaches it, replacing the one from
	 * onActivityCreated; only the first-load branch of the handler calls it.
	 */
	private void setData(List<MyBean> listitem) {
		listViewAdapter = new ZLListViewAdapter_N(getActivity(), listitem);
		listview.setAdapter(listViewAdapter);
	}

	/**
	 * First load: with a connection it fetches page EmailPageNo with the current filters; without
	 * one it only shows a dialog and fetches nothing.
	 */
	private void getListItems() {
		boolean havenet = NetHelper.IsHaveInternet(getActivity());
		if (havenet) {
			new Thread() {
				public void run() {

					final List<MyBean> rows = new ArrayList<MyBean>();
					String json = WebServiceUtil.everycanforStrxmgl1("userID",
							"state", "type", "xmmc", "hdmc", "zzlx",
							"pageIndex", "dw", "xczt", "", "", spname, state,
							type, xmmc, hdmc, zzlx, EmailPageNo, dw, xczt, "",
							"", "GetSLZZList");
					if (json == null || json.equals("0")) {
						// Steps back without checking refreshes. From the starting page 1 it goes
						// to 0, so the next load-more adds 1 and asks for page 1 again.
						EmailPageNo--;
						handler.sendEmptyMessage(3);
						return;
					}
					JSONTokener tokener = new JSONTokener(json);
					try {
						JSONObject person = (JSONObject) tokener.nextValue();
						JSONArray jsonObjs = person.getJSONArray("rows");
						// The count is cut from the fifth comma-separated piece, the same as in
						// onRefresh.
						String[] aa = json.split(",");
						aa[4] = aa[4].replace("\"records\":", "");
						for (int i = 0; i < jsonObjs.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							MyBean email = new MyBean();

							String json2 = jsonObj.getString("DocAttachment");
							json2 = json2.replace("[", "{\"DocAttachment\":[");
							json2 = json2.replace("]", "]}");
							System.out.println("1111" + json2);
							JSONTokener tokener3 = new JSONTokener(json2);
							JSONObject xm4 = (JSONObject) tokener3
									.nextValue();
							JSONArray jsonObjs5 = xm4
									.getJSONArray("DocAttachment");

							String json3 = jsonObj.getString("WorkFlowInfoList");
							json3 = json3
									.replace("[", "{\"WorkFlowInfoList\":[");
							json3 = json3.replace("]", "]}");
							System.out.println("1111" + json3);
							JSONTokener tokener6 = new JSONTokener(json3);
							JSONObject xm6 = (JSONObject) tokener6
									.nextValue();
							JSONArray jsonObjs6 = xm6
									.getJSONArray("WorkFlowInfoList");

							email.ID = jsonObj.getString("ID");
							email.XMMC = jsonObj.getString("XMMC");
							email.ZZLX = jsonObj.getString("ZZLX");
							email.DW = jsonObj.getString("DW");
							email.XMGS = jsonObj.getString("XMGS");
							email.XCZT = jsonObj.getString("XCZT");
							email.WCQX = jsonObj.getString("WCQX");
							email.SLZZ_WHSJ = jsonObj.getString("SLZZ_WHSJ");
							email.SLZZ_WHRID = jsonObj.getString("SLZZ_WHRID");
							email.SLZZ_WHR = jsonObj.getString("SLZZ_WHR");
							email.SLZZ_WZ = jsonObj.getString("SLZZ_WZ");
							email.SLZZ_WFID = jsonObj.getString("SLZZ_WFID");
							email.SLZZ_WFInst = jsonObj
									.getString("SLZZ_WFInst");
							email.SLZZ_WPID = jsonObj.getString("SLZZ_WPID");
							email.SLZZ_Awaiter = jsonObj
									.getString("SLZZ_Awaiter");
							email.SLZZ_Handler = jsonObj
									.getString("SLZZ_Handler");
							email.SLZZ_JD = jsonObj.getString("SLZZ_JD");
							email.SLZZ_WD = jsonObj.getString("SLZZ_WD");
							email.sAwaiter = jsonObj.getString("sAwaiter");
							email.sHandler = jsonObj.getString("sHandler");
							email.sWPName = jsonObj.getString("sWPName");
							email.XMWZ = jsonObj.getString("XMWZ");
							email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
							email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
							email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
							email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
							email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
							email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
							email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
							email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
							email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
							email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
							email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
							String SLZZFJ_FullName = "";
							String SLZZFJ_WHRID = "";
							for (int a = 0; a < jsonObjs5.length(); a++) {
								JSONObject jsonObj5 = (JSONObject) jsonObjs5
										.opt(a);
								if (SLZZFJ_FullName != "")
									SLZZFJ_FullName += ",";
								SLZZFJ_FullName += jsonObj5
										.getString("SLZZFJ_FullName");
								if (SLZZFJ_WHRID != "")
									SLZZFJ_WHRID += ",";
								SLZZFJ_WHRID += jsonObj5
										.getString("SLZZFJ_WHRID");
							}
							email.setSLZZFJ_FullName(SLZZFJ_FullName);
							email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
							Log.d("点赞人12", email.getSLZZFJ_FullName());

							String zt = "";
							String name = "";
							for (int b = 0; b < jsonObjs6.length(); b++) {
								JSONObject jsonObj6 = (JSONObject) jsonObjs6
										.opt(b);
								if (zt != "")
									zt += ",";
								zt += jsonObj6.getString("zt");
								if (name != "")
									name += ",";
								name += jsonObj6.getString("name");
							}
							email.setZt(zt);
							email.setName(name);
							// The first page goes to the handler, which fills listItems on the UI thread.
							rows.add(email);
						}
						Message msg = new Message();
						msg.getData().putString("record", aa[4]);
						msg.what = WHAT_DID_LOAD_DATA;
						msg.obj = rows;
						handler.sendMessage(msg);
					} catch (Exception e) {
						// 解析失败时不更新列表
						EmailPageNo--;
						handler.sendEmptyMessage(3);
					}
				}
			}.start();
		} else {
			// The OK button only closes the dialog; nothing here tries the fetch again.
			new AlertDialog.Builder(getActivity())
					.setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}

	}

	/**
	 * Created with the fragment, so its messages run on the thread that made it, the UI thread.
	 * Every change to listItems, the adapter and the list views happens in these cases.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				// Appends the first page to listItems and rebuilds the adapter over it, then ends
				// both the load and the load-more indicators.
				listItems.addAll((List<MyBean>) msg.obj);
				record = msg.getData().getString("record");
				setData(listItems);
				mPullDownView.notifyDidLoad();
				mPullDownView.notifyDidMore();
				zs.setText("总数:" + record + "个");
				break;

			case WHAT_DID_REFRESH:
				// Clears the old list, then takes the worker's list as listItems; later load-more
				// pages are appended to this list.
				listItems.clear();
				listItems = (List<MyBean>) msg.obj;
				// The shown total is replaced by the count from this reply.
				record = msg.getData().getString("record");
				listViewAdapter.setmes((List<MyBean>) msg.obj);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();
				zs.setText("总数:" + record + "个");
				break;

			case WHAT_DID_MORE:
				// A page asked for before a refresh doesn't follow its page 1, nor its count.
				if (msg.arg1 == refreshes) {
					listItems.addAll((List<MyBean>) msg.obj);
					record = msg.getData().getString("record");
				}
				// Runs even for a stale page, so the indicator still ends and the view shows
				// listItems as it stands.
				listViewAdapter.setmes(listItems);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();
				zs.setText("总数:" + record + "个");
				break;
			// A fetch got no reply or one it could not read: the list stays, the indicators end.
			case 3:
				mPullDownView.notifyDidLoad();
				mPullDownView.notifyDidRefresh();
				mPullDownView.notifyDidMore();
				break;
			// Handles the reply of DelSLZZ, carried in msg.obj; only "1" shows the toast and
			// reloads, any other reply (or none) does nothing.
			case 4:
				// Putting the literal first keeps a null reply from throwing.
				if ("1".equals(msg.obj)) {
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT)
							.show();
					// Reloads page 1 with the current filters.
					onRefresh();
				}
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	// 按钮返回
	public void btn_back(View v) {
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	// 按钮刷新
	public void Refresh(View v) {
		// Does the same as a pull-down refresh: page 1 with the current filters.
		onRefresh();
	}

	/**
	 * Deletes the record with this id on a worker thread; the reply goes in msg.obj to the
	 * handler's case 4.
	 */
	public void DelSLZZ(final String id) {
		new Thread(new Runnable() {
			public void run() {

				// Pairs the name id with the given id; the other slots are empty and the int slot
				// is 0.
				String json2 = WebServiceUtil.everycanforStr2("id", "", "", "", "",
						"", id, "", "", "", "", 0, "DelSLZZ");
				Message msg = new Message();
				msg.what = 4;
				msg.obj = json2;
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * Filter accessors. A new value takes effect at the next fetch, since each worker reads the
	 * fields when it calls the service; none of them starts a fetch.
	 */
	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}

	public String getHdmc() {
		return hdmc;
	}

	public void setHdmc(String hdmc) {
		this.hdmc = hdmc;
	}

	public String getZzlx() {
		return zzlx;
	}

	public void setZzlx(String zzlx) {
		this.zzlx = zzlx;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getXczt() {
		return xczt;
	}

	/**
	 * Replaces the xczt first taken from the arguments.
	 */
	public void setXczt(String xczt) {
		this.xczt = xczt;
	}

}
