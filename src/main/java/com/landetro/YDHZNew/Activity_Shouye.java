/*
 * Home page. It reads the user name from preferences, fetches three counts on a worker thread and
 * shows them through a main-thread handler. A grid built from ENTRIES opens the other pages, and a
 * list fragment fills the lower part. The static instance lets another page call getInfo2 to
 * refresh the counts.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.SLZZ.ZlglActivity_New;
import com.landetro.YDHZNew.SLZZ.ZlglActivity_New_F;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：待办、已办、全部件数（AGetGZT），以及通往各功能页面的入口
 */
public class Activity_Shouye extends Activity {

	// 首页入口：名称 -> 页面，每个入口一行
	private static final Object[][] ENTRIES = {
		{ "待办件办", DBJB_Act.class },
		{ "签到", QD_List.class },
		{ "河长信息", Activity_HZXX2.class },
		{ "巡桩记录", com.landetro.YDHZNew.ZDXZ.Activity_XZXX.class },
		{ "巡桩统计", com.landetro.YDHZNew.ZDXZ.XXQK_List2.class },
		{ "通讯录", com.example.customtreeviewdemo.MainActivityZXJL.class },
		{ "河道巡河", Activity_XHJL.class },
		{ "我的巡河", ZFXX3.class },
		{ "巡河轨迹", Map_GJ2.class },
		{ "统计汇总", TJHZ_Main.class },
		{ "自动巡桩", com.landetro.YDHZNew.ZDXZ.DingweiActivity.class },
		{ "四乱整治", ZlglActivity_New.class },
	};

	// DBJB_Act 返回时通过它刷新件数
	public static Activity_Shouye instance;
	/**
	 * Read once from the "ydjtLogin" preferences, empty when nothing is saved. It is sent as
	 * uname.
	 */
	private String spname;
	/**
	 * Written by the worker thread and read by the handler only after that thread posts its
	 * message.
	 */
	private String json;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private GridView gridView;

	/**
	 * Created on the main thread with the activity, so handleMessage runs where the TextViews may
	 * be changed. Example: "3,10,13" shows 3, 10 and 13.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] counts = json.split(",");
				text1.setText(counts[0]);
				text2.setText(counts[1]);
				text3.setText(counts[2]);
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouye);
		instance = this;
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		gridView = (GridView) findViewById(R.id.gridView);
		SharedPreferences userinfo = this.getSharedPreferences("ydjtLogin", MODE_PRIVATE);
		spname = userinfo.getString("spname", "");

		List<String> labels = new ArrayList<String>();
		for (Object[] entry : ENTRIES)
			labels.add((String) entry[0]);
		// Labels keep the order of ENTRIES, so a grid position is also the row index in ENTRIES.
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Activity_Shouye.this, (Class<?>) ENTRIES[position][1]));
			}
		});
		getInfo2();
		// 首页下方：日常监管列表
		if (savedInstanceState == null) {
			// After a recreation the fragment manager restores the fragment, so it is created only
			// on the first start.
			ZlglActivity_New_F list = new ZlglActivity_New_F();
			Bundle args = new Bundle();
			args.putString("state", "");
			args.putString("type", "日常监管");
			args.putString("xczt", "");
			list.setArguments(args);
			getFragmentManager().beginTransaction().replace(R.id.container, list).commit();
		}
	}

	/** 重新取待办、已办、全部件数 */
	public void getInfo2() {
		// Each call starts its own thread, and the reply overwrites json.
		new Thread() {
			public void run() {
				// Only the first name is non-empty, so the body is just uname=<spname>, posted to
				// AGetGZT.
				json = WebServiceUtil.everycanforStr2("uname", "", "", "", "", "", spname, "", "", "", "", 0,
						"AGetGZT");
				// as in DBJB_Act, a reply of fewer than three fields (an error text) sends no message
				if (json != null && !json.equals("0") && json.split(",").length >= 3) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points here, so an older page being destroyed
		// cannot clear a newer one.
		if (instance == this)
			instance = null;
	}
}
