/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.f (an ad service's code, not served by
 * any registry): the "取消" button of the confirm dialog: closes it.
 */
package com.iflytek.voiceads.c;

import android.content.DialogInterface;

class f implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
