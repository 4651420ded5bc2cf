/*
 * Lists the user's check-ins, fetched in a single GetQDJL call, in a RefreshListView backed by
 * QDAdapter. Refresh runs the call on a worker thread, and handler swaps in the parsed list on the
 * UI thread. The webbing flag keeps a second fetch from starting while one is in flight. Tapping a
 * row opens SignMap_ with its coordinates, name and time, and the sign button opens Sign_Act.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.model.QDJLBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录：本人的签到，新签到在前；“签到”进入 Sign_Act，点一条在地图上看签到位置
 */
@SuppressLint("HandlerLeak")
public class QD_List extends Activity {
	private String json = "";
	private List<QDJLBean> listItems = new ArrayList<QDJLBean>();
	private RefreshListView listview;
	private QDAdapter mAdapter;
	private Button upsign;
	private String userid;
	// Sign_Act 签到成功后通过它刷新列表
	public static QD_List listact;
	/**
	 * Set in Refresh when a fetch starts and cleared in handler once its reply has been applied.
	 */
	private boolean webbing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_list);
		listact = this;
		SharedPreferences sharedPreferences = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
		// The id sent to GetQDJL is the spname preference.
		userid = sharedPreferences.getString("spname", "");
		findView();
		setInfo();
		Refresh();
	}

	private void findView() {
		listview = (RefreshListView) findViewById(R.id.refresh_listview);
		upsign = (Button) findViewById(R.id.upsign);
	}

	private void setInfo() {
		mAdapter = new QDAdapter();
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				// 一次取回全部签到，没有下一页
				listview.onRefreshFinish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the parent and checked with instanceof, so any row that
				// is not a QDJLBean opens nothing.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof QDJLBean) {
					QDJLBean bean = (QDJLBean) item;
					Intent intent = new Intent(QD_List.this, SignMap_.class);
					intent.putExtra("JD", bean.getQDXX_JD());
					intent.putExtra("WD", bean.getQDXX_WD());
					intent.putExtra("Name", bean.getQDXX_RYMC());
					intent.putExtra("SJ", bean.getQDXX_QDSJ());
					startActivity(intent);
				}
			}
		});
		upsign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QD_List.this, Sign_Act.class));
			}
		});
	}

	public void Refresh() {
		if (webbing) {
			// A refresh asked for during a running fetch is closed at once, so the list indicator
			// does not hang and no second request starts.
			listview.onRefreshFinish();
			return;
		}
		webbing = true;
		new Thread() {
			@Override
			public void run() {
				json = WebServiceUtil.everycanforStr("userid", "", "", "", userid, "", "", 0, "GetQDJL");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A null, empty or "null" reply keeps the previous rows. The adapter is still
				// notified and the indicator closed.
				if (json != null && !json.equals("") && !json.equals("null")) {
					listItems = JSONObject.parseArray(json, QDJLBean.class);
				}
				mAdapter.notifyDataSetChanged();
				listview.onRefreshFinish();
				// Cleared last, after the rows are in place, so the next refresh can start.
				webbing = false;
			}
		}
	};

	private class QDAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and reused. Each bind sets all three texts, so no text
			// from a recycled row remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(QD_List.this).inflate(R.layout.qd_list_item, parent, false);
			}
			QDJLBean bean = listItems.get(position);
			((TextView) convertView.findViewById(R.id.user_name)).setText(bean.getQDXX_RYMC());
			((TextView) convertView.findViewById(R.id.time_display)).setText(bean.getQDXX_QDSJ());
			((TextView) convertView.findViewById(R.id.description)).setText(bean.getQDXX_DZ());
			return convertView;
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
