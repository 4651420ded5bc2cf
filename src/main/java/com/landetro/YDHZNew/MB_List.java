/*
 * Shows a paged list of CYYJBean entries and lets the user submit a new one. The first page comes
 * ready from the "json" intent extra. Pull-to-refresh reloads page 1 from GetCYYJ, load-more
 * appends the next page, and a submission calls AddCYYJ and then refreshes. Each request runs on
 * its own thread, stores its raw reply in one of json to json4 and posts a message numbered 1 to
 * 4. The main-thread handler then applies that reply. The webbing flag stops refresh and load-more
 * from overlapping.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.OnRefreshListener;
import com.landetro.View.RefreshListView;
import com.landetro.adapter.LSPY_MB_List_ListAdapter;
import com.landetro.model.CYYJBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MB_List extends Activity{
	private String json="";
	private String json2="";
	private String json3 = "";
	private String json4 = "";
	private String category = "0";
	/**
	 * Page last requested: Refresh resets it to 1, and each load-more increments it before its
	 * request is sent.
	 */
	private int PageNo = 1;
	private int PageSize = 10;
	private List<CYYJBean> listItems = new ArrayList<CYYJBean>();
	private RefreshListView listview;
	private LSPY_MB_List_ListAdapter mAdapter;
	private String userid;
	public static MB_List listact;
	/**
	 * Guards against overlapping list requests. It is set before a refresh or load-more thread
	 * starts and cleared by handler after messages 1, 2, 3 and 4.
	 */
	private boolean webbing = false;
	private EditText E1;
	private TextView PY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lspy_mb_list);
		listact=this;
		// The stored login name, or an empty string when none is saved; it is sent as the author
		// of each submission.
		userid = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("spname", "");
		findView();
		getListItems();
		setClick();
	}
	
	private void setClick(){
		PY.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Empty text gets a toast and no request; whitespace-only text still passes this
				// check.
				if(E1.getText().toString().equals("")){
					Toast.makeText(MB_List.this, "请填写内容后提交！", 3000).show();
				}else{
					new Thread(new Runnable() {				
						@Override
						public void run() {
							webbing = true;
							// Sends the entered text and userid as values for the keys "cyy" and
							// "userid"; message 4 judges the reply by whether it contains
							// "success".
							json4 = WebServiceUtil.everycanforStr("cyy", "userid", "", "", E1.getText().toString(), userid, "", 0, "AddCYYJ");
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);						
						}
					}).start();
				}
			}
		});
	}
	
	private void getListItems(){
		// Posting message 1 instead of parsing here defers setInfo until after onCreate; it is
		// queued ahead of any click or reply, so the adapter exists before other messages arrive.
		json = getIntent().getStringExtra("json");
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}
	
	private void findView(){
		listview = (RefreshListView)findViewById(R.id.refresh_listview);
		E1 = (EditText)findViewById(R.id.E1);
		PY = (TextView)findViewById(R.id.PY);
	}
	
	/**
	 * Called only from message 1; it installs mAdapter and the refresh listener that messages 2
	 * and 3 rely on.
	 */
	private void setInfo() {
		mAdapter = new LSPY_MB_List_ListAdapter(this, listItems);
		listview.setAdapter(mAdapter);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				Refresh();
			}

			@Override
			public void onLoadMoring() {
				// While a request is running, only the list's loading state ends; the running
				// request's message clears webbing. Otherwise the next page is asked for.
				if (!webbing) {
					webbing = true;
					// After a refresh PageNo is 1, so the first load-more sends pageNo "2" with
					// pageSize "10", and the next sends "3".
					PageNo++;
					new Thread(new Runnable() {
						@Override
						public void run() {
							json2 = WebServiceUtil.everycanforStr("pageNo", "pageSize", "", "", PageNo + "", PageSize + "", "", 0, "GetCYYJ");
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}
					}).start();
				} else {
					listview.onRefreshFinish();
				}
			}
		});
	}
	
	/**
	 * Asks for page 1. When busy, only the pull-to-refresh indicator closes; the running request's
	 * message clears webbing.
	 */
	public void Refresh() {
		if (!webbing) {
			webbing = true;
			PageNo = 1;
			new Thread(new Runnable() {
				@Override
				public void run() {
					json3 = WebServiceUtil.everycanforStr("pageNo", "pageSize", "", "", PageNo + "", PageSize + "", "", 0, "GetCYYJ");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			listview.onRefreshFinish();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (json != null && !json.equals("") && !json.equals("null")) {
					// When the extra is missing, empty or "null", listItems stays the empty list
					// built at construction, and setInfo shows an empty list.
					listItems = JSONObject.parseArray(json, CYYJBean.class);
				}
				setInfo();
				webbing = false;
			} else if (msg.what == 2) {
				if (json3 != null && !json3.equals("")
						&& !json3.equals("null")) {
					// The old list object is emptied before the newly parsed page 1 replaces the
					// field and is handed to the adapter.
					if (listItems != null)
						listItems.clear();
					listItems = JSONObject.parseArray(json3, CYYJBean.class);
					mAdapter.setmes(listItems);
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			} else if (msg.what == 3) {
				if (json2 != null && !json2.equals("") && !json2.equals("null")) {
					// This local list shadows the field, so the append must go through
					// MB_List.this.listItems.
					List<CYYJBean> listItems = JSONObject
							.parseArray(json2, CYYJBean.class);
					if (listItems != null) {
						MB_List.this.listItems.addAll(listItems);
						mAdapter.setmes(MB_List.this.listItems);
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					} else {
						mAdapter.notifyDataSetChanged();
						listview.onRefreshFinish();
					}
				} else {
					mAdapter.notifyDataSetChanged();
					listview.onRefreshFinish();
				}
				webbing = false;
			} else if(msg.what == 4){
				// Cleared before Refresh runs, so the refresh after a successful submission is not
				// turned away as busy.
				webbing = false;
				// A null reply, or any reply without "success", shows the failure toast and keeps
				// the typed text.
				if (json4 != null && json4.contains("success"))
					{
						Toast.makeText(MB_List.this, "模版提交成功！", 3000).show();
						E1.setText("");
						Refresh();
					}
				else
					{
						Toast.makeText(MB_List.this, "模版提交失败！", 3000).show();
					}
				
			}
		}
	};
	
	/**
	 * Public with a single View parameter, so a layout can bind it as an onClick handler; it
	 * closes the screen.
	 */
	public void back_bt(View V) {
		MB_List.this.finish();
	}
}
