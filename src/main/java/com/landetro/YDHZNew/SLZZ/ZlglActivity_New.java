/*
 * Shows a pull-down list of records read page by page from the GetSLZZList service call, filtered
 * by the stored spname, the state and type extras and the xmmc, hdmc, zzlx, dw and xczt fields.
 * getListItems loads the first page at start, onRefresh reloads page 1 and onMore fetches the next
 * page. Each runs its own background thread that parses the JSON reply into MyBean rows. The
 * threads never touch views: they post the rows to the main-looper handler, which updates
 * listItems, the adapter and the PullDownView indicators. EmailPageNo and refreshes hold the
 * paging state shared between these calls.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * The two-argument AlertDialog.Builder constructor used by the search dialog takes a theme, and
 * that constructor needs API level 11 (Honeycomb).
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZlglActivity_New extends Activity implements PullDownView.OnPullDownListener,AdapterView.OnItemClickListener
{
	private String json;
	private String json2;
	private String json3;
	/**
	 * Rows shown so far, in page order. Only the handler changes it, on the main thread: it
	 * appends to it or swaps it for a refresh reply's own list object.
	 */
	private List<MyBean> listItems = new ArrayList<MyBean>();
	private PullDownView mPullDownView;
	public static final String TAG = "MainActivity";
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	/**
	 * Sent as pageIndex. It starts at 1, onMore raises it before fetching, onRefresh resets it to
	 * 1, and a failed load lowers it again. Example: a failed first load leaves 0, so the next
	 * onMore asks for page 1 again.
	 */
	private int EmailPageNo = 1;// 页数
	/** Counts the refreshes; a load-more asked for before the latest one is dropped. */
	private int refreshes = 0;
	/**
	 * Used only in the refresh log line; every fetch names GetSLZZList itself.
	 */
	private String methodString = "GetZLListDCL";
	protected static final int ADD_ADPATER = 1;
	protected static final int ADD_DZGG = 1;
	/**
	 * Runs on the main looper. WHAT_DID_LOAD_DATA is the first load, WHAT_DID_REFRESH carries a
	 * new page 1 list in msg.obj, WHAT_DID_MORE carries the next page's rows in msg.obj, and 3
	 * says a fetch failed.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case WHAT_DID_LOAD_DATA:
				// The first page is appended and setData builds a fresh adapter over listItems,
				// replacing the empty one made in onCreate.
				listItems.addAll((List<MyBean>) msg.obj);
				setData(listItems);

				mPullDownView.notifyDidLoad();

				mPullDownView.notifyDidMore();

				break;

			case WHAT_DID_REFRESH:
				// The old list is emptied first, then listItems becomes the reply's list object
				// itself, so later pages append into that object.
				listItems.clear();
				listItems = (List<MyBean>) msg.obj;

				listViewAdapter.setmes((List<MyBean>) msg.obj);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidRefresh();

				break;

			case WHAT_DID_MORE:
				// Appends the next page's rows on the UI thread, then points the adapter at the
				// list and redraws it. A page asked for before a refresh doesn't follow its page 1.
				if (msg.arg1 == refreshes)
					listItems.addAll((List<MyBean>) msg.obj);
				// setmes gets listItems even when the rows were dropped, so the list redraws as it
				// stood and the more indicator still ends. Example: refreshes is 0 when onMore
				// asks for page 2; a refresh then makes it 1, so that reply's arg1 of 0 no longer
				// matches and its rows are skipped.
				listViewAdapter.setmes(listItems);
				listViewAdapter.notifyDataSetChanged();
				mPullDownView.notifyDidMore();
				break;

			case 3:
				// No reply or one that could not be read: the list stays, the indicators end.
				mPullDownView.notifyDidLoad();
				mPullDownView.notifyDidRefresh();
				mPullDownView.notifyDidMore();
				break;
			}
		}
	};
	/**
	 * setData replaces it on the first load; refresh and load-more keep this adapter and hand it
	 * rows through setmes.
	 */
	private ZLListViewAdapter_N listViewAdapter;
	private ListView listview;
	private AlertDialog dlg;
	/**
	 * True while the search dialog is open, so another tap on serch opens no second dialog;
	 * cancel, the negative button and the positive button each set it back to false.
	 */
	private boolean iswebbing = false;
	private TextView zs;
	private Button serch;
	private String searchstr = "";
	private String state = "";
	private String str = "";
	private String type = "";
	private String spname;
	private String searchname = "";
	private TextView title;
	private ImageView chat;
	RelativeLayout bt;
	/**
	 * These five filters go out with every fetch. Changing one has no effect until the next first
	 * load, onRefresh or onMore.
	 */
	private String xmmc = "";// 项目名称
	private String hdmc = "";// 河道名称
	private String zzlx = "";// 整治类型
	private String dw = "";// 单位
	private String xczt = "";// 巡查状态
	
	/**
	 * Set to each new instance in onCreate, so it points at the most recently created one and
	 * gives static access to its setters and Refresh.
	 */
	public static ZlglActivity_New listact;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlgl2_1);
		listact = this;
		// getStringExtra gives null when the starting intent lacks the extra, and state and type
		// are sent to the service as they are.
		this.state = this.getIntent().getStringExtra("state");
		this.type = this.getIntent().getStringExtra("type");
		mPullDownView = (PullDownView) findViewById(R.id.list);
		this.serch = (Button) this.findViewById(R.id.serch);
		// spname from the ydjtLogin preferences is sent as userID, and it is "" when none was
		// stored.
		this.spname = this.getSharedPreferences("ydjtLogin",Context.MODE_PRIVATE).getString("spname", "");
		this.title = (TextView) this.findViewById(R.id.title);
		this.bt = (RelativeLayout) this.findViewById(R.id.bt);
		this.chat = (ImageView) this.findViewById(R.id.chat);
		this.bt.setVisibility(View.GONE);

		mPullDownView.setOnPullDownListener(this);
		listview = mPullDownView.getListView();
		// The handler runs on this same main thread, so the reply can only be handled after
		// onCreate returns. That means the adapter below is always attached before setData
		// replaces it.
		getListItems();
		listViewAdapter = new ZLListViewAdapter_N(this, listItems);
		listview.setAdapter(listViewAdapter);
		listview.setOnItemClickListener(this);
		// 允许自动加载更多
		mPullDownView.enableAutoFetchMore(true, 0);

		serch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!iswebbing)
				{
					// Set before the dialog is built, so repeated taps while it is open are
					// ignored.
					iswebbing = true;
					final EditText inputServer = new EditText(ZlglActivity_New.this);
					new AlertDialog.Builder(ZlglActivity_New.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请输入查询内容").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							iswebbing = false;
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface arg0)
						{
							iswebbing = false;
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The typed text becomes the xmmc filter, and onRefresh reloads page 1
							// with it; the other four filters keep their values.
							xmmc = inputServer.getText().toString();
							onRefresh();
							iswebbing = false;
							dialog.dismiss();
						}
					}).show();
				}
			}
		});
		this.chat.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				// Starts searchwin2 with an empty bundle through startActivity, not for a result,
				// so no reply comes back to this activity through this call.
				intent.setClass(ZlglActivity_New.this, searchwin2.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				ZlglActivity_New.this.startActivity(intent);
			}

		});
	}

	@Override
	public void onRefresh()
	{
		// Page 1 is set and the refresh count raised on the main thread before the thread starts,
		// so a load-more still in flight now carries an older count and its rows are skipped.
		this.EmailPageNo = 1;
		refreshes++;
		new Thread()
		{
			@SuppressWarnings("unused")
			public void run()
			{
				List<MyBean> list = new ArrayList<MyBean>();
				// The eleven name strings line up by position with the eleven values after them
				// (userID with spname, pageIndex with EmailPageNo), ending with the method name.
				// All three fetches make this same call and differ only in the page number.
				String json = WebServiceUtil.everycanforStrxmgl1("userID","state","type", "xmmc", "hdmc","zzlx","pageIndex" ,"dw","xczt","","",spname, state, type,xmmc,hdmc,zzlx,EmailPageNo,dw,xczt,"","","GetSLZZList");
				Log.d("yin", methodString + ":" + json);
				// A null reply or the literal "0" keeps the list; only the indicator ends (case 3).
				if (json != null && !json.equals("0"))
				{
					JSONTokener tokener = new JSONTokener(json);
					// getString throws if any row lacks any of these keys. That ends the whole
					// loop, so the page is dropped and only case 3 is sent.
					try
					{
						// A reply whose top level is not a JSON object fails this cast, and the
						// catch below turns that into case 3 like any other parse error.
						JSONObject person = (JSONObject) tokener.nextValue();
						JSONArray jsonObjs = person.getJSONArray("rows");
						
						for (int i = 0; i < jsonObjs.length(); i++)
						{
							MyBean email = new MyBean();
							
							// 初始化list对象
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							JSONObject jsonObj5 = null;
							JSONObject jsonObj6 = null;
							
							// 把数组包成对象后再解析
							String json2 = jsonObj.getString("DocAttachment");
							// The field's text is an array, so it is wrapped in an object before
							// JSONTokener reads it. Example: [{...}] becomes
							// {"DocAttachment":[{...}]}, and getJSONArray then returns the inner
							// array.
							json2 = json2.replace("[", "{\"DocAttachment\":[");
							json2 = json2.replace("]", "]}");
							System.out.println("1111"+json2);
							JSONObject person2 = (JSONObject)new JSONTokener(json2).nextValue();
							JSONArray jsonObjs5 = person2.getJSONArray("DocAttachment");		
							
							// The workflow list gets the same wrapping under its own key, so
							// person3 yields it as an array.
							String json3 = jsonObj.getString("WorkFlowInfoList");
							json3 = json3.replace("[", "{\"WorkFlowInfoList\":[");
							json3 = json3.replace("]", "]}");
							System.out.println("1111"+json3);
							JSONObject person3 = (JSONObject)new JSONTokener(json3).nextValue();
							JSONArray jsonObjs6 = person3.getJSONArray("WorkFlowInfoList");		
							
							// 初始化email对象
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
							email.XMWZ = jsonObj.getString("XMWZ");
							email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
							email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
							email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
							email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
							email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
							email.sWPName = jsonObj.getString("sWPName");
							email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
							email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
							email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
							email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
							email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
							email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
							
							String SLZZFJ_FullName="";
							String SLZZFJ_WHRID="";
							// Joins each attachment's SLZZFJ_FullName and SLZZFJ_WHRID into two
							// comma-separated strings kept in step, so the nth entries belong
							// together. Two attachments a and b give "a,b". An empty array leaves
							// both strings empty.
							for(int j1=0;j1<jsonObjs5.length();j1++){
								jsonObj5 = (JSONObject) jsonObjs5.opt(j1);
								if(SLZZFJ_FullName != "")
								{
									SLZZFJ_FullName += ",";
								}
								SLZZFJ_FullName+=jsonObj5.getString("SLZZFJ_FullName");
								if(SLZZFJ_WHRID != "")
								{
									SLZZFJ_WHRID+=",";
								}
								SLZZFJ_WHRID+=jsonObj5.getString("SLZZFJ_WHRID");
							}
							email.setSLZZFJ_FullName(SLZZFJ_FullName);
							email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
							
							String zt="";
							String name="";
							// Same joining for the workflow entries: zt and name values stay
							// aligned by position.
							for(int j1=0;j1<jsonObjs6.length();j1++){
							jsonObj6 = (JSONObject) jsonObjs6.opt(j1);
							if(zt != "")
							{
								zt+=",";
							}
							zt+=jsonObj6.getString("zt");
							if(name != "")
							{
								name+=",";
							}
							name+=jsonObj6.getString("name");
							}
							email.setZt(zt);
							email.setName(name);
						
							list.add(email);
						}
		
						// 发送消息给Handler
						Message msg = new Message();
						// The whole page goes out in one message, and the return skips the failure
						// message after the try.
						msg.what = WHAT_DID_REFRESH;
						msg.obj = list;
						handler.sendMessage(msg);
						return;
							
					} catch (Exception e)
					{
						// 解析失败时不更新列表
					}
				}
				// No page rollback is needed here, because EmailPageNo was already set to 1 before
				// the thread started.
				handler.sendEmptyMessage(3);
			}
		}.start();
	}

	@Override
	public void onMore()
	{
		EmailPageNo++;
		// Records which refresh this page belongs to; the handler and the rollback below both
		// compare it with refreshes.
		final int asked = refreshes;
		new Thread()
		{
			public void run()
			{
				final List<MyBean> rows = new ArrayList<MyBean>();
				// Asks for the page number in EmailPageNo when this line runs, with the same
				// filters as a refresh.
				String json = WebServiceUtil.everycanforStrxmgl1("userID","state","type", "xmmc", "hdmc","zzlx","pageIndex" ,"dw","xczt","","",spname, state, type,xmmc,hdmc,zzlx,EmailPageNo,dw,xczt,"","","GetSLZZList");
				if (json != null && !json.equals("0"))
				{
					JSONTokener tokener = new JSONTokener(json);
					try
					{
						JSONObject person = (JSONObject) tokener.nextValue();
						// A reply with no rows array throws here, so the page is rolled back the
						// same way as an unreadable reply.
						JSONArray jsonObjs = person.getJSONArray("rows");
						
						// Rows are collected one by one. If a later row throws, no WHAT_DID_MORE is
						// sent and the page is dropped.
						for (int i = 0; i < jsonObjs.length(); i++)
						{
							MyBean email = new MyBean();
							
							// 初始化list对象
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							JSONObject jsonObj5 = null;
							JSONObject jsonObj6 = null;
							
							String json2 = jsonObj.getString("DocAttachment");
							json2 = json2.replace("[", "{\"DocAttachment\":[");
							json2 = json2.replace("]", "]}");
							System.out.println("1111"+json2);
							JSONObject person2 = (JSONObject)new JSONTokener(json2).nextValue();
							JSONArray jsonObjs5 = person2.getJSONArray("DocAttachment");		
							
							String json3 = jsonObj.getString("WorkFlowInfoList");
							json3 = json3.replace("[", "{\"WorkFlowInfoList\":[");
							json3 = json3.replace("]", "]}");
							System.out.println("1111"+json3);
							JSONObject person3 = (JSONObject)new JSONTokener(json3).nextValue();
							JSONArray jsonObjs6 = person3.getJSONArray("WorkFlowInfoList");		
							
							// 初始化email对象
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
							email.XMWZ = jsonObj.getString("XMWZ");
							email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
							email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
							email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
							email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
							email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
							email.sWPName = jsonObj.getString("sWPName");
							email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
							email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
							email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
							email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
							email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
							email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
							
							String SLZZFJ_FullName="";
							String SLZZFJ_WHRID="";
							for(int j1=0;j1<jsonObjs5.length();j1++){
								jsonObj5 = (JSONObject) jsonObjs5.opt(j1);
								if(SLZZFJ_FullName != "")
								{
									SLZZFJ_FullName += ",";
								}
								SLZZFJ_FullName+=jsonObj5.getString("SLZZFJ_FullName");
								if(SLZZFJ_WHRID != "")
								{
									SLZZFJ_WHRID+=",";
								}
								SLZZFJ_WHRID+=jsonObj5.getString("SLZZFJ_WHRID");
							}
							email.setSLZZFJ_FullName(SLZZFJ_FullName);
							email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
							Log.d("点赞人12", email.getSLZZFJ_FullName());
					
							String zt="";
							String name="";
							for(int j1=0;j1<jsonObjs6.length();j1++){
							jsonObj6 = (JSONObject) jsonObjs6.opt(j1);
							if(zt != "")
							{
								zt+=",";
							}
							zt+=jsonObj6.getString("zt");
							if(name != "")
							{
								name+=",";
							}
							name+=jsonObj6.getString("name");
							}
							email.setZt(zt);
							email.setName(name);
						
							// Collected here; the handler appends them to listItems on the UI thread.
							rows.add(email);
						}
						
						// 发送消息给Handler
						Message msg = new Message();
						msg.what = WHAT_DID_MORE;
						msg.obj = rows;
						// arg1 carries the refresh count taken when this page was asked for, since
						// msg.obj holds only the rows.
						msg.arg1 = asked;
						handler.sendMessage(msg);
						return;
							
					} catch (Exception e)
					{
						// 解析失败时不更新列表
					}
				}
				// The page not read is asked for again next time, unless a refresh has begun anew.
				if (asked == refreshes)
					EmailPageNo--;
				handler.sendEmptyMessage(3);
			}
		}.start();
	}

	/**
	 * Builds a new adapter over the given list and attaches it. Only the first-load case calls
	 * this; later updates go through setmes on the same adapter.
	 */
	private void setData(List<MyBean> listitem)
	{
		listViewAdapter = new ZLListViewAdapter_N(this, listitem);
		listview.setAdapter(listViewAdapter);
	}

	/**
	 * Loads the page in EmailPageNo, which is 1 at start, only when NetHelper reports a
	 * connection. Otherwise it shows a notice and starts no fetch, so the list stays empty until a
	 * pull or Refresh.
	 */
	private void getListItems()
	{
		boolean havenet = NetHelper.IsHaveInternet(this);
		if (havenet)
		{
			new Thread()
			{
				public void run()
				{
					final List<MyBean> rows = new ArrayList<MyBean>();
					// Same call as onRefresh and onMore, sent once at start with the filters still
					// at their starting values.
					String json = WebServiceUtil.everycanforStrxmgl1("userID","state","type", "xmmc", "hdmc","zzlx","pageIndex" ,"dw","xczt","","",spname, state, type,xmmc,hdmc,zzlx,EmailPageNo,dw,xczt,"","","GetSLZZList");
					if (json != null && !json.equals("0"))
					{
						JSONTokener tokener = new JSONTokener(json);
						try
						{
							JSONObject person = (JSONObject) tokener.nextValue();
							JSONArray jsonObjs = person.getJSONArray("rows");
							for (int i = 0; i < jsonObjs.length(); i++)
							{
								// 初始化array对象 
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);

								// 初始化email对象
								MyBean email = new MyBean();
								JSONObject jsonObj5 = null;
								JSONObject jsonObj6 = null;
								
								String json2 = jsonObj.getString("DocAttachment");
								json2 = json2.replace("[", "{\"DocAttachment\":[");
								json2 = json2.replace("]", "]}");
								System.out.println("1111"+json2);
								JSONObject person2 = (JSONObject)new JSONTokener(json2).nextValue();
								JSONArray jsonObjs5 = person2.getJSONArray("DocAttachment");		
								
								String json3 = jsonObj.getString("WorkFlowInfoList");
								json3 = json3.replace("[", "{\"WorkFlowInfoList\":[");
								json3 = json3.replace("]", "]}");
								System.out.println("1111"+json3);
								JSONObject person3 = (JSONObject)new JSONTokener(json3).nextValue();
								JSONArray jsonObjs6 = person3.getJSONArray("WorkFlowInfoList");
								// 初始化email对象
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
								email.SLZZ_ZD1 = jsonObj.getString("SLZZ_ZD1");
								email.SLZZ_ZD2 = jsonObj.getString("SLZZ_ZD2");
								email.SLZZ_ZD3 = jsonObj.getString("SLZZ_ZD3");
								email.SLZZ_ZD4 = jsonObj.getString("SLZZ_ZD4");
								email.SLZZ_ZD5 = jsonObj.getString("SLZZ_ZD5");
								email.SLZZ_GRPID = jsonObj.getString("SLZZ_GRPID");
								email.XMWZ = jsonObj.getString("XMWZ");
								email.SLZZ_BY1 = jsonObj.getString("SLZZ_BY1");
								email.SLZZ_BY2 = jsonObj.getString("SLZZ_BY2");
								email.SLZZ_BY3 = jsonObj.getString("SLZZ_BY3");
								email.SLZZ_BY4 = jsonObj.getString("SLZZ_BY4");
								email.SLZZ_BY5 = jsonObj.getString("SLZZ_BY5");
								
								String SLZZFJ_FullName="";
								String SLZZFJ_WHRID="";
								for(int j1=0;j1<jsonObjs5.length();j1++){
									jsonObj5 = (JSONObject) jsonObjs5.opt(j1);
									if(SLZZFJ_FullName != "")
									{
										SLZZFJ_FullName += ",";
									}
									SLZZFJ_FullName+=jsonObj5.getString("SLZZFJ_FullName");
									if(SLZZFJ_WHRID != "")
									{
										SLZZFJ_WHRID+=",";
									}
									SLZZFJ_WHRID+=jsonObj5.getString("SLZZFJ_WHRID");
								}
								email.setSLZZFJ_FullName(SLZZFJ_FullName);
								email.setSLZZFJ_WHRID(SLZZFJ_WHRID);
								Log.d("点赞人12", email.getSLZZFJ_FullName());
								
								String zt="";
								String name="";
								for(int j1=0;j1<jsonObjs6.length();j1++){
								jsonObj6 = (JSONObject) jsonObjs6.opt(j1);
								if(zt != "")
								{
									zt+=",";
								}
								zt+=jsonObj6.getString("zt");
								if(name != "")
								{
									name+=",";
								}
								name+=jsonObj6.getString("name");
								}
								email.setZt(zt);
								email.setName(name);
								
								rows.add(email);
							}
							// 发送消息给Handler
							Message msg = new Message();
							// WHAT_DID_LOAD_DATA makes the handler append these rows and build the
							// adapter through setData.
							msg.what = WHAT_DID_LOAD_DATA;
							msg.obj = rows;
							handler.sendMessage(msg);
							return;
						} catch (Exception e)
						{
							// 解析失败时不更新列表
						}
					}
					// Lowered with no refresh check, unlike onMore; on a failed first load this
					// takes EmailPageNo from 1 to 0.
					EmailPageNo--;
					handler.sendEmptyMessage(3);
				}
			}.start();
		} else
		{
			// The OK button's listener does nothing, so tapping it only closes the notice.
			new AlertDialog.Builder(ZlglActivity_New.this).setMessage("请检查网络连接设置！").setTitle("无网络连接").setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		
	}
	/**
	 * Takes a View, the form Android's android:onClick layout attribute needs, and only closes the
	 * activity.
	 */
	public void btn_back(View v)
	{
			finish();
		
	}
	/**
	 * Same View-taking form; reloads page 1 through onRefresh, exactly as a pull-down does.
	 */
	public void Refresh(View v)
	{
		
		this.onRefresh();
	}
	public String getXmmc() {
		return xmmc;
	}

	/**
	 * The setters only store a filter value; call onRefresh or Refresh afterwards for the list to
	 * show rows matching it.
	 */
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

	public void setXczt(String xczt) {
		this.xczt = xczt;
	}

}
