/*
 * Exercises the patrol screens under Robolectric against a backend from TestServer.fresh(). It
 * covers starting a patrol from Activity_XHJL in PZSC with a photo upload, and the record in
 * XHJL_Info with its end and continue buttons. It also covers the user's own records in ZFXX3 with
 * continuing in PZSC_Goon, the filtered track map Map_GJ2, and attachments in the image pager and
 * Playback. Tests sign in as one of two users, act through views and started intents, and check
 * the backend's tables, log and uploads. The helper next asserts each started intent's target
 * class before building it, and row lays a list out so its child views exist.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landetro.YDHZNew.LY.Playback;
import com.landetro.model.DZF2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class XhjlTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// A wrong target screen fails here, not at a later cast or view lookup.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private JSONObject patrol(int id) {
		// Linear search by pmodel.id; it returns null when no record has that id, as after a
		// removal.
		for (Object o : db.table("patrols"))
			if (((JSONObject) o).getJSONObject("pmodel").getIntValue("id") == id)
				return (JSONObject) o;
		return null;
	}

	/** The rows of a RefreshListView under its header. */
	private static View row(ListView list, int i) {
		// Measuring with 0 (unspecified) specs and laying out 480 by 4000 pixels makes the
		// ListView create its row views. The child index then skips the header views, which holds
		// while the list starts at position 0.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i + list.getHeaderViewsCount());
	}

	private static int toGo(View row) {
		String s = ((TextView) row.findViewById(R.id.xhcs)).getText().toString();
		// Keeps only the digits, so "a12b" gives 12; text without digits makes parseInt throw.
		return Integer.parseInt(s.replaceAll("[^0-9]", ""));
	}

	@Test
	public void aPatrolStartedFromTheRiverListTakesAPhotoAndCounts() throws Exception {
		TestServer.signIn("wangwu");
		Activity_XHJL list = Robolectric.buildActivity(Activity_XHJL.class).setup().get();
		final ListView lv = list.findViewById(R.id.refresh_listview);
		// The adapter count includes the header view, so a count above 3 means the three rivers
		// have arrived.
		TestServer.settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		// 王五 is the village chief of three rivers
		assertEquals("总数:3条  ", ((TextView) list.findViewById(R.id.zs)).getText().toString());
		View first = row(lv, 0);
		assertEquals("蟒蛇河(大冈段)", ((TextView) first.findViewById(R.id.text2_1)).getText().toString());
		// Visits still owed on river 1; after the new patrol it must drop by exactly one.
		int before = toGo(first);
		first.performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle(() -> shadowOf(list).peekNextStartedActivity() != null);
		final PZSC pzsc = next(list, PZSC.class);
		// id becomes nonzero once the patrol record exists, and the static list_Act must be this
		// screen.
		TestServer.settle(() -> pzsc.id != 0);
		assertEquals(pzsc, PZSC.list_Act);
		JSONObject p = patrol(pzsc.id).getJSONObject("pmodel");
		assertEquals("wangwu", p.getString("fax"));
		assertEquals(1, p.getIntValue("proSeq"));
		// The new record belongs to the signed-in user, refers to river 1 and has no end time yet.
		assertEquals("", p.getString("etime"));

		pzsc.findViewById(R.id.up).performClick();
		Intent camera = shadowOf(pzsc).getNextStartedActivityForResult().intent;
		File photo = new File(camera.getStringExtra("path"));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// These four bytes are compared byte for byte with the upload.
			out.write("jpeg".getBytes());
		}
		shadowOf(pzsc).receiveResult(camera, Activity.RESULT_OK, null);
		final TextView t7 = pzsc.findViewById(R.id.t7);
		TestServer.settle(() -> t7.getText().toString().equals("已上传1张"));
		assertEquals("已上传1张", t7.getText().toString());
		String full = patrol(pzsc.id).getJSONArray("tp").getJSONObject(0).getString("SJWSFJ_FullName");
		// The stored name is the patrol id, an underscore and the local file name: patrol 7 with
		// x.jpg gives 7_x.jpg.
		assertEquals(pzsc.id + "_" + photo.getName(), full);
		assertEquals("jpeg", new String(db.uploads.get(full)));

		// Drops the camera intent so that next(pzsc, ...) sees the screen started by up2.
		shadowOf(pzsc).clearNextStartedActivities();
		// the record opened from the patrol: under 5 minutes it can't be ended; continuing returns to PZSC
		pzsc.findViewById(R.id.up2).performClick();
		TestServer.settle(() -> shadowOf(pzsc).peekNextStartedActivity() != null);
		XHJL_Info info = next(pzsc, XHJL_Info.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.up3).getVisibility());
		info.findViewById(R.id.up3).performClick();
		assertEquals("巡河不足5分钟", ShadowToast.getTextOfLatestToast());
		// The refused end leaves etime empty.
		assertEquals("", patrol(pzsc.id).getJSONObject("pmodel").getString("etime"));
		info.findViewById(R.id.up2).performClick();
		Intent back = shadowOf(info).getNextStartedActivity();
		assertEquals(PZSC.class.getName(), back.getComponent().getClassName());
		assertFalse(back.hasExtra("ID"));

		// the river's count of this month now holds the new patrol
		list.Refresh();
		// After the reload, the first change of row 0's count is awaited, and it must be a
		// decrease of one.
		TestServer.settle(() -> toGo(row(lv, 0)) != before);
		assertEquals(before - 1, toGo(row(lv, 0)));
	}

	/** With no network at the start there is no first load; a name search still fills the list. */
	@Test
	public void aSearchWithoutTheFirstLoadFillsTheList() {
		TestServer.signIn("wangwu");
		// The null network is set before the activity is built, so it sees no connection from its
		// creation.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity_XHJL list = Robolectric.buildActivity(Activity_XHJL.class).setup().get();
		list.findViewById(R.id.chat).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the search dialog must load the same three rivers that a normal load shows.
		final TextView zs = list.findViewById(R.id.zs);
		TestServer.settle(() -> zs.getText().toString().equals("总数:3条  "));
		assertEquals("总数:3条  ", zs.getText().toString());
		View first = row(list.findViewById(R.id.refresh_listview), 0);
		assertEquals("蟒蛇河(大冈段)", ((TextView) first.findViewById(R.id.text2_1)).getText().toString());
	}

	/** A row view that showed a met target, reused for a river still owed visits, shows the count. */
	@Test
	public void aReusedRowShowsTheVisitsStillOwed() {
		TestServer.signIn("wangwu");
		// Four village-level patrols this month by wangwu on river 1, with ids from 100 so they
		// stay apart from the seeded ids. With them, row 0 hides its xhcs count.
		for (int i = 0; i < 4; i++)
			db.table("patrols").add(JSONObject.parseObject("{pmodel:{id:" + (100 + i) + ",proSeq:1,fax:'wangwu',stime:'"
					+ LocalDate.now() + " 08:00'},tp:[],points:[],fl:'村级河长'}"));
		Activity_XHJL list = Robolectric.buildActivity(Activity_XHJL.class).setup().get();
		final ListView lv = list.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		View met = row(lv, 0);
		assertEquals(View.GONE, met.findViewById(R.id.xhcs).getVisibility());
		// Passing met as the convertView reuses it for position header count plus 1, the second
		// river, which must show xhcs again with a positive count.
		View reused = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, met, lv);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.xhcs).getVisibility());
		assertTrue(toGo(reused) > 0);
	}

	/** The service refusing the end keeps the patrol and its screen open, and says so. */
	@Test
	public void aRefusedEndKeepsThePatrolOpen() {
		TestServer.signIn("zhangsan");
		// Fetches record 13 through getJDData and parses it into the DZF2 passed as ROWS.
		Backend.Request req = new Backend.Request();
		req.p.put("id", "13");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XHJL_Info.class);
		intent.putExtra("ROWS", JSONObject.parseObject(db.call("getJDData", req), DZF2.class));
		XHJL_Info info = Robolectric.buildActivity(XHJL_Info.class, intent).setup().get();
		db.table("patrols").remove(patrol(13)); // deleted meanwhile: Newupdate answers "0"
		info.findViewById(R.id.up3).performClick();
		// Either outcome satisfies the condition; the assertions then tell which one happened.
		TestServer.settle(() -> info.isFinishing() || ShadowToast.showedToast("结束巡河失败！"));
		assertTrue(ShadowToast.showedToast("结束巡河失败！"));
		assertFalse(info.isFinishing());
	}

	@Test
	public void theOwnOpenPatrolIsShownEndedAndTheListsFollow() {
		TestServer.signIn("zhangsan");
		ZFXX3 own = Robolectric.buildActivity(ZFXX3.class).setup().get();
		final ListView lv = own.findViewById(R.id.refresh_listview);
		final View conbt = own.findViewById(R.id.up2);
		// Waits for the continue button up2 to show; ZFXX3.listen must then be this instance.
		TestServer.settle(() -> conbt.getVisibility() == View.VISIBLE);
		assertEquals(ZFXX3.listen, own);
		// only 张三's own records, the open one first
		assertEquals("总数:3条", ((TextView) own.findViewById(R.id.zs)).getText().toString());
		View first = row(lv, 0);
		// The open record comes first, with 未结束 in place of an end time.
		assertEquals("未结束", ((TextView) first.findViewById(R.id.text03)).getText().toString());

		first.performClick();
		XHJL_Info info = next(own, XHJL_Info.class);
		assertEquals("蟒蛇河", ((TextView) info.findViewById(R.id.t1)).getText().toString());
		assertEquals("张三", ((TextView) info.findViewById(R.id.t2)).getText().toString());
		// handed up: the patrol's content goes with it to the documents
		info.findViewById(R.id.up).performClick();
		Intent up = shadowOf(info).getNextStartedActivity();
		assertEquals(ZlglActivity2_1.class.getName(), up.getComponent().getClassName());
		assertEquals("GetZLList", up.getStringExtra("method"));
		// Handing up stores patrol 13's proSchedule under JBDBNR, next to starting the documents
		// screen with method GetZLList.
		assertEquals(patrol(13).getJSONObject("pmodel").getString("proSchedule"), info
				.getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("JBDBNR", null));
		assertEquals(View.VISIBLE, info.findViewById(R.id.up3).getVisibility());
		info.findViewById(R.id.up3).performClick();
		TestServer.settle(() -> info.isFinishing());
		assertTrue(info.isFinishing());
		// Ending closes XHJL_Info and writes a non-empty etime into patrol 13; ZFXX3's row 0 must
		// then show it, and up2 is hidden.
		String etime = patrol(13).getJSONObject("pmodel").getString("etime");
		assertFalse(etime.isEmpty());
		TestServer.settle(() -> ((TextView) row(lv, 0).findViewById(R.id.text03)).getText().toString().equals(etime));
		assertEquals(etime, ((TextView) row(lv, 0).findViewById(R.id.text03)).getText().toString());
		assertEquals(View.GONE, conbt.getVisibility());
	}

	@Test
	public void anUnfinishedPatrolIsContinuedAndTracked() {
		TestServer.signIn("zhangsan");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.32);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		// This fix is expected as the second point of patrol 13, with JD 120.15.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ZFXX3 own = Robolectric.buildActivity(ZFXX3.class).setup().get();
		final View conbt = own.findViewById(R.id.up2);
		TestServer.settle(() -> conbt.getVisibility() == View.VISIBLE);
		int patrols = db.table("patrols").size();
		conbt.performClick();
		PZSC_Goon goon = next(own, PZSC_Goon.class);
		assertEquals(goon, PZSC_Goon.list_Act);
		// Continuing opens PZSC_Goon and not PZSC, so only PZSC_Goon.list_Act is set.
		assertEquals(null, PZSC.list_Act);
		assertEquals(13, goon.id);
		assertEquals("蟒蛇河(大冈段)", ((TextView) goon.findViewById(R.id.t1)).getText().toString());
		TestServer.settle(() -> patrol(13).getJSONArray("points").size() == 2);
		assertEquals("120.15", patrol(13).getJSONArray("points").getJSONObject(1).getString("JD"));
		// The patrol count is unchanged: the old patrol is continued, and no new one is created.
		assertEquals(patrols, db.table("patrols").size());

		// the record, continued again while no new patrol is open, goes back to PZSC_Goon
		goon.findViewById(R.id.up2).performClick();
		TestServer.settle(() -> shadowOf(goon).peekNextStartedActivity() != null);
		XHJL_Info info = next(goon, XHJL_Info.class);
		info.findViewById(R.id.up2).performClick();
		Intent again = shadowOf(info).getNextStartedActivity();
		assertEquals(PZSC_Goon.class.getName(), again.getComponent().getClassName());
		// Continue on the record goes back to PZSC_Goon with record 13 in ROWS.
		assertEquals(13, ((DZF2) again.getSerializableExtra("ROWS")).getPmodel().getId());
	}

	@Test
	public void theMapFiltersByDateLevelAndRiverAndAMarkerOpensItsRecord() {
		TestServer.signIn("zhangsan");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Object o : db.table("patrols")) {
			JSONObject p = ((JSONObject) o).getJSONObject("pmodel");
			int id = p.getIntValue("id");
			// Only patrols 1, 2 and 6 are dated today, each with an hour taken from its id; all
			// others move into the past and drop out of the default map.
			p.put("stime", (id == 1 || id == 2 || id == 6 ? today : "2020-01-01") + " 0" + id + ":00");
		}
		Map_GJ2 map = Robolectric.buildActivity(Map_GJ2.class).setup().get();
		final com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) map.findViewById(R.id.gdmap)).getMap();
		// today: patrols 1 (村, 新河), 2 (镇, 东涡河) and 6 (镇, 蟒蛇河), 4 points each
		TestServer.settle(() -> aMap.getMapScreenMarkers().size() == 12);
		// 12 markers are 3 patrols of 4 points each.
		assertEquals(12, aMap.getMapScreenMarkers().size());
		map.findViewById(R.id.text11_1).performClick();
		TestServer.settle(() -> aMap.getMapScreenMarkers().size() == 8);
		// The level filter leaves 8 markers, the two town-level patrols 2 and 6.
		assertEquals(8, aMap.getMapScreenMarkers().size());
		((TextView) map.findViewById(R.id.Et1)).setText("东涡");
		map.findViewById(R.id.load).performClick();
		TestServer.settle(() -> aMap.getMapScreenMarkers().size() == 4);
		// The river name filter leaves patrol 2 alone, 4 markers.
		assertEquals(4, aMap.getMapScreenMarkers().size());

		// Its marker's info window opens record 2, whose attachment list is passed along.
		map.onInfoWindowClick(aMap.getMapScreenMarkers().get(0));
		TestServer.settle(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent i = shadowOf(map).getNextStartedActivity();
		assertEquals(XHJL_Info.class.getName(), i.getComponent().getClassName());
		DZF2 rec = (DZF2) i.getSerializableExtra("ROWS");
		assertEquals(2, rec.getPmodel().getId());
		assertNotNull(rec.getTp());

		// 本月 runs from the first of this month
		map.findViewById(R.id.text22).performClick();
		// This month starts at midnight on the first day. The last logged call must be GetJWDAll
		// carrying that stime, and the log line serves as the failure message.
		String first = "stime=" + LocalDate.now().withDayOfMonth(1) + " 00:00:00";
		TestServer.settle(() -> db.log.get(db.log.size() - 1).startsWith("GetJWDAll"));
		assertTrue(db.log.get(db.log.size() - 1), db.log.get(db.log.size() - 1).contains(first));
	}

	@Test
	public void attachmentsOpenInThePagerAtTheirIndexAndInThePlayer() {
		TestServer.signIn("wangwu");
		JSONArray tp = patrol(12).getJSONArray("tp");
		// Adds a video, a recording and an image, each with file name equal to full name; with the
		// attachment already there, the grid shows 4 items, the image at position 3.
		for (String n : new String[] { "12_b.mp4", "12_c.mp3", "12_d.jpg" })
			tp.add(new JSONObject().fluentPut("SJWSFJ_FileName", n).fluentPut("SJWSFJ_FullName", n));
		Backend.Request req = new Backend.Request();
		req.p.put("id", "12");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XHJL_Info.class);
		intent.putExtra("ROWS", JSONObject.parseObject(db.call("getJDData", req), DZF2.class));
		XHJL_Info info = Robolectric.buildActivity(XHJL_Info.class, intent).setup().get();
		GridView grid = info.findViewById(R.id.gridView);
		assertEquals(4, grid.getAdapter().getCount());

		// an image: the pager over the files that are no videos, at the image tapped
		grid.performItemClick(null, 3, 3);
		ImagePagerActivity pager = next(info, ImagePagerActivity.class);
		AdapterViewFlipper flipper = pager.findViewById(R.id.pager);
		TextView indicator = pager.findViewById(R.id.indicator);
		// The pager holds the 3 files that are not videos and opens on the tapped image, the third
		// of them.
		assertEquals(3, flipper.getAdapter().getCount());
		assertEquals("3/3", indicator.getText().toString());
		// a swipe to the right shows the one before
		long t = SystemClock.uptimeMillis();
		// A drag from x 50 to x 300, 250 pixels rightward within 20 ms, moves back one file, from
		// 3/3 to 2/3.
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));
		assertEquals("2/3", indicator.getText().toString());

		// a recording: played, paused, its progress shown
		grid.performItemClick(null, 2, 2);
		Intent play = shadowOf(info).getNextStartedActivity();
		String url = play.getStringExtra("url");
		// Grid item 2 is the recording; its url ends in the upload folder and file name.
		assertTrue(url.endsWith("/FJuploadfiles/12_c.mp3"));
		// A duration of 125000 ms and no preparation delay let Playback prepare at once; 125 s
		// shows as 02:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
		Playback p = Robolectric.buildActivity(Playback.class, play).setup().get();
		ShadowLooper.idleMainLooper();
		Button button = p.findViewById(R.id.fab_play);
		assertEquals("02:05", ((TextView) p.findViewById(R.id.file_length_text_view)).getText());
		button.performClick();
		assertEquals("暂停", button.getText());
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		// 3500 ms of playback shows as 00:03, whole seconds only.
		assertEquals("00:03", ((TextView) p.findViewById(R.id.current_progress_text_view)).getText());
		button.performClick();
		assertEquals("播放", button.getText());
	}
}
