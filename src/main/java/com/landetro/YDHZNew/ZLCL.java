package com.landetro.YDHZNew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.model.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料处理: the handling step of a document ("MyBean"). An opinion (typed, or picked from the
 * common opinions of MB_List) and the next handlers (picked in MainActivityBM, handed back through
 * strid and setstr()) are sent with TJZLWF; without handlers the document ends. Afterwards the
 * list refreshes and InfoWorkFlow closes.
 */
public class ZLCL extends Activity {

	public static ZLCL list_Act;
	/** The picked handlers' usernames, comma-terminated ("lisi,wangwu,"), or null. */
	public static String strid;
	private MyBean bean;
	private String spname;
	private String json;
	private String json3;
	private EditText E1;
	private TextView T2;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(ZLCL.this, MB_List.class);
				intent.putExtra("json", json);
				startActivity(intent);
				break;
			case 2:
				Intent intent2 = new Intent(ZLCL.this, MainActivityBM.class);
				intent2.putExtra("json3", json3);
				startActivity(intent2);
				break;
			case 3:
				if ("1".equals(json)) {
					Toast.makeText(ZLCL.this, "提交成功！", 3000).show();
					if (ZlglActivity2_1.listact != null) {
						ZlglActivity2_1.listact.onRefresh();
					}
					if (InfoWorkFlow.instance != null) {
						InfoWorkFlow.instance.finish();
					}
					finish();
				} else {
					new AlertDialog.Builder(ZLCL.this).setMessage("提交失败！")
							.setPositiveButton("确定", null).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlcl01);
		list_Act = this;
		strid = null;
		bean = (MyBean) getIntent().getSerializableExtra("MyBean");
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString(
				"spname", "");
		((TextView) findViewById(R.id.zlcl01_title)).setText(bean.content);
		E1 = (EditText) findViewById(R.id.E1);
		T2 = (TextView) findViewById(R.id.zlcl01_T2);
		findViewById(R.id.b1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(1, "GetCYYJ");
			}
		});
		findViewById(R.id.zlcl01_R1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call(2, "GetBMRY");
			}
		});
		((Button) findViewById(R.id.zlcl01_up)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (E1.getText().toString().trim().equals("")) {
					Toast.makeText(ZLCL.this, "请填写处理意见！", 3000).show();
				} else {
					final String yj = E1.getText().toString();
					new Thread() {
						public void run() {
							json = WebServiceUtil.everycanforStr2("id", "yj", "userid",
									"handlers", "", "", bean.iZLID + "", yj, spname,
									strid == null ? "" : strid, "", 0, "TJZLWF");
							handler.sendEmptyMessage(3);
						}
					}.start();
				}
			}
		});
	}

	/** Fetches a list (the opinions' first page into json, the people into json3), then opens its screen. */
	private void call(final int what, final String method) {
		new Thread() {
			public void run() {
				// The opinions come as MB_List's first page (of its 10 rows), which its load-more
				// goes on from.
				String s = what == 1 ? WebServiceUtil.everycanforStr("pageNo", "pageSize", "", "", "1", "10", "", 0, method)
						: WebServiceUtil.everycanforStr("", "", "", "", "", "", "", 0, method);
				if (s != null) {
					if (what == 1) {
						json = s;
					} else {
						json3 = s;
					}
					handler.sendEmptyMessage(what);
				}
			}
		}.start();
	}

	/** Shows the handlers picked in MainActivityBM by their names. */
	public void setstr() {
		String names = "";
		try {
			JSONArray people = new JSONArray(json3);
			for (String u : (strid == null ? "" : strid).split(",")) {
				for (int i = 0; i < people.length(); i++) {
					JSONObject p = people.getJSONObject(i);
					if (!u.equals("") && p.getString("username").equals(u)) {
						names += p.getString("truename") + " ";
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		T2.setText(names.trim());
	}

	/** Takes a common opinion picked in MB_List as the step's opinion. */
	public void setyj(String yj) {
		E1.setText(yj);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list_Act == this) {
			list_Act = null;
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
