/*
 * Drives the sign-in screens under Robolectric against a backend from TestServer.fresh(). Each
 * test reaches QD_List from the home grid, opens Sign_Act from it and feeds a photo back as the
 * camera result. It then checks toasts, backend tables, saved preferences and list rows. The
 * helpers build on one another: openList yields the list, open waits for Sign_Act's position text,
 * and signIn adds the photo. A GPS fix is placed in the shadow LocationManager before each test,
 * so a position is there unless a test clears it.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.landetro.model.QDJLBean;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	/**
	 * Read for its tables, log and uploads to see what the screens sent.
	 */
	private Backend b;

	@Before
	public void setUp() {
		b = TestServer.fresh();
		TestServer.signIn("zhangsan");
		// The first test expects these figures back as the row's JD string 120.14 and WD string
		// 33.34.
		locateAt(120.14, 33.34);
	}

	/** The device's last GPS fix, now. */
	private static void locateAt(double longitude, double latitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		// Without a time the fix would carry Location's default time of 0.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** A photo: dark on one half (the left one, or the top one when turned). */
	private static Bitmap face(boolean turned) {
		Bitmap bmp = Bitmap.createBitmap(200, 220, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setColor(Color.DKGRAY);
		// The two photos agree on exactly half their pixels. The top-left 100x110 quarter is dark
		// in both and the bottom-right quarter white in both, 22000 of 44000, which matches the
		// similarity of 50 expected for the turned face.
		c.drawRect(0, 0, turned ? 200 : 100, turned ? 110 : 220, p);
		return bmp;
	}

	/** QD_List, from the home page's 签到 entry. */
	private QD_List openList() {
		Activity_Shouye home = Robolectric.buildActivity(Activity_Shouye.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		// Matches the grid item by its label, so its position does not matter; the click starts
		// the activity that getNextStartedActivity hands over below.
		for (int i = 0; i < grid.getCount(); i++)
			if ("签到".equals(grid.getItemAtPosition(i)))
				grid.performItemClick(null, i, i);
		QD_List list = Robolectric.buildActivity(QD_List.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TestServer.settle(() -> rows(list) > 0);
		return list;
	}

	private static ListView listview(QD_List list) {
		return (ListView) list.findViewById(R.id.refresh_listview);
	}

	private static int rows(QD_List list) {
		ListView lv = listview(list);
		// The ListView's adapter also counts header and footer views, so they are subtracted: an
		// adapter count of 4 with one header and no footer gives 3 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static QDJLBean row(QD_List list, int i) {
		return (QDJLBean) listview(list).getItemAtPosition(listview(list).getHeaderViewsCount() + i);
	}

	/** From the list's 签到 button: Sign_Act, once it has a position. */
	private ActivityController<Sign_Act> open(QD_List list) {
		list.findViewById(R.id.upsign).performClick();
		ActivityController<Sign_Act> c = Robolectric.buildActivity(Sign_Act.class,
				shadowOf(list).getNextStartedActivity()).setup();
		// Until the placeholder text changes, Sign_Act has not finished locating; photos are taken
		// only after that.
		TestServer.settle(() -> !"正在定位…".equals(((TextView) c.get().findViewById(R.id.info_weizhi)).getText().toString()));
		return c;
	}

	/** Sign_Act, once it has a position, and its photo taken. */
	private Sign_Act signIn(QD_List list, Bitmap photo) throws Exception {
		Sign_Act sign = open(list).get();
		sign.findViewById(R.id.info_addTP).performClick();
		Intent toCamera = shadowOf(sign).getNextStartedActivity();
		// The test writes the picture itself to the path from the camera intent, as JPEG at
		// quality 90, or leaves the file empty when photo is null.
		FileOutputStream out = new FileOutputStream(toCamera.getStringExtra("path"));
		if (photo != null)
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answering with the same intent lets Robolectric match the pending request, so Sign_Act
		// reads the file just written.
		shadowOf(sign).receiveResult(toCamera, Activity.RESULT_OK, null);
		return sign;
	}

	private String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ydjtLogin", 0).getString(key, "");
	}

	@Test
	public void firstSignInRegistersTheFaceAndIsListed() throws Exception {
		QD_List list = openList();
		int before = b.table("signins").size();
		Sign_Act sign = signIn(list, face(false));
		// Both the closed screen and the one stored face record are awaited, since either may come
		// last.
		TestServer.settle(() -> sign.isFinishing() && b.table("faces").size() == 1);
		assertEquals("首次识别，签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, b.table("signins").size());
		assertNotEquals("", pref("faceid"));
		// The face id must agree in three places: the preference, the first user record and the
		// first face record.
		assertEquals(pref("faceid"), ((JSONObject) b.table("users").get(0)).getString("faceid"));
		assertEquals(pref("faceid"), ((JSONObject) b.table("faces").get(0)).getString("face_id"));
		// Waiting for a first row dated today (yyyy-MM-dd prefix) makes sure the new sign-in is
		// checked, not an older record.
		TestServer.settle(() -> rows(list) > 0
				&& row(list, 0).getQDXX_QDSJ().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals("张三", row(list, 0).getQDXX_RYMC());
		assertEquals("120.14", row(list, 0).getQDXX_JD());
		assertEquals("33.34", row(list, 0).getQDXX_WD());
		// and first among today's sign-ins on Login_show
		Login_show top = Robolectric.buildActivity(Login_show.class).setup().get();
		TextView first = (TextView) top.findViewById(R.id.text3);
		TestServer.settle(() -> first.getText().toString().equals("张三"));
		assertEquals("张三", first.getText().toString());
	}

	@Test
	public void laterSignInNeedsTheSameFace() throws Exception {
		QD_List list = openList();
		Sign_Act first = signIn(list, face(false));
		TestServer.settle(() -> first.isFinishing() && b.table("faces").size() == 1);
		int signed = b.table("signins").size();

		Sign_Act same = signIn(list, face(false));
		TestServer.settle(() -> same.isFinishing());
		assertEquals("相似度：100，识别完毕，签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(signed + 1, b.table("signins").size());

		Sign_Act other = signIn(list, face(true));
		TestServer.settle(() -> ShadowToast.getTextOfLatestToast().contains("非本人"));
		assertEquals("相似度：50，非本人，请重新签到！", ShadowToast.getTextOfLatestToast());
		// A rejected face keeps Sign_Act open and adds no row, so the count stays at signed + 1.
		assertFalse(other.isFinishing());
		assertEquals(signed + 1, b.table("signins").size());
	}

	@Test
	public void aSignInRowShowsItsPointOnTheMap() {
		QD_List list = openList();
		QDJLBean r = row(list, 0);
		ListView lv = listview(list);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		SignMap_ map = Robolectric.buildActivity(SignMap_.class, shadowOf(list).getNextStartedActivity()).setup()
				.get();
		Marker m = ((MapView) map.findViewById(R.id.gdmap)).getMap().getMapScreenMarkers().get(0);
		assertEquals(Double.parseDouble(r.getQDXX_WD()), m.getPosition().latitude, 1e-9);
		assertEquals(Double.parseDouble(r.getQDXX_JD()), m.getPosition().longitude, 1e-9);
		// The title joins name and time with a newline; the position is compared within 1e-9 after
		// the row's strings are parsed.
		assertEquals(r.getQDXX_RYMC() + "\n" + r.getQDXX_QDSJ(), m.getTitle());
	}

	@Test
	public void noFaceOrNoPositionSignsNothingIn() throws Exception {
		QD_List list = openList();
		int before = b.table("signins").size();
		// a blank photo: no face, nothing sent
		Sign_Act blank = signIn(list, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		// A new 50x50 bitmap holds no face. One second of wall-clock time passes for anything
		// still pending, and then the screen must still be open with no face id saved or sent.
		long t = System.currentTimeMillis();
		TestServer.settle(() -> System.currentTimeMillis() > t + 1000);
		assertFalse(blank.isFinishing());
		assertEquals("", pref("faceid"));
		assertFalse(b.log.toString().contains("setfaceid"));
		// 签到 (the button) still uploads the photo
		blank.findViewById(R.id.info_qiandao01).performClick();
		// Waits until the progress dialog has given way to the result dialog, whose message is
		// then read.
		TestServer.settle(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("签到成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, b.uploads.size());
		// no fix yet: the face is taken but the sign-in has no position
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// With the fix cleared, the face photo still closes the screen, yet neither attempt adds a
		// sign-in.
		Sign_Act nowhere = signIn(list, face(false));
		TestServer.settle(() -> nowhere.isFinishing());
		assertEquals(before, b.table("signins").size());
	}

	/** A photo begun and given up: 签到 sends none, and its wait ends. */
	@Test
	public void aPhotoGivenUpSendsNothing() {
		Sign_Act sign = open(openList()).get();
		sign.findViewById(R.id.info_addTP).performClick();
		shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		sign.findViewById(R.id.info_qiandao01).performClick();
		TestServer.settle(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, b.uploads.size());
	}

	/** Once the sign-in screen is left, its position is no longer followed nor saved. */
	@Test
	public void aClosedSignInLocatesNoMore() {
		ActivityController<Sign_Act> c = open(openList());
		// The key "jd" holds 33.34, the latitude set in setUp.
		assertEquals("33.34", pref("jd"));
		c.get().findViewById(R.id.back).performClick();
		c.pause().stop().destroy();
		locateAt(120.2, 33.4);
		// Runs 2100 ms of main-looper time and then half a second of wall-clock time, so any
		// scheduled location work could act on the new fix before the preference is read again.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		long until = System.currentTimeMillis() + 500;
		TestServer.settle(() -> System.currentTimeMillis() > until);
		assertEquals("33.34", pref("jd"));
	}
}
