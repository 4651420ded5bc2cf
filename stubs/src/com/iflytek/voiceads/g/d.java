/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.g.d (an ad service's code, not served by
 * any registry): finds the activity in front among those the app's ActivityThread keeps.
 */
package com.iflytek.voiceads.g;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

public class d {

	/** The resumed activity; null when there is none. */
	public static Activity a() {
		try {
			Class<?> thread = Class.forName("android.app.ActivityThread");
			Object current = thread.getMethod("currentActivityThread").invoke(null);
			Field activities = thread.getDeclaredField("mActivities");
			activities.setAccessible(true);
			for (Object record : ((Map<?, ?>) activities.get(current)).values()) {
				Field paused = record.getClass().getDeclaredField("paused");
				Field activity = record.getClass().getDeclaredField("activity");
				paused.setAccessible(true);
				activity.setAccessible(true);
				if (!paused.getBoolean(record))
					return (Activity) activity.get(record);
			}
		} catch (Exception e) {
			l.d("Ad_Android_SDK", "no current activity: " + e);
		}
		return null;
	}
}
