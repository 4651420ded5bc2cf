/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.m (an ad service's code, not served by
 * any registry): asks "确认下载？" and on confirm starts the download of ext.
 */
package com.iflytek.voiceads.c;

class m implements Runnable {

	private final a tracker;
	private final String ext;

	m(a tracker, String ext) {
		this.tracker = tracker;
		this.ext = ext;
	}

	@Override
	public void run() {
		a.b(tracker.b, new a.c() {
			public void a() {
				tracker.a(ext);
			}
		});
	}
}
