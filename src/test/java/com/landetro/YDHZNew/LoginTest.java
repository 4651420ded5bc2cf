/*
 * Checks the login screen against a fresh backend. A correct password stores the user's profile in
 * the ydjtLogin preferences and opens Login_show. An empty field is refused with a toast and no
 * request, and a wrong password shows the refusal and stores nothing. signIn fills both fields and
 * clicks login, and the tests then wait with settle for the answer.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
	}

	private Login signIn(String user, String password) {
		Login a = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) a.findViewById(R.id.login_user_edit)).setText(user);
		((EditText) a.findViewById(R.id.login_passwd_edit)).setText(password);
		a.findViewById(R.id.login_login_btn).performClick();
		return a;
	}

	private SharedPreferences prefs() {
		// This is the preferences file the screen writes, so reading it shows exactly what login
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE);
	}

	@Test
	public void goodPasswordStoresTheUserAndOpensLoginShow() {
		final Login a = signIn("lisi", "123456");
		TestServer.settle(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Login_show.class.getName(), next.getComponent().getClassName());
		// Each profile field lands under its own key; faceid is stored as an empty string, not
		// left absent.
		assertEquals("lisi", prefs().getString("spname", null));
		assertEquals("李四", prefs().getString("uxm", null));
		assertEquals("大冈镇", prefs().getString("uid", null));
		assertEquals("镇级河长", prefs().getString("ubmid", null));
		assertEquals("2", prefs().getString("upersonid", null));
		assertEquals("镇长", prefs().getString("uzw", null));
		assertEquals("", prefs().getString("faceid", null));
	}

	@Test
	public void anEmptyFieldShowsAMessageAndSendsNothing() throws InterruptedException {
		Login a = signIn("lisi", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		// An empty user is tried as well as an empty password before anything is checked.
		signIn("", "123456");
		// The pause gives any request time to reach the backend, so an empty log shows that
		// neither attempt sent one.
		Thread.sleep(300);
		assertTrue(db.log.isEmpty());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheRefusal() {
		final Login a = signIn("lisi", "654321");
		// Waits for any toast, then checks that its text is the refusal.
		TestServer.settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// No user id is stored after a refusal.
		assertNull(prefs().getString("spname", null));
	}
}
