/*
 * Fills seven text views from the FriendBean passed as ROWS: name, address, prodq, profession and
 * three unit names. The layout must be set before findview looks up the views.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landetro.model.FriendBean;

/**
 * 河长信息：一条河道及其区、镇、村三级河长，取自列表传来的 ROWS。
 */
public class HZXX_Main extends Activity {
	private TextView t1, t2, t3, t4, t5, t6, t7;
	private FriendBean river;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hzxx_main);
		// The intent must carry ROWS as a FriendBean; without it river is null and findview fails
		// on its first setText.
		river = (FriendBean) getIntent().getSerializableExtra("ROWS");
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
		t1.setText(river.getProName());
		t2.setText(river.getAddress());
		t3.setText(river.getProdq());
		t4.setText(river.getProProfession());
		t5.setText(river.getUnitName1());
		t6.setText(river.getUnitName2());
		t7.setText(river.getUnitName3());
	}

	public void bt_back(View v) {
		finish();
	}
}
