/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.q (an ad service's code, not served by
 * any registry): the confirm button of the non-wifi dialog: runs the download callback.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class q implements DialogInterface.OnClickListener {

	private final a.b callback;

	q(a.b callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.a();
	}
}
