package com.iflytek.voiceads.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ydhz.backend.TestServer;

/**
 * The README's example of the ad download tracker: mvn -B test -Dtest=TrackerExample
 * An Activity gets the tracker and registers a download; the package's install broadcast makes it
 * report the download's install URLs to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {

	/** What the server on this machine received: each request's path and query. */
	static final List<String> got = Collections.synchronizedList(new ArrayList<String>());
	private static String server;

	/** Starts the server once: it answers every request with a few bytes (the "apk"). */
	static String server() throws Exception {
		if (server == null) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.createContext("/", ex -> {
				got.add(ex.getRequestURI().toString());
				ex.sendResponseHeaders(200, 3);
				ex.getResponseBody().write("apk".getBytes());
				ex.close();
			});
			s.start();
			server = "http://127.0.0.1:" + s.getAddress().getPort();
		}
		return server;
	}

	@Test
	public void run() throws Exception {
		String s = server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		a.a(activity).a("{\"url\":\"" + s + "/game.apk\",\"package_name\":\"com.example.game\","
				+ "\"url_download_success\":[\"" + s + "/downloaded\"],"
				+ "\"url_install_success\":[\"" + s + "/installed?pkg=com.example.game\"]}");
		TestServer.settle(() -> got.contains("/downloaded"));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		TestServer.settle(() -> got.contains("/installed?pkg=com.example.game"));
		System.out.println("the server received: " + got);
	}
}
