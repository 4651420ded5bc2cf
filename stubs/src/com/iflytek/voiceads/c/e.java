/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.e (an ad service's code, not served by
 * any registry): the cancel button of the confirm dialog: closes it.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class e implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
