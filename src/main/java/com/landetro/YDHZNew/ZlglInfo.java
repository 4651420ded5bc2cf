package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.model.MyBean;

/**
 * A document's text ("MyBean"): its state, and its files one page at a time in the web view (up
 * and down turn the page; with no file its name and log are shown). The sign button opens
 * SignPic2; a good signature closes this screen through listact.
 */
public class ZlglInfo extends Activity {

	public static ZlglInfo listact;
	private MyBean bean;
	private WebView web;
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zlglinfo);
		listact = this;
		bean = (MyBean) getIntent().getSerializableExtra("MyBean");
		((TextView) findViewById(R.id.ziliao02_sZLZT)).setText(bean.sZLZT);
		web = (WebView) findViewById(R.id.ziliaowebView01);
		findViewById(R.id.ziliao02_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(page - 1);
			}
		});
		findViewById(R.id.ziliao02_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(page + 1);
			}
		});
		findViewById(R.id.ziliao_upPic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZlglInfo.this, SignPic2.class);
				intent.putExtra("name", bean.sZLMC);
				intent.putExtra("ZLID", bean.iZLID + "");
				startActivity(intent);
			}
		});
		show(0);
	}

	private void show(int p) {
		if (bean.urls == null) {
			web.loadDataWithBaseURL(null, "<h3>" + bean.content + "</h3><pre>"
					+ (bean.m_GetLog == null ? "" : bean.m_GetLog) + "</pre>",
					"text/html", "utf-8", null);
		} else if (p >= 0 && p < bean.urls.length) {
			page = p;
			web.loadUrl(WebServiceUtil.getURL2() + "FJuploadfiles/" + bean.urls[p]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listact == this) {
			listact = null;
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
