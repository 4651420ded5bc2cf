/*
 * Shows a paged list of patrol records for the logged-in person, fetched from a web service
 * through WebServiceUtil with the method name JZXS_List. onCreate reads login values from shared
 * preferences, binds the header views, then getListItems runs the first fetch on a worker thread.
 * Each fetch stores its raw JSON in its own field and posts a message; the handler parses it into
 * ZDXZ_listBean and updates the list: message 1 for the first load, 2 for pull-to-refresh, 3 for
 * load-more. PageNo and webbing are shared by these paths, and webbing keeps a refresh and a
 * load-more from overlapping.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.YDHZNew.NoScrollGridView;
import com.landetro.YDHZNew.R;
import com.landetro.model.ZDXZ_listBean;
import com.landetro.YDHZNew.ImagePagerActivity;
import com.landetro.photo.MyGridAdapter3;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi" })
public class Activity_XZXX extends Activity {
	private TextView title;
	private Button bqb, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13;
	private LinearLayout dyc, nyc, wfc, bcc, wxc, xfc, hbkjc, xxc, ydc, xykfq,
			kfq, ylc, hjc;
	private ImageView sosu;
	private TextView t1, t2;
	private TextView zs;
	private TextView BT;
	private Button serch;

	private String record;
	private String spname;
	private AlertDialog dlg;
	private String json;
	private List<ZDXZ_listBean.DataItem> listItems = new ArrayList<ZDXZ_listBean.DataItem>();
	private MyAdapter mAdapter;
	private RefreshListView listview;
	// Read from the ydjtLogin preferences in onCreate; upersonid is sent with every list request,
	// so each fetch covers only this person's records.
	private String ubmid, uxm, udh = "", ubz, upersonid;
	private String wantto = "";
	private String startDate = "";
	private String endDate = "";
	private String search = "";
	// One-based page index sent with each request; Refresh sets it back to 1 and load-more raises
	// it before fetching.
	private int PageNo = 1;
	private boolean iswebbing = false;
	private String yearnd = "";
	private String json2, json3;
	private Dialog progressDialog;
	public static Activity_XZXX listact;
	private Button xj;
	private String proProfession = "";
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	protected static final int ADD_ADPATER = 1;
	private String searchstr = "";
	private String searchname = "";
	protected static final int ADD_DZGG = 1;
	private String role = "0";
	// True while a refresh or load-more request is running; only the handler sets it back to
	// false, once the matching message arrives.
	private boolean webbing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xhjl);
		// Publishes this instance in the static field listact, replacing any earlier one.
		listact = this;
		spname = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE)
				.getString("spname", "");
		ubmid = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE)
				.getString("ubmid", "");
		uxm = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE)
				.getString("uxm", "");
		udh = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE)
				.getString("udh", "");
		ubz = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString(
				"ubz", "");
		upersonid = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE)
				.getString("upersonid", "");
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		findview();
		getListItems();

	}

	private void findview() {
		zs = (TextView) findViewById(R.id.zs);
		BT = (TextView) findViewById(R.id.textView1);
		serch = (Button) findViewById(R.id.serch);
		BT.setText("巡桩记录");
		serch.setText("新建");
		// The header button is relabelled here and opens ZDXZActivity instead of a search.
		serch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent();
				intent2.setClass(Activity_XZXX.this, ZDXZActivity.class);
				startActivity(intent2);

			}
		});
	}

	// Called from the first-load message, so the adapter and the refresh listeners exist only once
	// that first response has come back; messages 2 and 3 depend on mAdapter set here.
	private void setInfo() {
		mAdapter = new MyAdapter(Activity_XZXX.this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				if (!webbing) {
					webbing = true;
					// The page number goes up before the request, so after the first page PageNo 1
					// becomes 2 and page 2 is asked for; message 3 appends that page or, on an
					// empty reply, lowers PageNo back to 1.
					PageNo++;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The result goes to json2 and not to json or json3, so a load-more
							// reply never replaces the data a refresh reads.
							json2 = WebServiceUtil
									.everycanforStrxmgl1("pageSize", "startDate",
											"endDate", "personID", "jzmc",
											"jzgcmc", "pageIndex", "jzjd",
											"jzsq", "", "", "20", "", "",
											upersonid, "", "", PageNo, "",
											"", "", "", "JZXS_List");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					// A request is already running, and its handler shows its page. This only stops
					// the load-more indicator.
					listview.onRefreshFinish();
				}

			}
		});

	}

	public void Refresh() {
		if (!webbing) {
			webbing = true;
			// Set before the thread starts, because the worker reads PageNo when it builds the
			// request.
			PageNo = 1;
			new Thread(new Runnable() {

				@Override
				public void run() {
					json3 = WebServiceUtil
							.everycanforStrxmgl1("pageSize", "startDate",
									"endDate", "personID", "jzmc", "jzgcmc",
									"pageIndex", "jzjd", "jzsq", "", "", "20",
									"", "", upersonid, "", "", PageNo, "", "",
									"", "", "JZXS_List");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// A request is already running, and its handler shows its result. This only stops the
			// pull-to-refresh indicator.
			listview.onRefreshFinish();
		}
	}

	// Created on the main thread, so handleMessage runs there and may touch the views that the
	// worker threads must not.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// the loading dialog is closed whether or not data came back
				progressDialog.dismiss();
				// A null, empty or literal "null" reply is skipped, and the list keeps the empty
				// list it started with, so setInfo still shows an empty list.
				if ((json != null) && (!json.equals("")) && (!json.equals("null"))) {
					ZDXZ_listBean jj = JSONObject.parseObject(json, ZDXZ_listBean.class);
					if (jj.getData() != null)
						listItems = jj.getData();
				}
				// Runs even when nothing was parsed, so the list always gets an adapter after the
				// first load returns.
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {

				if ((json3 != null) && (!json3.equals("")) && (!json3.equals("null"))) {
					// Cleared before parsing; if the reply has no data, listItems stays this
					// cleared list and the adapter, which holds the same list object, shows
					// nothing.
					if (listItems != null)
						listItems.clear();
					ZDXZ_listBean jj = JSONObject.parseObject(json3, ZDXZ_listBean.class);
					if (jj.getData() != null)
						listItems = jj.getData();
					// The parsed data is a new list object, while the adapter still holds the old
					// one, so it has to be handed over before notifyDataSetChanged.
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			} else if (msg.what == 3) {
				if ((json2 != null) && (!json2.equals("")) && (!json2.equals("null"))) {
					ZDXZ_listBean jj = JSONObject.parseObject(json2, ZDXZ_listBean.class);
					List<ZDXZ_listBean.DataItem> temp = jj.getData();
					if (temp != null) {
						// Appends to the same list object the adapter already holds, so rows from
						// earlier pages stay in front of the new ones.
						listItems.addAll(temp);
						mAdapter.setmes(listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					} else {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();

					}
				} else {
					// the page was not fetched: the next load-more asks for it again
					PageNo--;
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			}
		}
	};

	// Keeps its own reference to the item list; the activity swaps it through setmes whenever it
	// replaces listItems.
	public class MyAdapter extends BaseAdapter {
		DisplayImageOptions options;
		private Context context;
		private LayoutInflater listContainer; // 视图容器
		private List<ZDXZ_listBean.DataItem> listItems;// 数据集合

		public MyAdapter(Context context,
				List<ZDXZ_listBean.DataItem> listItems2) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			listItems = listItems2;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
					.build();
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public void setmes(List<ZDXZ_listBean.DataItem> list) {
			listItems = list;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int index = position;
			final ListItemView listItemView; // 自定义控件集合
			// Row views are recycled: a new row is inflated and its child views looked up once,
			// then kept in the tag and reused on later calls.
			if (convertView == null) {
				listItemView = new ListItemView();
				// 获取列表项布局文件的视图
				convertView = listContainer
						.inflate(R.layout.listview_xzjl, null);
				listItemView.image = (ImageView) convertView
						.findViewById(R.id.im1);
				listItemView.text01 = (TextView) convertView
						.findViewById(R.id.text1);
				listItemView.text02 = (TextView) convertView
						.findViewById(R.id.text2);
				listItemView.text03 = (TextView) convertView
						.findViewById(R.id.text3);
				listItemView.text04 = (TextView) convertView
						.findViewById(R.id.text4);
				listItemView.text05 = (TextView) convertView
						.findViewById(R.id.text5);
				listItemView.text06 = (TextView) convertView
						.findViewById(R.id.text6);
				listItemView.detail = (NoScrollGridView) convertView
						.findViewById(R.id.gridView);
				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// 设置文字和图片
			listItemView.text01.setText(listItems.get(position).getJzInfo()
					.getJZ_MC());
			// Each field is shown as a label followed by the value in a blue font tag, rendered as
			// HTML.
			listItemView.text02.setText(Html.fromHtml("河道名称: "
					+ "<font color='#3592D1'>"
					+ listItems.get(position).getJzInfo().getJZ_GCMC()
					+ "</font> "));
			listItemView.text03.setText(Html.fromHtml("巡桩员: "
					+ "<font color='#3592D1'>"
					+ listItems.get(position).getHzInfo().getJZHZ_PName()
					+ "</font> "));
			listItemView
					.text04.setText(Html.fromHtml("时间: "
							+ "<font color='#3592D1'>"
							+ listItems.get(position).getJZXS_WHSJ()
							+ "</font> "));
			listItemView.text06.setText(Html.fromHtml("位置: "
					+ "<font color='#3592D1'>"
					+ listItems.get(position).getJZXS_WZ() + "</font> "));
			listItemView.text05.setText(Html.fromHtml("备注: "
					+ "<font color='#3592D1'>"
					+ listItems.get(position).getJZXS_BZ() + "</font> "));

			List<ZDXZ_listBean.FjListItem> Tpll = listItems.get(position).getFjList();
			if ((Tpll != null) && (Tpll.size() != 0)) {

				// Three arrays per attachment: full viewer URLs under FJuploadfiles/, the raw file
				// names, and thumbnail URLs under uploadfile/ with every underscore removed; for a
				// name a_b.jpg the last one ends in uploadfile/ab.jpg.
				final String[] TP_urls = new String[Tpll.size()];
				final String[] TP_urls2 = new String[Tpll.size()];
				final String[] TP_urls3 = new String[Tpll.size()];

				for (int i = 0; i < Tpll.size(); i++) {
					TP_urls[i] = WebServiceUtil.SERVICE_URL2 + "FJuploadfiles/"
							+ Tpll.get(i).getJZXSFJ_FullName();
					TP_urls2[i] = Tpll.get(i).getJZXSFJ_FullName();
					TP_urls3[i] = WebServiceUtil.SERVICE_URL2 + "uploadfile/"
							+ Tpll.get(i).getJZXSFJ_FullName().replace("_", "");
				}
				if ((TP_urls.length > 0) && !TP_urls[0].equals("")) {
					listItemView.detail.setVisibility(View.VISIBLE);
					MyGridAdapter3 gridAdapter = new MyGridAdapter3(TP_urls3, TP_urls2, context);
					listItemView.detail.setAdapter(gridAdapter);
					listItemView.detail
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									// This position is the index of the tapped grid cell, not the
									// list row, and indexes the FJuploadfiles URLs.
									imageBrower(position, TP_urls);
								}

							});
				} else {
					listItemView.detail.setVisibility(View.GONE);
				}

			} else {
				listItemView.detail.setVisibility(View.GONE);
			}
			// Set again on every bind so a recycled row opens the item at its current index; the
			// item is passed whole under the key DZGG to InfoXZXX.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ZDXZ_listBean.DataItem item = listItems.get(index);
					Intent intent = new Intent();
					intent.setClass(context, InfoXZXX.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DZGG", item);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Opens an image pager with only the non-mp4 URLs and points it at the tapped one; for
		 * urls a.jpg, b.mp4, c.jpg and position 2 the pager gets a.jpg and c.jpg with index 1.
		 */
		private void imageBrower(int position, String[] urls) {
			if (!urls[position].contains(".mp4")) {
				String aa = "";
				for (int i = 0; i < urls.length; i++) {
					if (!urls[i].contains(".mp4")) {
						aa = aa + urls[i] + ",";
					}
				}
				// The filtered URLs are joined with commas and split again, and split drops the
				// trailing empty piece that the last comma leaves.
				String[] urls2 = aa.split(",");
				int position2 = 0;
				for (int i = 0; i < urls2.length; i++) {
					// If the same URL appears more than once, the last match sets the start index.
					if (urls2[i].equals(urls[position])) {
						position2 = i;
					}
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", position2);
				context.startActivity(intent);
			} else {
				Uri uri = Uri.parse("" + urls[position]);
				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(uri, "video/mp4");
				context.startActivity(intent);
			}
		}

		// 供生成项控件属性
		public final class ListItemView {
			/**
			 * Filled once per inflated row in getView and reused through the view tag.
			 */
			public ImageView image;
			public TextView text01;
			public TextView text02;
			public TextView text03;
			public TextView text04;
			public TextView text05;
			public TextView text06;
			public NoScrollGridView detail;
		}
	}

	private void getListItems() {
		// When there is no connection only an alert is shown and nothing is fetched, so setInfo
		// never runs and the list gets no adapter.
		boolean havenet = NetHelper.IsHaveInternet(this);
		if (havenet) {
			// Dismissed by the handler on message 1, whether or not the reply held data.
			progressDialog = ProgressDialog.show(this, "正在加载中", "请稍等...");
			new Thread() {

				@Override
				public void run() {
					spname = getSharedPreferences("ydjtLogin",
							Context.MODE_PRIVATE).getString("spname",
							"");
					json = WebServiceUtil
							.everycanforStrxmgl1("pageSize", "startDate",
									"endDate", "personID", "jzmc", "jzgcmc",
									"pageIndex", "jzjd", "jzsq", "", "", "20",
									"", "", upersonid, "", "", PageNo, "", "",
									"", "", "JZXS_List");
			        Log.d("yin","JZXS_List:"+json);
					Message message = new Message();
					// The handler reads json only after this message, so the worker writes the
					// field before posting.
					message.what = 1;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			new AlertDialog.Builder(this).setMessage("请检查网络连接设置！")
					.setTitle("无网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}

	// Takes a View so that a layout onClick attribute can name it; it closes this screen.
	public void finishActivity(View view) {
		finish();
	}

}
