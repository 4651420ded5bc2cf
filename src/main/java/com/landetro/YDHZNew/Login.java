/*
 * Sends the typed credentials to the server's Login call on a worker thread, and handles the reply
 * on the UI thread through handler. A null reply means the call failed, and "0" means the
 * credentials were rejected. Any other reply is parsed as a JSON object whose KEYS fields are
 * copied into the ydjtLogin preferences. After that, Login_show opens and this screen finishes.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zenvaro.util.WebServiceUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 登录：用户名、密码交服务端核对，通过后把用户信息存入 ydjtLogin，进入 Login_show
 */
public class Login extends Activity {

	// 各页面从 ydjtLogin 读取的用户信息
	private static final String[] KEYS = { "spname", "uxm", "uid", "ubmid", "udh", "ubz", "role", "upersonid",
			"uzw", "faceid" };
	private EditText login_user_edit;
	private EditText login_passwd_edit;
	private Button login_login_btn;
	/**
	 * Written by the worker thread and read in handleMessage. The message is sent after the write,
	 * so the handler sees the reply.
	 */
	private String json;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (json == null) {
					Toast.makeText(Login.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if (json.equals("0")) {
					Toast.makeText(Login.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject user = JSONObject.parseObject(json);
					SharedPreferences.Editor editor = getSharedPreferences("ydjtLogin", MODE_PRIVATE).edit();
					for (String key : KEYS)
						editor.putString(key, user.getString(key) == null ? "" : user.getString(key));
					// commit writes before returning, so Login_show already finds the saved
					// values.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(Login.this, Login_show.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_user_edit = (EditText) findViewById(R.id.login_user_edit);
		login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);
		login_login_btn = (Button) findViewById(R.id.login_login_btn);
		login_login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the username is trimmed. The password is sent as typed, and only a fully
				// empty one is rejected.
				final String username = login_user_edit.getText().toString().trim();
				final String password = login_passwd_edit.getText().toString();
				if (username.equals("") || password.equals("")) {
					Toast.makeText(Login.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread() {
					public void run() {
						json = WebServiceUtil.everycanforStr2("username", "password", "", "", "", "", username,
								password, "", "", "", 0, "Login");
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
	}
}
