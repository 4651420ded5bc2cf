/*
 * Shows a post-login screen with a list fetched from the "GetTop10" web service, and lets the user
 * reach Activity_Shouye in three ways: a left fling on R1, a tap on R2, or a leftward drag over
 * the list. onCreate binds the views, starts background work and wires the listeners. Worker
 * threads store raw replies in fields and post a numbered message. The main-thread handler then
 * parses those replies and updates the views. Pressing back returns to Login and disconnects the
 * RongIM session.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenvaro.util.GestureListener;
import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.adapter.LoginShowAdapter;
import com.landetro.model.Login_showbean;
import com.landetro.model.Login_showbeans;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "ShowToast", "HandlerLeak",
		"WorldReadableFiles", "WorldWriteableFiles" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Login_show extends Activity {
	private ListView listview;
	private List<Login_showbean> listItems = new ArrayList<Login_showbean>();
	private LoginShowAdapter mAdapter;
	// Set in onCreate to the current instance; each of the three paths to the home page finishes
	// this screen through it after starting Activity_Shouye.
	public static Login_show listact;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private String json;
	private String json2;
	private String json3;
	private String spname;
	private RelativeLayout R2;
	// Screen x of the last ACTION_DOWN on the list; on ACTION_UP it is compared with touchUpX to
	// measure how far the finger moved left.
	private int touchDownX = 0;
	private int touchUpX = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press (repeat count 0) opens Login, so holding the key
		// does not start it again; the event still goes to super for the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(Login_show.this, Login.class);
			Login_show.this.finish();
			// Ends the instant-messaging connection as the user leaves for the login screen.
			RongIM.getInstance().disconnect();
			Login_show.this.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_show);
		listact = this;
		findView();
		getInfo();
		setClick();
	}

	private void setClick() {

	}

	private void setInfo() {
		mAdapter = new LoginShowAdapter(this, listItems);
		listview.setAdapter(mAdapter);

	}

	// Both threads post to handler. The first fetches GetTop10, with every other argument blank or
	// 0, and posts what 2. The second sends no request and posts what 3 at once, so that branch
	// changes text3 only when json3 already holds a value.
	private void getInfo() {
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because Android forbids network calls there; json2 is
				// read by handler only after message 2 arrives.
				json2 = WebServiceUtil.everycanforStr2("", "", "", "", "", "",
						"", "", "", "", "", 0, "GetTop10");
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		}.start();
	}

	// Attached to R1, which is made long-clickable so it keeps receiving the touch stream; a left
	// fling opens the home page and finishes this screen, while a right fling keeps the base
	// behaviour.
	private class MyGestureListener extends GestureListener {

		public MyGestureListener(Context context) {
			super(context);
		}

		@Override
		public boolean left() {
			Intent intent = new Intent();
			intent.setClass(Login_show.this, Activity_Shouye.class);
			Login_show.this.startActivity(intent);
			if (listact != null) {
				listact.finish();
			}
			return super.left();
		}

		@Override
		public boolean right() {
			return super.right();
		}
	}

	private void findView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		R2 = (RelativeLayout) findViewById(R.id.R2);
		listview = (ListView) findViewById(R.id.listview);
		// Reads the stored login name from the private "ydjtLogin" preferences, or an empty string
		// when none is saved.
		SharedPreferences userinfo = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
		spname = userinfo.getString("spname", "");
		R2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Login_show.this, Activity_Shouye.class);
				Login_show.this.startActivity(intent);
				if (listact != null) {
					listact.finish();
				}
			}
		});
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.R1);
		relative.setLongClickable(true);
		relative.setOnTouchListener(new MyGestureListener(this));
		TextView texts = (TextView) findViewById(R.id.texts);
		// Raised above its siblings so the swipe hint is drawn on top of the layout.
		texts.bringToFront();
		texts.setText("<--向左滑动进入首页");
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					touchUpX = (int) event.getX();
					// a swipe of more than 250px to the left opens the home page
					if ((touchDownX - touchUpX) > 250) {
						Intent intent = new Intent();
						intent.setClass(Login_show.this, Activity_Shouye.class);
						Login_show.this.startActivity(intent);
						if (listact != null) {
							listact.finish();
						}
					}
					break;
				}
				// Returning false leaves the events to the ListView itself, so scrolling and item
				// taps still work alongside the swipe check.
				return false;
			}
		});
	}

	// Built during construction on the main thread, so it is bound to the main looper;
	// handleMessage may touch views even when a worker thread posted the message.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Null, empty and the literal text "null" are all treated as no data.
				if (json != null && !json.equals("") && !json.equals("null")) {
					Login_showbeans jj = JSONObject.parseObject(json,
							Login_showbeans.class);
					List<Login_showbean> rows = jj.getCol();
					if ((rows == null) || (rows.size() == 0)) {
						text1.setText("0");
						text2.setText("您暂未签到");
					}
				}
			} else if (msg.what == 2) {
				if (json2 != null && !json2.equals("") && !json2.equals("null")
						&& !json2.equals("[]")) {
					// The parsed list replaces listItems, and setInfo builds a fresh adapter on it
					// each time message 2 is handled.
					listItems = JSONObject.parseArray(json2,
							Login_showbean.class);
					setInfo();
					if ((listItems != null) && (listItems.size() != 0)) {
						text1.setText("1");
						// text1 is fixed to "1", and text2 shows the first row's stime from index
						// 11 on; for a value shaped "yyyy-MM-dd HH:mm:ss" that is "HH:mm:ss", so
						// stime must be at least 11 characters long.
						text2.setText(listItems.get(0).getStime()
								.substring(11, listItems.get(0).getStime().length()) + "");
						text3.setText(listItems.get(0).getName() + "");
					}
				}
			} else if (msg.what == 3) {
				if (json3 != null && !json3.equals("") && !json3.equals("null")) {
					text3.setText("您已做了" + json3 + "次勤奋之星");
				}
			}
		}
	};
}
