/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.o (an ad service's code, not served by
 * any registry): asks only off wifi, then starts the download of ext.
 */
package com.iflytek.voiceads.c;

class o implements Runnable {

	private final a tracker;
	private final String ext;

	o(a tracker, String ext) {
		this.tracker = tracker;
		this.ext = ext;
	}

	@Override
	public void run() {
		a.a(tracker.b, new a.b() {
			public void a() {
				tracker.a(ext);
			}
		});
	}
}
