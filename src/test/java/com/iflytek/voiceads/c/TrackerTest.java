/*
 * Checks the install reports end to end under Robolectric. Each test registers one or more
 * downloads with JSON that names the apk url, the package, and the start, success and install
 * report urls. It waits for the start and success paths to appear in got, then broadcasts
 * ACTION_PACKAGE_ADDED and checks which install paths follow. setUp must run first, since it
 * clears the static instance field on a, gets the server base url and empties got.
 */
package com.iflytek.voiceads.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ydhz.backend.TestServer;

/** The tracker's install reports, driven as TrackerExample drives it. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	/**
	 * Shared with TrackerExample, so setUp has to clear it; the tests only ever look for request
	 * paths in it.
	 */
	private static final java.util.List<String> got = TrackerExample.got;
	private Activity activity;
	private String s;

	@Before
	public void setUp() throws Exception {
		// each test has a fresh application: drop the singleton made on the last one
		Field tracker = a.class.getDeclaredField("instance");
		// The field is private, so access is forced before null is written to the static.
		tracker.setAccessible(true);
		tracker.set(null, null);
		// s is the base every url in the registration JSON is built on, so all reports come back
		// as paths such as /started?game.
		s = TrackerExample.server();
		got.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Registers the download of name.apk for the package and waits until it has finished. */
	private void download(String pkg, String name) {
		a.a(activity).a("{\"url\":\"" + s + "/" + name + ".apk\",\"package_name\":\"" + pkg + "\","
				+ "\"url_download_start\":[\"" + s + "/started?" + name + "\"],"
				+ "\"url_download_success\":[\"" + s + "/downloaded?" + name + "\"],"
				+ "\"url_install_success\":[\"" + s + "/installed?" + name + "\"]}");
		// Waits until the success path has been seen; the next line then checks both paths and
		// prints got if either is missing.
		TestServer.settle(() -> got.contains("/downloaded?" + name));
		assertTrue(got.toString(), got.contains("/started?" + name) && got.contains("/downloaded?" + name));
	}

	private void install(String pkg) {
		// The data uri takes the package:pkg form used by ACTION_PACKAGE_ADDED. Idling the main
		// looper delivers the broadcast before the test goes on.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void installOfTrackedPackageReportsItsUrlsOnce() throws Exception {
		download("com.example.game", "game");
		install("com.example.game");
		TestServer.settle(() -> got.contains("/installed?game"));
		// a later download listens again; the game's install is not reported a second time
		download("com.example.chat", "chat");
		install("com.example.game");
		// Nothing is awaited for the second install, so a fixed pause gives any stray report time
		// to arrive before the count is taken.
		Thread.sleep(300);
		assertEquals(got.toString(), 1, Collections.frequency(got, "/installed?game"));
		// The chat package was never installed, so its install url must stay unsent even though
		// its download was registered.
		assertFalse(got.contains("/installed?chat"));
	}

	@Test
	public void untrackedInstallReportsOnlyNoPackageDownloads() throws Exception {
		download("com.example.game", "game");
		// This download uses the package name noPackage. The assertions below expect its install
		// url after an install of an unrelated package, while the game's stays unsent.
		download("noPackage", "any");
		install("com.other.app");
		TestServer.settle(() -> got.contains("/installed?any"));
		// Pauses after the expected report so that a late report for the game would still be
		// caught.
		Thread.sleep(300);
		assertTrue(got.toString(), got.contains("/installed?any"));
		assertFalse(got.toString(), got.contains("/installed?game"));
	}
}
