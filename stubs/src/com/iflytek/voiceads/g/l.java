/*
 * Stand-in for the iFlytek ad SDK's logger com.iflytek.voiceads.g.l (an ad service's code, not
 * served by any registry): writes to Android's log.
 */
package com.iflytek.voiceads.g;

import android.content.Context;
import android.util.Log;

public class l {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** A message under the app's package name at the given log priority (2 is Log.VERBOSE). */
	public static void a(Context context, String msg, int priority) {
		Log.println(priority, context.getPackageName(), msg);
	}
}
