/*
 * Stand-in for the iFlytek ad SDK's dialog builder com.iflytek.voiceads.g.e.a (an ad service's
 * code, not served by any registry): a plain AlertDialog with a title and two buttons.
 */
package com.iflytek.voiceads.g.e;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class a {

	private final AlertDialog.Builder builder;

	public a(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public a a(String title) {
		builder.setTitle(title);
		return this;
	}

	/** The cancel button. */
	public a b(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	/** The confirm button. */
	public a a(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public Dialog a() {
		return builder.create();
	}
}
