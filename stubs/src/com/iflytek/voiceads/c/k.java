/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.k (an ad service's code, not served by
 * any registry): opens url in the system's browser.
 */
package com.iflytek.voiceads.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

class k implements Runnable {

	private final Activity activity;
	private final String url;

	k(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
