/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.i (an ad service's code, not served by
 * any registry): opens url inside the app, in a WebView on a dialog.
 */
package com.iflytek.voiceads.c;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

class i implements Runnable {

	private final Activity activity;
	private final String url;

	i(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		WebView web = new WebView(activity);
		web.loadUrl(url);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(web);
		dialog.show();
	}
}
