package com.landetro.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen in pixels; the date picker sizes its text from the height.
 */
public class ScreenInfo {
	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
