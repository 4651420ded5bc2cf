/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.g (an ad service's code, not served by
 * any registry): the "下载" button of the confirm dialog: runs the download callback.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class g implements DialogInterface.OnClickListener {

	private final a.c callback;

	g(a.c callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.a();
	}
}
