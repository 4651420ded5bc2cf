/*
 * Shows one record passed in the intent as a MyBean, and picks which buttons to show and wire from
 * its workflow stage (SLZZ_WPID), its state (XCZT) and the login values read from shared
 * preferences. Button handlers set operate and yj, then save or saverc call the TJSLZZWF2 web
 * method on a worker thread and post a Message back to handler1 or handler2 on the main thread. A
 * successful saverc chains into add, which posts a new record derived from this one to
 * ZEditSLZZWF2. The fields json and request carry each worker's answer to the handler that reads
 * it.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.UploadUtil;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.R;
import com.landetro.YDHZNew.SignMap_;
import com.landetro.YDHZNew.ZlglActivity2_1;
import com.landetro.model.MyBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InfoSLZZ extends Activity {
	public static InfoSLZZ instance = null;
	TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t3_1, t3_2,
			t3_2_1, t3_3;
	Button bj, tj, th, fj, jdxx, dbjb;
	LinearLayout L2, Lth, L11, L3_2_1, lczt;
	/**
	 * The record shown on this screen; findview, the button handlers and every web call read from
	 * it.
	 */
	private MyBean jj;
	String uxm, spname, uid;
	String json;
	private static final int DIALOG = 1;
	/**
	 * Workflow action sent with each save. It starts as "S" and keeps its last value: "Q" for
	 * approval and acceptance, "R" for returning the record.
	 */
	String operate = "S";
	String yj = "";
	String request;
	/**
	 * True while the return-opinion dialog is open, so a second tap on th does not stack another
	 * dialog.
	 */
	private Boolean iswebbing = false;

	/**
	 * Points at the most recently created instance of this screen.
	 */
	public static InfoSLZZ list_Act;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoslzz);
		list_Act = this;
		// The "rows" extra must hold a MyBean, because findview reads from jj at once.
		jj = (MyBean) getIntent().getSerializableExtra("rows");
		// The three login values all come from the ydjtLogin preferences and fall back to "" when
		// absent.
		uxm = this.getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("uxm", "");
		spname = this.getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("spname", "");
		uid = this.getSharedPreferences("ydjtLogin", Activity.MODE_PRIVATE)
				.getString("uid", "");
		// Runs last because it needs jj, uxm, spname and uid already set.
		findview();

	}

	private void findview() {
		t1 = (TextView) findViewById(R.id.info_text1);
		t2 = (TextView) findViewById(R.id.info_text2);
		t3 = (TextView) findViewById(R.id.info_text3);
		t4 = (TextView) findViewById(R.id.info_text4);
		t5 = (TextView) findViewById(R.id.info_text5);
		t6 = (TextView) findViewById(R.id.info_text6);
		t7 = (TextView) findViewById(R.id.info_text7);
		t8 = (TextView) findViewById(R.id.info_text8);
		t9 = (TextView) findViewById(R.id.info_text9);
		t10 = (TextView) findViewById(R.id.info_text10);
		t11 = (TextView) findViewById(R.id.info_text11);
		t12 = (TextView) findViewById(R.id.info_text12);
		t3_1 = (TextView) findViewById(R.id.info_text3_1);
		t3_2 = (TextView) findViewById(R.id.info_text3_2);
		t3_2_1 = (TextView) findViewById(R.id.info_text3_2_1);
		t3_3 = (TextView) findViewById(R.id.info_text3_3);
		bj = (Button) findViewById(R.id.bj);// 编辑
		tj = (Button) findViewById(R.id.tj);// 提交
		th = (Button) findViewById(R.id.th);// 退回
		fj = (Button) findViewById(R.id.fj);
		jdxx = (Button) findViewById(R.id.jdxx);

		dbjb = (Button) findViewById(R.id.dbjb);// 待办件办
		L2 = (LinearLayout) findViewById(R.id.L2);
		Lth = (LinearLayout) findViewById(R.id.Lth);// 退回原因
		L11 = (LinearLayout) findViewById(R.id.L11);
		L3_2_1 = (LinearLayout) findViewById(R.id.L3_2_1);
		lczt = (LinearLayout) findViewById(R.id.lczt);// 流程主题
		t1.setText(jj.getXMMC());// 项目名称
		t2.setText(jj.getZZLX());
		t3.setText(jj.getDW());// 单位
		t3_1.setText(jj.getSLZZ_BY2());
		t3_2.setText(jj.getSLZZ_BY3());
		t3_3.setText(jj.getSLZZ_BY5());
		// A missing value arrives as the text "null", so it is compared as a string, not against
		// Java null.
		if (jj.getSLZZ_ZD1().equals("null")) {
			L3_2_1.setVisibility(View.GONE);
		} else {
			t3_2_1.setText(jj.getSLZZ_ZD1());
		}
		t4.setText(jj.getXMGS());
		t5.setText(jj.getXMWZ());// 项目位置
		t6.setText(jj.getXCZT());
		// Drops the last five characters of WCQX; for example, a 16-character value shows its
		// first 11.
		t7.setText(jj.getWCQX().substring(0, jj.WCQX.length() - 5));// 完成期限
		t8.setText(jj.getSLZZ_JD());
		t9.setText(jj.getSLZZ_WD());
		if (jj.getSLZZ_ZD2().equals("") || jj.getSLZZ_ZD2().equals("null")) {// 无流程主题
			lczt.setVisibility(View.GONE);
		} else {
			t10.setText(jj.getSLZZ_ZD2());// 流程主题
		}
		t12.setText(jj.getSLZZ_WHR());// 维护人
		if (jj.getZZLX().equals("")) {
			L2.setVisibility(View.GONE);
		}
		if (jj.getSLZZ_ZD5().equals("") || jj.getSLZZ_ZD5().equals("null")) {
			Lth.setVisibility(View.GONE);
		}
		// Repeats the check above, and also clears or fills t11 and sets Lth visible when there is
		// a reason.
		if (jj.getSLZZ_ZD5().equals("") || jj.getSLZZ_ZD5().equals("null")) {
			t11.setText("");
			Lth.setVisibility(View.GONE);
		} else {
			t11.setText(jj.getSLZZ_ZD5());// 退回原因
			Lth.setVisibility(View.VISIBLE);
		}

		// 编辑标志 +待办人
		if (jj.getsAwaiter().contains(uxm) || uid.equals("盐都河长办") || uid.equals("区水政大队")) {
			// Records in state 整治后 or 现状态 get none of these buttons from this block.
			if (!(jj.getXCZT().equals("整治后")) && !(jj.getXCZT().equals("现状态"))) {
				if (jj.getSLZZ_WPID().equals("0010")) {// 可编辑
					bj.setVisibility(View.VISIBLE);
					bj.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent();
							i.setClass(InfoSLZZ.this, BJ_slzz.class);
							Bundle b = new Bundle();
							b.putSerializable("XKG", jj);
							i.putExtras(b);
							startActivity(i);

						}
					});
				}
				// Stage 0010 shows submit only to the maintainer; stages 0020 and 0030 show it
				// only when uid is among the pending handlers.
				if (jj.getSLZZ_WPID().equals("0010")) {
					if (jj.getSLZZ_WHR().equals(uid)) {
						tj.setVisibility(View.VISIBLE);
					}
				} else if (jj.getSLZZ_WPID().equals("0020")
						|| jj.getSLZZ_WPID().equals("0030")) {
					if (jj.getsAwaiter().contains(uid)) {
						tj.setVisibility(View.VISIBLE);
					}
				}
				// The click listener below dispatches on this label text, so each label set here
				// must match a string it tests. Any other stage and state pair keeps the layout's
				// label.
				if (jj.getSLZZ_WPID().equals("0010")) {
					tj.setText("提交");
				} else if (jj.getSLZZ_WPID().equals("0020") && (jj.getXCZT().equals("整治前")
						|| jj.getXCZT().equals("原状态"))) {
					tj.setText("通过");
				} else if (jj.getSLZZ_WPID().equals("0020") && jj.getXCZT().equals("整治中")) {
					tj.setText("申请验收");
				} else if (jj.getSLZZ_WPID().equals("0030") && jj.getXCZT().equals("整治中")) {
					tj.setText("验收合格");
				}
				tj.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// 提交 and 申请验收 send operate as it stands, which is "S" unless an earlier
						// action changed it.
						if (tj.getText().toString().equals("提交")) {
							save();

						} else if (tj.getText().toString().equals("通过")) {
							operate = "Q";
							save();

						} else if (tj.getText().toString().equals("申请验收")) {
							save();

						} else if (tj.getText().toString().equals("验收合格")) {
							showChooseDialog(DIALOG);
						}
					}
				});

				// In stages 0020 or 0030, with one of these four states, a user who is not a
				// pending handler gets no return button.
				if ((jj.getSLZZ_WPID().equals("0020") || jj.getSLZZ_WPID()
						.equals("0030"))
						&& (jj.getXCZT().equals("整治中")
								|| jj.getXCZT().equals("现状态")
								|| jj.getXCZT().equals("整治前") || jj.getXCZT()
								.equals("原状态"))
						&& !(jj.getsAwaiter().contains(uid))) {
					th.setVisibility(View.GONE);
				} else if (jj.getSLZZ_WPID().equals("0010")) {

				} else {
					th.setVisibility(View.VISIBLE);
					th.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							// The flag is cleared again on cancel, on the negative button and
							// after the positive button, so the dialog can be opened again.
							if (!iswebbing) {
								iswebbing = true;
								final EditText inputServer = new EditText(
										InfoSLZZ.this);
								new AlertDialog.Builder(InfoSLZZ.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
										.setTitle("请输入意见")// 设置对话框的标题
										.setView(inputServer)
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														iswebbing = false;
													}
												})
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {

													@Override
													public void onCancel(
															DialogInterface arg0) {
														iswebbing = false;
													}
												})
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The typed opinion becomes yj and is sent with
														// operate "R".
														yj = inputServer
																.getText()
																.toString();
														operate = "R";
														save();
														iswebbing = false;
														dialog.dismiss();
													}
												}).show();
							}
						}
					});
				}

			}
		}
		// Independent of the outer gate: the maintainer by id, or a user named in BY5, ZD1 or BY3,
		// may apply for acceptance in stage 0020 while 整治中. This replaces tj's listener, so from
		// here on a tap saves only when the label is 申请验收.
		if ((jj.getSLZZ_WHRID().equals(uid) || jj.getSLZZ_BY5().contains(uid)
				|| jj.getSLZZ_ZD1().contains(uid) || jj.getSLZZ_BY3().contains(
				uid))
				&& jj.getSLZZ_WPID().equals("0020")
				&& jj.getXCZT().equals("整治中")) {
			tj.setVisibility(View.VISIBLE);
			tj.setText("申请验收");
			tj.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					if (tj.getText().toString().equals("申请验收")) {
						save();
					}
				}
			});

		}
		// 待办件办
		if (jj.getSLZZ_WHRID().equals(uid) || uid.equals("盐都河长办")
				|| uid.equals("区水政大队") || uid.equals(jj.getSLZZ_WFID())
				|| uid.equals(jj.getSLZZ_BY5()) || uid.equals(jj.getSLZZ_ZD1())
				|| uid.equals(jj.getSLZZ_BY3())) {
			dbjb.setVisibility(View.VISIBLE);
			dbjb.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(InfoSLZZ.this,
							ZlglActivity2_1.class);
					intent.putExtra("method", "GetZLList");
					startActivity(intent);
				}
			});
		}

		// 提交为申请验收
		if ((jj.getSLZZ_WHRID().equals(uid) || jj.getSLZZ_BY5().contains(uid)
				|| jj.getSLZZ_ZD1().contains(uid)
				|| jj.getSLZZ_BY3().contains(uid))
						&& jj.getSLZZ_WPID().equals("0020") && jj.getXCZT().equals("整治中")) {
			tj.setText("申请验收");
		}
		
	     // Opens SLZZ_SJZ with the same bean under the "XKG" key that the edit screen receives.
	     fj.setOnClickListener(new Button.OnClickListener() {
		 public void onClick(View v) {
			   Intent i=new Intent();
			   i.setClass(InfoSLZZ.this, SLZZ_SJZ.class);
			   Bundle b=new Bundle();
			   b.putSerializable("XKG", jj);
			   i.putExtras(b);
			   startActivity(i);
		
			}
         });
		 // Tapping either coordinate opens SignMap_ with both coordinates, the project name and
		 // SLZZ_WHSJ.
		 t8.setOnClickListener(new Button.OnClickListener() {
		 public void onClick(View v) {
			 Intent i=new Intent();
	         i.setClass(InfoSLZZ.this,SignMap_.class);
             // WD comes from SLZZ_WD and JD from SLZZ_JD, matching how t9 and t8 are filled.
             i.putExtra("WD", jj.getSLZZ_WD());
             i.putExtra("JD",jj.getSLZZ_JD());
             i.putExtra("Name", jj.getXMMC());
             i.putExtra("SJ", jj.SLZZ_WHSJ);
             startActivity(i);
			}
        });
		
		 t9.setOnClickListener(new Button.OnClickListener() {
		 public void onClick(View v) {
			 Intent i=new Intent();
	         i.setClass(InfoSLZZ.this,SignMap_.class);
             i.putExtra("WD", jj.getSLZZ_WD());
             i.putExtra("JD",jj.getSLZZ_JD());
             i.putExtra("Name", jj.getXMMC());
             i.putExtra("SJ", jj.SLZZ_WHSJ);
             startActivity(i);
			}
       });

	}

	@SuppressLint({"InlinedApi", "NewApi"})
	private void showChooseDialog(int itemID) {
		Dialog dialog = null;
		switch (itemID) {
		case DIALOG: {// 验收方式
			// Offers the acceptance choices from R.array.ysfs; the chosen entry is also sent as
			// yj.
			AlertDialog.Builder b = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			b.setTitle("验收方式");
			b.setItems(R.array.ysfs, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String choice = getResources().getStringArray(R.array.ysfs)[which];
					// Any item other than these two does nothing.
					if(choice.equals("销号")){
						operate ="Q";
						yj = choice;
						save();
					}else if(choice.equals("转日常监管")){
						yj = choice;
						operate ="Q";
						saverc();
					}
				}
			});
			dialog = b.create();
		}
		}
		dialog.show();
	}

	/**
	 * The web call runs off the main thread. Its result goes into json; any answer but "1" (as
	 * ZLCL_slzz reads it) leaves the screen open.
	 */
	private void save() {
		new Thread() {
			public void run() {
				// Sends the record id, its stage, operate, yj and spname as userid to TJSLZZWF2
				// and keeps the raw answer in json.
				json = WebServiceUtil
						.everycanforStr2("id", "wpid", "operate", "yj",
								"userid", "", jj.getID(), jj.getSLZZ_WPID(),
								operate, yj, spname, 0, "TJSLZZWF2");

				// The result is handed to handler1 so finish and the list refresh run on the main
				// thread.
				Message message = new Message();
				message.what = 1;
				handler1.sendMessage(message);
				
			}
		}.start();
	}
	


	/**
	 * Sends the same request as save but posts message 3 to handler2, which calls add only when
	 * json is "1".
	 */
	private void saverc() {
		new Thread() {
			public void run() {
				json = WebServiceUtil
						.everycanforStr2("id", "wpid", "operate", "yj",
								"userid", "", jj.getID(), jj.getSLZZ_WPID(),
								operate, yj, spname, 0, "TJSLZZWF2");

				Message message = new Message();
				message.what = 3;
				handler2.sendMessage(message);

			}
		}.start();
	}

	
	/**
	 * Builds a new record of type 日常监管 from this record's fields and posts it as a form to
	 * ZEditSLZZWF2; the answer goes into request and is read by handler1 as message 2.
	 */
	private void add() {
		new Thread() {
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("ID", "0");
				param.put("docCategroy", "0");
				param.put("XMMC", jj.getXMMC());
				param.put("userID", spname);
				param.put("ZZLX", jj.getZZLX());
				param.put("DW", jj.getDW());
				param.put("XMWZ", jj.getXMWZ());
				param.put("XMGS", jj.getXMGS());
				// The new record always starts in state 现状态.
				param.put("XCZT", "现状态");
				param.put("WCQX", jj.getWCQX());
				param.put("JD", jj.getSLZZ_JD());
				param.put("WD", jj.getSLZZ_WD());
				param.put("SLZZ_WZ", jj.getSLZZ_WZ());
				param.put("HDID", jj.getSLZZ_BY1());
				param.put("HDMC", jj.getSLZZ_BY2());
				param.put("HZXX", jj.getSLZZ_BY3());
				param.put("CJHZXX", jj.getSLZZ_BY5());
				param.put("QJHZXX", jj.getSLZZ_ZD1());
				param.put("type", "日常监管");
				param.put("grpid", jj.getSLZZ_GRPID());
				// ID "0" marks a new record, and FID links it back to the record shown here.
				param.put("FID", jj.getID());
				param.put("SLZZ_Handler", jj.getSLZZ_Handler());
				// HashMap.put replaces the earlier entry, so the userID sent is SLZZ_WHRID, not
				// spname.
				param.put("userID",jj.getSLZZ_WHRID());

				// On IOException, request keeps its previous value, which starts as null, so a
				// first failure leaves the screen open with no message.
				try {
					request = UploadUtil.post(WebServiceUtil.getURL()
							+ "/ZEditSLZZWF2", param, null);
					Log.d("yin", "上传图片：" + request);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Posted whether or not the upload succeeded; handler1 decides from request.
				Message message = new Message();
				message.what = 2;
				handler1.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Created with the activity on the main thread, so its handleMessage runs there too.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 3 && "1".equals(json))
				add();
		}
	};
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A json of "1" (message 1) or a request that is not null, "" or "0" (message 2, as
			// BJ_slzz reads it) closes this screen and refreshes the ZlglActivity_New_F list if it
			// is open.
			if (msg.what == 1) {
				if ("1".equals(json)){
					finish();
					// The screen closes before the list refresh, so the list reloads with the
					// changed record.
					if (ZlglActivity_New_F.listact != null)
						ZlglActivity_New_F.listact.onRefresh();
				}
			}else if(msg.what==2){
				if (request != null && !request.equals("") && !request.equals("0")){
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT)
					.show();
					finish();
					// A successful add also closes the ZlglActivity_New screen if one is open.
					if (ZlglActivity_New.listact != null)
						ZlglActivity_New.listact.finish();
					if (ZlglActivity_New_F.listact != null)
						ZlglActivity_New_F.listact.onRefresh();

				}
			}
			else if (msg.what == 3 && "1".equals(json))
				add();
		}
	};
	/**
	 * Closes this screen without any server call.
	 */
	public void btn_back(View v) {

		finish();
	}
	
	
}
