/*
 * Checks that the home screen fills text1 to text3 with the signed-in user's pending, done and all
 * counts from a fresh backend. It also checks that calling getInfo2 on the static instance reloads
 * those counts after a document is handled.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class Activity_ShouyeTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
	}

	/**
	 * Joins the three counts as pending,done,all, so that one string comparison checks all three.
	 */
	private String counts(Activity_Shouye a) {
		return ((TextView) a.findViewById(R.id.text1)).getText() + "," + ((TextView) a.findViewById(R.id.text2)).getText()
				+ "," + ((TextView) a.findViewById(R.id.text3)).getText();
	}

	@Test
	public void showsTheUsersPendingDoneAndAllCounts() {
		TestServer.signIn("lisi");
		final Activity_Shouye a = Robolectric.buildActivity(Activity_Shouye.class).setup().get();
		TestServer.settle(() -> counts(a).equals("1,2,3"));
		assertEquals("1,2,3", counts(a));
		assertEquals(a, Activity_Shouye.instance);
	}

	@Test
	public void getInfo2ReloadsTheCountsAfterADocumentIsHandled() {
		TestServer.signIn("zhangsan");
		final Activity_Shouye a = Robolectric.buildActivity(Activity_Shouye.class).setup().get();
		TestServer.settle(() -> counts(a).equals("1,1,2"));
		assertEquals("1,1,2", counts(a));
		// Marks the fourth document as handled by this user. One item moves from pending to done
		// and the total is unchanged, so 1,1,2 becomes 0,2,2.
		db.table("documents").getJSONObject(3).put("handled", "zhangsan,");
		Activity_Shouye.instance.getInfo2();
		TestServer.settle(() -> counts(a).equals("0,2,2"));
		assertEquals("0,2,2", counts(a));
	}
}
