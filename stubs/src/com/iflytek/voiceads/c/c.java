/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.c (an ad service's code, not served by
 * any registry): the "下载" button of the non-wifi dialog: runs the download callback.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class c implements DialogInterface.OnClickListener {

	private final a.b callback;

	c(a.b callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.a();
	}
}
