/*
 * Stand-in for the iFlytek ad SDK's resource lookup com.iflytek.voiceads.g.k (an ad service's
 * code, not served by any registry).
 */
package com.iflytek.voiceads.g;

import android.content.Context;

public class k {

	/** The id of the app's resource of that type and name; 0 when there is none. */
	public static int a(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
