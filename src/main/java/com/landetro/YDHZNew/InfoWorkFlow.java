package com.landetro.YDHZNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landetro.model.MyBean;

/**
 * A document of ZlglActivity2_1 ("MyBean"): its number, name, state, step, workflow log and
 * attachments. It opens the document's text (ZlglInfo), its pages (ImagePagerActivity2) and, for
 * a user it waits on, its handling step (ZLCL).
 */
public class InfoWorkFlow extends Activity {

	public static InfoWorkFlow instance;
	private MyBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_workflow);
		instance = this;
		bean = (MyBean) getIntent().getSerializableExtra("MyBean");
		String uxm = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString(
				"uxm", "");
		((TextView) findViewById(R.id.text1)).setText(bean.sZLBH);
		((TextView) findViewById(R.id.text2)).setText(bean.sZLMC);
		((TextView) findViewById(R.id.text3)).setText(bean.sZLZT);
		((TextView) findViewById(R.id.text4)).setText(bean.step);
		((TextView) findViewById(R.id.textlc)).setText(bean.m_GetLog);
		String fj = "";
		if (bean.urls != null) {
			for (String u : bean.urls) {
				fj += u + "\n";
			}
		}
		((TextView) findViewById(R.id.fj)).setText(fj.trim());
		Button up = (Button) findViewById(R.id.up);
		// Only a user the document waits on (named in sDCLR) handles it.
		up.setVisibility(bean.sDCLR != null && !uxm.equals("")
				&& bean.sDCLR.contains(uxm) ? View.VISIBLE : View.GONE);
		up.setOnClickListener(open(ZLCL.class));
		findViewById(R.id.bt1).setOnClickListener(open(ZlglInfo.class));
		findViewById(R.id.bt2).setOnClickListener(open(ImagePagerActivity2.class));
	}

	private View.OnClickListener open(final Class<?> screen) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoWorkFlow.this, screen);
				intent.putExtra("MyBean", bean);
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	public void bt_back(View v) {
		finish();
	}
}
