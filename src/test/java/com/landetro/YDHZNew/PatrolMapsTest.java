/*
 * Drives two map screens under Robolectric against a fresh test backend. Map_GJ is opened by
 * intent with a patrol ID and a name, and its AMap markers, camera and toasts are checked against
 * patrols written straight into the backend's "patrols" table. DingweiActivity is fed GPS fixes
 * through the shadowed LocationManager and is judged by the toasts and broadcasts it gives while
 * those fixes cross a fence. The fence tests grant the fine location permission before they build
 * the activity.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.landetro.YDHZNew.ZDXZ.DingweiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

/** Map_GJ: a patrol's track as markers; DingweiActivity: entering and leaving its fence. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMapsTest {
	private Backend db;

	@Before
	public void setUp() {
		// Each test gets a fresh backend; clearing "patrols" leaves only the rows the test adds
		// itself, so marker counts follow the minutes passed to patrol().
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
		db.table("patrols").clear();
	}

	/** A patrol of the level fl whose track has points at these minutes past 09:00. */
	private void patrol(int id, String fl, int... minutes) {
		StringBuilder pts = new StringBuilder();
		// Point i lies at 120.1+i*0.001 east and 33.3+i*0.001 north and is stamped 9+m/60 hours
		// and m%60 minutes. For minutes 0, 2, 10 the second point is (120.101, 33.301) at 09:02,
		// and m=170 gives 11:50.
		for (int i = 0; i < minutes.length; i++)
			pts.append(i == 0 ? "" : ",").append(String.format("{JD:'%.4f',WD:'%.4f',dtimes:'2026-12-16 %02d:%02d'}",
					120.1 + i * 0.001, 33.3 + i * 0.001, 9 + minutes[i] / 60, minutes[i] % 60));
		// The level goes in as fl beside pmodel; etime is empty, and tp, commentlist and likelist
		// are empty arrays.
		db.table("patrols").add(JSON.parseObject("{pmodel:{id:" + id + ",proSeq:1,proName:'蟒蛇河',qqNumber:'王五',"
				+ "fax:'wangwu',stime:'2026-12-16 09:00',etime:''},tp:[],commentlist:[],likelist:[],points:[" + pts
				+ "],fl:'" + fl + "'}"));
	}

	private Map_GJ track(int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Map_GJ.class).putExtra("ID", id).putExtra("Name", "王五");
		return Robolectric.buildActivity(Map_GJ.class, i).setup().get();
	}

	private List<Marker> markers(Map_GJ act) {
		// Reads the markers off the AMap inside R.id.gdmap; the tests expect index i to hold track
		// point i.
		return ((MapView) act.findViewById(R.id.gdmap)).getMap().getMapScreenMarkers();
	}

	@Test
	public void trackPointsBecomeMarkers() {
		patrol(1, "村级河长", 0, 2, 10);
		Map_GJ act = track(1);
		TestServer.settle(() -> markers(act).size() == 3);
		List<Marker> m = markers(act);
		assertEquals(3, m.size());
		assertEquals("王五\n2026-12-16 09:02", m.get(1).getTitle());
		// Marker 1 sits on the second point (i=1), so its position is 33.301/120.101 and its title
		// is the Name extra over that point's time.
		assertEquals(33.301, m.get(1).getPosition().latitude, 1e-9);
		assertEquals(120.101, m.get(1).getPosition().longitude, 1e-9);
		MapView map = (MapView) act.findViewById(R.id.gdmap);
		// The camera ends on the last point (i=2, latitude 33.302) at zoom 15.
		assertEquals(33.302, map.getMap().getCameraPosition().target.latitude, 1e-9);
		assertEquals(15, map.getMap().getCameraPosition().zoom, 0);
	}

	/** A town chief's (镇) points closer than 5 minutes to the last drawn one are left out. */
	@Test
	public void townTrackSkipsPointsWithinFiveMinutes() {
		// Traced: 09:00 is drawn; 09:02 comes 2 minutes after it and is dropped; 09:10 comes 10
		// minutes after 09:00 and is drawn; 09:14 comes 4 minutes after 09:10 and is dropped. That
		// leaves two markers.
		patrol(2, "镇级河长", 0, 2, 10, 14);
		Map_GJ act = track(2);
		TestServer.settle(() -> markers(act).size() >= 2 && !db.log.isEmpty());
		// The settle condition accepts two or more markers, so the looper is run once more to let
		// any further marker be placed before the exact count is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(2, markers(act).size());
		assertEquals("王五\n2026-12-16 09:10", markers(act).get(1).getTitle());
	}

	/** Around noon too: 11:50 and 12:00 are 10 minutes apart. */
	@Test
	public void townTrackKeepsThePointsAroundNoon() {
		// Minutes 170 and 180 give 11:50 and 12:00; both must be drawn, and the second marker's
		// title must carry 12:00.
		patrol(4, "镇级河长", 170, 180);
		Map_GJ act = track(4);
		TestServer.settle(() -> markers(act).size() >= 1 && !db.log.isEmpty());
		ShadowLooper.idleMainLooper();
		assertEquals(2, markers(act).size());
		assertEquals("王五\n2026-12-16 12:00", markers(act).get(1).getTitle());
	}

	@Test
	public void noTrackIsToldAndUnknownPatrolCloses() {
		// No minutes means an empty points array, which must bring the toast; ID 99 has no row at
		// all, and that screen must close.
		patrol(3, "村级河长");
		track(3);
		TestServer.settle(() -> ShadowToast.showedToast("巡河时间较短，未带出定位信息！"));
		assertTrue(ShadowToast.showedToast("巡河时间较短，未带出定位信息！"));
		Map_GJ gone = track(99);
		TestServer.settle(gone::isFinishing);
		assertTrue(ShadowToast.showedToast("沒有定位数据！"));
		assertTrue(gone.isFinishing());
	}

	/**
	 * Sets a fresh GPS fix as the last known location, then moves the main looper's clock on by
	 * 2.1 s so that work posted with a delay up to that length runs, and lets 300 ms of real time
	 * pass through settle.
	 */
	private void moveTo(LocationManager lm, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		long until = System.currentTimeMillis() + 300;
		TestServer.settle(() -> System.currentTimeMillis() > until);
	}

	/** The fence is 250 m around (33.323837, 120.153664); starting outside it is no leaving. */
	@Test
	public void enteringAndLeavingTheFenceAreTold() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// This fix is 0.01° east of the centre, about 930 m away at this latitude and well outside
		// the 250 m ring; it is set both before and after the activity starts.
		moveTo(lm, 33.323837, 120.163664);
		Robolectric.buildActivity(DingweiActivity.class).setup();
		moveTo(lm, 33.323837, 120.163664);
		// A first fix outside the fence must not bring the 离开围栏 toast.
		assertFalse(ShadowToast.showedToast("离开围栏"));
		// This fix is 0.00066° north and 0.00034° west of the centre, about 80 m away and so
		// inside; the enter toast and 自动巡桩 are expected.
		moveTo(lm, 33.3245, 120.1540);
		TestServer.settle(() -> ShadowToast.showedToast("enter围栏"));
		assertTrue(ShadowToast.showedToast("自动巡桩"));
		// This fix is 0.0062° north of the centre, roughly 690 m away and outside again, so the
		// leave toast must come.
		moveTo(lm, 33.3300, 120.1540);
		TestServer.settle(() -> ShadowToast.showedToast("离开围栏"));
		assertTrue(ShadowToast.showedToast("离开围栏"));
	}

	/** Inside the fence, the map looks at the own position, the fence's centre on the screen. */
	@Test
	public void theMapShowsTheOwnPositionAndTheFence() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		DingweiActivity act = Robolectric.buildActivity(DingweiActivity.class).setup().get();
		// The own fix is about 80 m from the fence centre; the camera must sit on it at zoom 17.
		moveTo((LocationManager) app.getSystemService(Context.LOCATION_SERVICE), 33.3245, 120.1540);
		MapView view = (MapView) act.findViewById(R.id.map);
		AMap map = view.getMap();
		assertEquals(33.3245, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(120.1540, map.getCameraPosition().target.longitude, 1e-9);
		assertEquals(17, map.getCameraPosition().zoom, 0);
		// Projects the fence centre to view pixels; it must fall strictly inside the MapView's
		// bounds.
		Point fence = map.getProjection().toScreenLocation(new LatLng(33.323837, 120.153664));
		assertTrue(fence.x > 0 && fence.x < view.getWidth() && fence.y > 0 && fence.y < view.getHeight());
	}

	/** Once the map is closed, its fence tells nothing more. */
	@Test
	public void aClosedMapKeepsNoFence() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		moveTo(lm, 33.323837, 120.163664);
		// The activity is taken through pause, stop and destroy before any fix crosses the fence.
		Robolectric.buildActivity(DingweiActivity.class).setup().pause().stop().destroy();
		moveTo(lm, 33.3245, 120.1540);
		moveTo(lm, 33.3300, 120.1540);
		// None of the broadcasts sent through the application may carry the activity's geofence
		// action.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			assertNotEquals(DingweiActivity.GEOFENCE_BROADCAST_ACTION, i.getAction());
	}
}
