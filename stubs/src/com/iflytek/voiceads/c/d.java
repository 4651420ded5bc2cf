/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.d (an ad service's code, not served by
 * any registry): the confirm button of the confirm dialog: runs the download callback.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class d implements DialogInterface.OnClickListener {

	private final a.c callback;

	d(a.c callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.a();
	}
}
