/*
 * Lists the user's own patrol records page by page in a pull-to-refresh list. load() fetches a
 * page on a thread into json and posts 1 for the first page or 2 for the next page. handler parses
 * the rows with fastjson, updates listItems, the total and PageNo, and ends the refresh animation.
 * webbing keeps at most one fetch running. Other screens can reach the live instance through the
 * static listen.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.model.DZF2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的巡河记录：自己的巡河记录(GetXHJL type "0")，最新一条未结束时可继续巡河
 */
public class ZFXX3 extends Activity {
	public static ZFXX3 listen = null;
	private RefreshListView listview;
	private TextView zs;
	private Button conbt;
	private MyAdapter mAdapter;
	private List<DZF2> listItems = new ArrayList<DZF2>();
	private String spname, json;
	/**
	 * The number of the last page whose rows were appended; load-more asks for PageNo + 1.
	 */
	private int PageNo = 1;
	private boolean webbing = false;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1: 第一页，替换列表；2: 下一页，追加
			if (json != null && !json.equals("") && !json.equals("null")) {
				JSONObject jj = JSONObject.parseObject(json);
				List<DZF2> list = jj.getJSONArray("rows").toJavaList(DZF2.class);
				// A first-page reload clears the list before adding, so refreshing does not
				// duplicate rows.
				if (msg.what == 1) {
					listItems.clear();
					PageNo = 1;
				} else if (list.size() > 0) {
					// Advanced only when the page had rows: if page 3 comes back empty, PageNo
					// stays 2 and the next load-more asks for page 3 again.
					PageNo++;
				}
				listItems.addAll(list);
				zs.setText("总数:" + jj.getIntValue("records") + "条");
			}
			// Runs even for an empty or "null" reply, so the refresh header closes after every
			// fetch.
			mAdapter.notifyDataSetChanged();
			listview.onRefreshFinish();
			// 最新一条没有结束时间时可以继续巡河
			if (listItems.size() > 0 && (listItems.get(0).getPmodel().getEtime() == null
					|| listItems.get(0).getPmodel().getEtime().equals(""))) {
				conbt.setVisibility(View.VISIBLE);
			}
			webbing = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dzfxx_list2);
		listen = this;
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("spname", "");
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		zs = (TextView) findViewById(R.id.zs);
		conbt = (Button) findViewById(R.id.up2);
		mAdapter = new MyAdapter(this);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				Refresh1();
			}

			public void onLoadMoring() {
				load(PageNo + 1, 2);
			}
		});
		conbt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ZFXX3.this, PZSC_Goon.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ROWS", listItems.get(0));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		resetconbt();
		Refresh1();
	}

	/** 巡河结束后隐藏继续巡河按钮，重新加载后再判断 */
	public void resetconbt() {
		conbt.setVisibility(View.GONE);
	}

	public void Refresh1() {
		load(1, 1);
	}

	private void load(final int page, final int what) {
		// A fetch is already running, so the spinner the caller started is stopped and this
		// request is dropped.
		if (webbing) {
			listview.onRefreshFinish();
			return;
		}
		webbing = true;
		new Thread() {
			public void run() {
				// Only the page varies between calls; the user name and the "0" type select the
				// user's own records.
				json = WebServiceUtil.GetXHJL(page, 0, "", "", "", "", spname, "", "0", null, null, "");
				Message m = new Message();
				m.what = what;
				handler.sendMessage(m);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listen == this) {
			listen = null;
		}
	}

	public void finishActivity(View view) {
		finish();
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are recycled, so every field and the click listener are set anew on each bind.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.dzfxx_adapter3, null);
			}
			DZF2 d = listItems.get(position);
			((TextView) convertView.findViewById(R.id.text01)).setText(d.getPmodel().getProName());
			((TextView) convertView.findViewById(R.id.text02)).setText(d.getPmodel().getStime());
			String etime = d.getPmodel().getEtime();
			((TextView) convertView.findViewById(R.id.text03)).setText(
					etime == null || etime.equals("") ? "未结束" : etime);
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ZFXX3.this, XHJL_Info.class);
					Bundle bundle = new Bundle();
					// Reads the row from listItems at click time, and a reload may have changed
					// that list since the row was bound.
					bundle.putSerializable("ROWS", listItems.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
