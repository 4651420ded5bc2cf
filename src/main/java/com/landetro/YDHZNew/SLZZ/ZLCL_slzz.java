/*
 * Submits the hand-on step of one item. The screen shows the item's title and takes an opinion,
 * and a button fetches the people list so the next handlers can be picked. Network calls run on
 * plain threads that store their replies in json or json3 and then post to handler, which acts on
 * the main thread. The picker screen reaches this instance through the static list_Act and strid.
 * strid is cleared on each create, filled by the picker, and read both by setstr() and at submit
 * time. setstr() can only resolve names once json3 holds the grouped list.
 */
package com.landetro.YDHZNew.SLZZ;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hand-on step of an SLZZ item ("XKG"): an opinion and the next handlers (picked in
 * MainActivityBM_New, handed back through strid and setstr()) are sent with TJSLZZWF2.
 * Afterwards the item's screens close and the list refreshes.
 */
public class ZLCL_slzz extends Activity {

	public static ZLCL_slzz list_Act;
	/** The picked handlers' usernames, comma-terminated ("lisi,wangwu,"), or null. */
	public static String strid;
	private MyBean bean;
	private String spname;
	private String json;
	private String json3;
	private EditText E1;
	private TextView T2;

	/**
	 * Message 2 means the grouped people list is in json3; message 3 means the submit reply is in
	 * json, where "1" is success.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Intent intent = new Intent(ZLCL_slzz.this, MainActivityBM_New.class);
				intent.putExtra("json3", json3);
				startActivity(intent);
			} else if (msg.what == 3) {
				if ("1".equals(json)) {
					Toast.makeText(ZLCL_slzz.this, "提交成功！", Toast.LENGTH_SHORT).show();
					// On success the item's detail screens are closed and the list is reloaded;
					// each static is checked because those screens may already be gone.
					if (BJ_slzz.list_Act != null)
						BJ_slzz.list_Act.finish();
					if (InfoSLZZ.list_Act != null)
						InfoSLZZ.list_Act.finish();
					if (ZlglActivity_New_F.listact != null)
						ZlglActivity_New_F.listact.onRefresh();
					finish();
				} else {
					new AlertDialog.Builder(ZLCL_slzz.this).setMessage("提交失败！")
							.setPositiveButton("确定", null).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlcl_new);
		list_Act = this;
		// Cleared so that handlers picked for an earlier item are not sent with this one.
		strid = null;
		bean = (MyBean) getIntent().getSerializableExtra("XKG");
		spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("spname", "");
		((TextView) findViewById(R.id.zlcl01_title)).setText(bean.getXMMC());
		E1 = (EditText) findViewById(R.id.E1);
		T2 = (TextView) findViewById(R.id.zlcl01_T2);
		findViewById(R.id.zlcl01_R1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						String s = WebServiceUtil.everycanforStr("", "", "", "", "", "", "", 0, "GetBMRY");
						if (s != null) {
							json3 = tree(s);
							handler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
		});
		findViewById(R.id.zlcl01_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String yj = E1.getText().toString();
				new Thread() {
					public void run() {
						// The names in the first group pair up in order with the values after
						// them; an empty handler string is sent when nothing was picked.
						json = WebServiceUtil.everycanforStrxmgl1("id", "wpid", "operate", "yj", "userid",
								"handlers", "", "", "", "", "", bean.getID(), bean.getSLZZ_WPID(), "S", yj, spname,
								strid == null ? "" : strid, 0, "", "", "", "", "TJSLZZWF2");
						handler.sendEmptyMessage(3);
					}
				}.start();
			}
		});
	}

	/** Groups the people list by department, each group's persons under "childlist". */
	private static String tree(String people) {
		// Each department row gains a childlist of the non-department rows with the same DepartID,
		// so [{LX:Department,DepartID:7},{LX:Person,DepartID:7}] becomes one group holding that
		// person. Persons whose DepartID matches no department are left out, and a parse error
		// returns the groups built so far.
		JSONArray groups = new JSONArray();
		try {
			JSONArray all = new JSONArray(people);
			for (int i = 0; i < all.length(); i++) {
				JSONObject d = all.getJSONObject(i);
				if (!d.getString("LX").equals("Department"))
					continue;
				JSONArray c = new JSONArray();
				for (int j = 0; j < all.length(); j++) {
					JSONObject p = all.getJSONObject(j);
					if (!p.getString("LX").equals("Department") && p.getString("DepartID").equals(d.getString("DepartID")))
						c.put(p);
				}
				groups.put(d.put("childlist", c));
			}
		} catch (Exception e) {
		}
		return groups.toString();
	}

	/** Shows the handlers picked in MainActivityBM_New by their names. */
	public void setstr() {
		String names = "";
		try {
			JSONArray groups = new JSONArray(json3);
			// split drops the trailing empty piece of "a,b,", and an empty strid yields one empty
			// string, which the check below skips. Names follow strid's order, and a username
			// found in two groups is named twice.
			for (String u : (strid == null ? "" : strid).split(","))
				for (int i = 0; i < groups.length(); i++) {
					JSONArray c = groups.getJSONObject(i).getJSONArray("childlist");
					for (int j = 0; j < c.length(); j++)
						if (!u.equals("") && c.getJSONObject(j).getString("username").equals(u))
							names += c.getJSONObject(j).getString("truename") + " ";
				}
		} catch (Exception e) {
		}
		T2.setText(names.trim());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if a newer instance has not already replaced it.
		if (list_Act == this)
			list_Act = null;
	}

	public void bt_back(View v) {
		finish();
	}
}
