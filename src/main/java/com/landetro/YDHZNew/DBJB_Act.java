/*
 * Shows three counts fetched from a web service and opens ZlglActivity2_1 with a per-row "method"
 * extra when a row is tapped. onCreate reads spname from the ydjtLogin preferences and wires the
 * four row clicks. If a network is available, it calls AGetGZT on a background thread, stores the
 * reply in the shared json field and signals the main-thread handler, which fills the text views.
 * Without a network it shows an alert and makes no request. Back and bt_back both call getInfo2 on
 * Activity_Shouye.instance, when it is set, before finishing.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

public class DBJB_Act extends Activity {

	private String spname;
	private String json;
	private RelativeLayout R1;
	private RelativeLayout R2;
	private RelativeLayout R3;
	private RelativeLayout R3_11;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	
	/**
	 * Created without a Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and may touch the views found in onCreate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// json holds at least three comma-separated fields (checked before the message is
				// sent), shown in order in text1, text2 and text3.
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
		setContentView(R.layout.dbjb_act);
		
		R1=(RelativeLayout) findViewById(R.id.R1);
		R2=(RelativeLayout) findViewById(R.id.R2);
		R3=(RelativeLayout) findViewById(R.id.R3);
		R3_11=(RelativeLayout) findViewById(R.id.R3_11);
		
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		
		// spname falls back to an empty string when nothing is stored and is passed unchanged to
		// the service call.
		SharedPreferences admin = this.getSharedPreferences("ydjtLogin",MODE_PRIVATE);		
		spname = admin.getString("spname", ""); 
		
		R1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The rows differ only in the "method" extra; R3 and R3_11 send the same value.
				Intent intent = new Intent(DBJB_Act.this,
						ZlglActivity2_1.class);
				intent.putExtra("method", "GetZLListDCL");
				startActivity(intent);
			}
		});
		
		R2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DBJB_Act.this,
						ZlglActivity2_1.class);
				intent.putExtra("method", "GetZLListYCL");
				startActivity(intent);
			}
		});
		
		R3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DBJB_Act.this,
						ZlglActivity2_1.class);
				intent.putExtra("method", "GetZLList");
				startActivity(intent);
			}
		});
		
		R3_11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DBJB_Act.this,
						ZlglActivity2_1.class);
				intent.putExtra("method", "GetZLList");
				startActivity(intent);
			}
		});
		
		boolean havenet = NetHelper.IsHaveInternet(DBJB_Act.this);
		if (havenet) {
		// The request runs off the main thread, and the views are changed only through the
		// handler.
		new Thread() {
			public void run() {
				// json is assigned before the message is sent, so the handler reads this reply.
				json = WebServiceUtil.everycanforStr2("uname","","","","","",spname, "", "", "", "", 0,
						"AGetGZT");
				// A null reply, "0" or a reply of fewer than three fields (an error text) sends no
				// message, so the three text views keep their layout values.
				if (json!=null && !json.equals("0") && json.split(",").length >= 3) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
		}
		else
		{
			// The button listener is empty: the dialog just closes and the counts keep their
			// layout values.
			new AlertDialog.Builder(DBJB_Act.this)
			.setMessage("请检查网络连接设置！")
			.setTitle("无网络连接")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).show();
		}
	}
	
	public void bt_back(View v) {
		if (Activity_Shouye.instance != null) {
			Activity_Shouye.instance.getInfo2();
		}
		this.finish();
	}
	
	//activity的返回事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero limits this to the first press, not to auto-repeats while the key
		// is held.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			if (Activity_Shouye.instance != null) {
				Activity_Shouye.instance.getInfo2();
			}
		
			this.finish();
		}
		// Returns false for every key, so even a handled back press is reported as not consumed.
		return false;
	}
}
