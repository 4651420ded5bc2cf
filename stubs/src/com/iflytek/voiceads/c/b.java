/*
 * Stand-in for the iFlytek ad SDK's com.iflytek.voiceads.c.b (an ad service's code, not served by
 * any registry): the handler of a's "download" thread; message 0, sent 60 s after a finished download,
 * unregisters a's install receiver.
 */
package com.iflytek.voiceads.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class b extends Handler {

	private final a tracker;

	b(a tracker, Looper looper) {
		super(looper);
		this.tracker = tracker;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			tracker.b();
	}
}
