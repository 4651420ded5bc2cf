/*
 * Stand-in for the iFlytek ad SDK's monitor reporter com.iflytek.voiceads.g.n (an ad service's
 * code, not served by any registry): requests a monitor URL on a thread of its own.
 */
package com.iflytek.voiceads.g;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n {

	/** Requests url: a GET, or a POST of body when body is not null. */
	public static void a(final String url, final String body) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (body != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					l.d("Ad_Android_SDK", "monitor " + conn.getResponseCode() + ": " + url);
					conn.disconnect();
				} catch (IOException e) {
					l.d("Ad_Android_SDK", "monitor failed: " + url + " " + e);
				}
			}
		}.start();
	}
}
