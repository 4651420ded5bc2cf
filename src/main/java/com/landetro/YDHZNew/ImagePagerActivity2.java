/*
 * Shows a document's attachment pages in the inherited pager and lays a sign button over its top
 * right corner. onCreate builds the image URL extra from the MyBean's file names before the
 * parent's onCreate runs. The live instance is then published in the static listact until it is
 * destroyed.
 */
package com.landetro.YDHZNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.model.MyBean;

/**
 * A document's pages ("MyBean": its files under FJuploadfiles/) in the image pager, with a sign
 * button that opens SignPic2 ("name", "ZLID"). A good signature closes it through listact.
 */
public class ImagePagerActivity2 extends ImagePagerActivity {

	public static ImagePagerActivity2 listact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final MyBean bean = (MyBean) getIntent().getSerializableExtra("MyBean");
		// A bean without urls gives an empty array, not a missing extra. For example, urls
		// {"a.jpg"} becomes getURL2() + "FJuploadfiles/a.jpg".
		String[] urls = new String[bean.urls == null ? 0 : bean.urls.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = WebServiceUtil.getURL2() + "FJuploadfiles/" + bean.urls[i];
		}
		// This extra is written before super.onCreate, so anything the parent reads from the
		// intent there already sees the built URLs.
		getIntent().putExtra(EXTRA_IMAGE_URLS, urls);
		super.onCreate(savedInstanceState);
		listact = this;
		Button sign = new Button(this);
		sign.setId(R.id.upsign);
		sign.setText("签名");
		sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImagePagerActivity2.this, SignPic2.class);
				intent.putExtra("name", bean.sZLMC);
				intent.putExtra("ZLID", bean.iZLID + "");
				startActivity(intent);
			}
		});
		addContentView(sign, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only if it still points here, so destroying an older instance does
		// not wipe a newer one.
		if (listact == this) {
			listact = null;
		}
	}
}
