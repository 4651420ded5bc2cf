/*
 * Stand-in for the iFlytek ad SDK's downloader com.iflytek.voiceads.update.a.b.a (an ad service's
 * code, not served by any registry): fetches a URL into the app's files on a thread of its own and
 * hands the outcome to the listeners registered under a tag.
 */
package com.iflytek.voiceads.update.a.b;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class a {

	/** The download's events. */
	public interface b {
		/** Finished: action "com.iflytek.download.finished", extras "url" and "file". */
		void a(Intent intent);

		void b(Intent intent);

		/** Failed with the HTTP status, or -1 when the URL could not be fetched; extra "url". */
		void a(int errorCode, Intent intent);
	}

	private static final Map<String, b> listeners = new LinkedHashMap<String, b>();
	private final Context context;

	private a(Context context) {
		this.context = context;
	}

	public static a a(Context context) {
		return new a(context.getApplicationContext());
	}

	public void a(String tag, b listener) {
		synchronized (listeners) {
			listeners.put(tag, listener);
		}
	}

	/** Starts fetching url; title names the download. */
	public void a(final String title, final String url) {
		new Thread(title) {
			public void run() {
				int code = -1;
				File file = new File(context.getFilesDir(), "download" + Math.abs(url.hashCode()) + ".apk");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
						out.close();
						in.close();
					}
				} catch (IOException e) {
					code = -1;
				}
				for (b listener : listeners()) {
					if (code == HttpURLConnection.HTTP_OK)
						listener.a(new Intent("com.iflytek.download.finished").putExtra("url", url)
								.putExtra("file", file.getPath()));
					else
						listener.a(code, new Intent("com.iflytek.download.error").putExtra("url", url));
				}
			}
		}.start();
	}

	private static ArrayList<b> listeners() {
		synchronized (listeners) {
			return new ArrayList<b>(listeners.values());
		}
	}
}
