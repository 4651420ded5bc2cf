/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.s (an ad service's code, not served by
 * any registry): the "取消" button of the non-wifi dialog: closes it.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class s implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
