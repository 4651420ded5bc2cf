/*
 * Edits a saved item. The form is filled from the XKG bean, and Ed2 and Ed1_2 open pickers over
 * the zzlx and xczt arrays. Ed1_1 opens the river picker, and t1 to t3 open the stage photo lists.
 * Both buttons call save(), which sends every field to ZEditSLZZWF2 on a worker thread. The
 * handler then branches on the reply and on the submit flag that save() set before sending.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The edit form of a draft item ("XKG"), prefilled. The river is picked in Activity_HDXX (result
 * code 30), the photos are shown by stage in ZQYZT_NEW/2/3. Saving posts ZEditSLZZWF2 with the
 * item's ID; submitting saves, then hands the item on through ZLCL_slzz.
 */
public class BJ_slzz extends Activity {

	public static BJ_slzz list_Act;
	private MyBean ap;
	private EditText Ed1, Ed2, Ed3, Ed4, Ed5, Ed6, Ed1_1, Ed1_2;
	private String spname;
	/**
	 * Starts as the item's SLZZ_BY1 and is replaced by the id of a picked river.
	 */
	private String hdid;
	/**
	 * Becomes true once a river is picked through result code 30, and it never resets during this
	 * screen.
	 */
	private boolean river = false;
	/**
	 * Set by save() just before the request, so the reply knows which button started it. A second
	 * press before the reply overwrites it.
	 */
	private boolean submit = false;
	private String request;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != 1)
				return;
			if (request == null || request.equals("") || request.equals("0")) {
				Toast.makeText(BJ_slzz.this, "保存失败", Toast.LENGTH_SHORT).show();
			} else if (submit) {
				// The bean passed on is the one loaded at open. The edits just saved are not
				// copied into it.
				Intent i = new Intent(BJ_slzz.this, ZLCL_slzz.class);
				Bundle b = new Bundle();
				b.putSerializable("XKG", ap);
				i.putExtras(b);
				startActivity(i);
			} else {
				Toast.makeText(BJ_slzz.this, "保存成功", Toast.LENGTH_SHORT).show();
				// On a plain save, the detail screen is closed and the list refreshed before this
				// form finishes.
				if (InfoSLZZ.list_Act != null)
					InfoSLZZ.list_Act.finish();
				if (ZlglActivity_New_F.listact != null)
					ZlglActivity_New_F.listact.onRefresh();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshzz);
		list_Act = this;
		ap = (MyBean) getIntent().getSerializableExtra("XKG");
		spname = getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("spname", "");
		Ed1 = (EditText) findViewById(R.id.Ed1);
		Ed2 = (EditText) findViewById(R.id.Ed2);
		Ed3 = (EditText) findViewById(R.id.Ed3);
		Ed4 = (EditText) findViewById(R.id.Ed4);
		Ed5 = (EditText) findViewById(R.id.Ed5);
		Ed6 = (EditText) findViewById(R.id.Ed6);
		Ed1_1 = (EditText) findViewById(R.id.Ed1_1);
		Ed1_2 = (EditText) findViewById(R.id.Ed1_2);
		Ed1.setText(ap.getXMMC());
		Ed2.setText(ap.getZZLX());
		Ed3.setText(ap.getDW());
		Ed4.setText(ap.getXMWZ());
		Ed5.setText(ap.getXMGS());
		Ed6.setText(ap.getWCQX());
		Ed1_1.setText(ap.getSLZZ_BY2());
		Ed1_2.setText(ap.getXCZT());
		hdid = ap.getSLZZ_BY1();
		Ed1_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(BJ_slzz.this, Activity_HDXX.class), 0);
			}
		});
		Ed2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] items = getResources().getStringArray(R.array.zzlx);
				// Every box starts unchecked, so the current type text is not preselected.
				// Confirming with none checked clears the field.
				final boolean[] checked = new boolean[items.length];
				new AlertDialog.Builder(BJ_slzz.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("选择整治类型")
						.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								checked[which] = isChecked;
							}
						}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each chosen entry is followed by a comma. For example, choosing
								// the first and third gives items[0] + "," + items[2] + ",".
								String s = "";
								for (int i = 0; i < items.length; i++)
									if (checked[i])
										s += items[i] + ",";
								Ed2.setText(s);
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
		Ed1_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] items = getResources().getStringArray(R.array.xczt);
				new AlertDialog.Builder(BJ_slzz.this, AlertDialog.THEME_HOLO_LIGHT).setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Ed1_2.setText(items[which]);
							}
						}).create().show();
			}
		});
		photos(R.id.t1, ZQYZT_NEW.class, "1");
		photos(R.id.t2, ZQYZT_NEW2.class, "2");
		photos(R.id.t3, ZQYZT_NEW3.class, "3");
		findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(false);
			}
		});
		findViewById(R.id.up2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(true);
			}
		});
	}

	/** Opens the stage's photo list with a bean holding only that stage's attachments. */
	private void photos(int id, final Class<?> screen, final String stage) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names and stage codes are parallel comma lists. For example, names
				// "a.jpg,b.jpg,c.jpg" with stages "1,2,1" give stage "1" the list "a.jpg,c.jpg".
				// Entries beyond the shorter list are ignored.
				String[] names = ap.getSLZZFJ_FullName().split(",");
				String[] stages = ap.getSLZZFJ_WHRID().split(",");
				String s = "";
				for (int i = 0; i < names.length && i < stages.length; i++)
					if (stages[i].equals(stage))
						s += (s.equals("") ? "" : ",") + names[i];
				// A fresh bean carries only the filtered names and the stage code, none of the
				// item's other fields.
				MyBean b = new MyBean();
				b.setSLZZFJ_FullName(s);
				b.setSLZZFJ_WHRID(stage);
				Intent i = new Intent(BJ_slzz.this, screen);
				i.putExtra("XKG", b);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 30 is acted on, and requestCode is not checked. Any other result, such
		// as a cancelled pick, keeps the current river.
		if (resultCode == 30) {
			hdid = data.getStringExtra("result");
			Ed1_1.setText(data.getStringExtra("name"));
			river = true;
		}
	}

	private void save(boolean sub) {
		submit = sub;
		final Map<String, String> param = new HashMap<String, String>();
		// ID selects the item to update. The remaining fields are sent as currently shown, whether
		// changed or not.
		param.put("ID", ap.getID());
		param.put("XMMC", Ed1.getText().toString());
		param.put("ZZLX", Ed2.getText().toString());
		param.put("DW", Ed3.getText().toString());
		param.put("XMWZ", Ed4.getText().toString());
		param.put("XMGS", Ed5.getText().toString());
		param.put("WCQX", Ed6.getText().toString());
		param.put("XCZT", Ed1_2.getText().toString());
		param.put("HDID", hdid);
		param.put("HDMC", Ed1_1.getText().toString());
		if (river) {
			// a new river: its chiefs come from the river
			param.put("HZXX", "");
			param.put("CJHZXX", "");
			param.put("QJHZXX", "");
		}
		param.put("userID", spname);
		new Thread() {
			public void run() {
				try {
					// null is passed for files, so the edit posts fields only.
					request = UploadUtil.post(WebServiceUtil.getURL() + "/ZEditSLZZWF2", param, null);
				} catch (IOException e) {
					request = null;
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only while it still points to this instance, so a newer form stays
		// reachable.
		if (list_Act == this)
			list_Act = null;
	}

	public void bt_back(View v) {
		finish();
	}
}
