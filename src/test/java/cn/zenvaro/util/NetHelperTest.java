/*
 * Robolectric tests of NetHelper. Each case installs an active network in the shadow
 * ConnectivityManager, then checks IsHaveInternet and GetNetworkType against it.
 */
package cn.zenvaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {

	private Context setNetwork(int type, boolean connected) {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected case installs no active network at all, so its type argument is ignored.
		// The connected one has subtype 0 and is marked available.
		NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
		return ctx;
	}

	@Test
	public void wifiIsInternetAndNamedWifi() {
		Context ctx = setNetwork(ConnectivityManager.TYPE_WIFI, true);
		assertTrue(NetHelper.IsHaveInternet(ctx));
		assertEquals("WIFI", NetHelper.GetNetworkType(ctx));
	}

	@Test
	public void mobileIsInternetButNotWifi() {
		Context ctx = setNetwork(ConnectivityManager.TYPE_MOBILE, true);
		assertTrue(NetHelper.IsHaveInternet(ctx));
		// A connected mobile network counts as internet, but only Wi-Fi gets a name.
		assertEquals("", NetHelper.GetNetworkType(ctx));
	}

	@Test
	public void noNetwork() {
		Context ctx = setNetwork(ConnectivityManager.TYPE_WIFI, false);
		assertFalse(NetHelper.IsHaveInternet(ctx));
		// With no active network, the type comes back empty rather than null.
		assertEquals("", NetHelper.GetNetworkType(ctx));
	}
}
