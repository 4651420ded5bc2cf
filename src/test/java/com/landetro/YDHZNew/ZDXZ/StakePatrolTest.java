/*
 * Robolectric tests that drive the stake patrol screens against the in-memory backend, which
 * answers over HTTP on a local port. Each test reloads the shared backend's tables, signs a user
 * in, builds an activity, then polls through TestServer.settle until the background replies have
 * reached the views. A screen that a click opens is built from the intent the shadow caught, so it
 * gets the same extras. Reflection reaches private state: the list's handler, to catch a reply
 * before it is shown, and the backend's method map, to swap a web method and put it back.
 */
package com.landetro.YDHZNew.ZDXZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landetro.View.RefreshListView;
import com.landetro.YDHZNew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StakePatrolTest {

	private Backend db;

	@Before
	public void setUp() {
		// The Backend is shared by every test; fresh() reloads its tables and clears uploads and
		// log, so db.uploads and db.log start empty here.
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
	}

	/**
	 * Row 0 of each table is the header row, so data rows start at 1.
	 */
	private static String cell(ViewGroup table, int row, int id) {
		return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void statisticsCountEachStakesPatrolsOfTheMonth() {
		((JSONObject) db.table("stakes").get(0)).getJSONArray("patrols")
				.add(new JSONObject().fluentPut("JZXS_WHSJ", LocalDate.now() + " 08:00"));
		// The patrol is added before the activity is built, so the first load already counts it;
		// today's date puts it in the current month.
		XXQK_List2 a = Robolectric.buildActivity(XXQK_List2.class).setup().get();
		// The names and the figures sit in two tables whose row indices line up.
		ViewGroup names = (ViewGroup) a.findViewById(R.id.MyTable1), rows = (ViewGroup) a.findViewById(R.id.MyTable);
		TestServer.settle(() -> rows.getChildCount() > 1);
		// One header row plus four stakes.
		assertEquals(5, rows.getChildCount());
		assertEquals("应巡次数", cell(rows, 0, R.id.list_1_4));
		assertEquals("新洋港1号桩", cell(names, 1, R.id.list_1_1));
		assertEquals("4", cell(rows, 1, R.id.list_1_4));
		// only today's patrol falls in this month
		assertEquals("1", cell(rows, 1, R.id.list_1_5));
		assertEquals("0", cell(rows, 4, R.id.list_1_5));
	}

	private static int rows(ListView lv) {
		// This gives -1 while no adapter is set, so a wait for 0 rows only ends once an empty list
		// is shown, not before the first reply.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		// The view is built fresh for the data position past the headers, with no view to reuse.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheUsersPatrolsNewestFirstAndARowOpensIt() {
		Activity_XZXX a = Robolectric.buildActivity(Activity_XZXX.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv) == 4);
		View first = row(lv, 0);
		assertEquals("新洋港1号桩", text(first, R.id.text1));
		assertEquals("时间: 2020-05-06 08:40 ", text(first, R.id.text4));
		assertEquals("位置: 新洋港左岸堤顶 ", text(first, R.id.text6));
		first.performClick();
		// The info screen is built from the intent the row click started, so it reads the patrol
		// that row passed on.
		InfoXZXX info = Robolectric.buildActivity(InfoXZXX.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("新洋港", text(info.getWindow().getDecorView(), R.id.info_text2));
		assertEquals("张三", text(info.getWindow().getDecorView(), R.id.info_text4));
		assertEquals("桩体完好", text(info.getWindow().getDecorView(), R.id.info_text9));
	}

	@Test
	public void aNewPatrolWithItsPhotoIsStoredAndAppearsInTheList() throws Exception {
		Activity_XZXX a = Robolectric.buildActivity(Activity_XZXX.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv) == 4);
		a.findViewById(R.id.serch).performClick();
		ZDXZActivity z = Robolectric.buildActivity(ZDXZActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Spinner jz = (Spinner) z.findViewById(R.id.sSp1);
		// The spinner is filled only after the stake list comes back; entry 1 is the stake the new
		// row is expected to name.
		TestServer.settle(() -> jz.getCount() == 2);
		jz.setSelection(1);
		((EditText) z.findViewById(R.id.sEdit_1)).setText("闸口东侧");
		((EditText) z.findViewById(R.id.sEdit_2)).setText("标识已重刷");
		z.findViewById(R.id.imageView1).performClick();
		Intent camera = shadowOf(z).getNextStartedActivity();
		// The test writes the file at the path the camera intent names, standing in for the
		// camera, then reports RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("path"))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(z).receiveResult(camera, Activity.RESULT_OK, null);
		z.findViewById(R.id.up).performClick();
		TestServer.settle(() -> rows(lv) == 5);
		assertTrue(z.isFinishing());
		View first = row(lv, 0);
		assertEquals("新洋港2号桩", text(first, R.id.text1));
		assertEquals("备注: 标识已重刷 ", text(first, R.id.text5));
		assertEquals(View.VISIBLE, first.findViewById(R.id.gridView).getVisibility());
		// Exactly one file reached the backend, the photo of this patrol.
		assertEquals(1, db.uploads.size());
	}

	/** A photo taken for a patrol left unsent goes with no later patrol. */
	@Test
	public void aPatrolWithoutAPhotoSendsNone() throws Exception {
		Activity_XZXX a = Robolectric.buildActivity(Activity_XZXX.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv) == 4);
		a.findViewById(R.id.serch).performClick();
		ZDXZActivity left = Robolectric.buildActivity(ZDXZActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		left.findViewById(R.id.imageView1).performClick();
		Intent camera = shadowOf(left).getNextStartedActivity();
		try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("path"))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(left).receiveResult(camera, Activity.RESULT_OK, null);
		// This first form is left with its photo taken and nothing sent.
		left.onBackPressed();
		a.findViewById(R.id.serch).performClick();
		ZDXZActivity z = Robolectric.buildActivity(ZDXZActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TestServer.settle(() -> ((Spinner) z.findViewById(R.id.sSp1)).getCount() == 2);
		z.findViewById(R.id.up).performClick();
		TestServer.settle(() -> rows(lv) == 5);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.gridView).getVisibility());
		assertEquals(0, db.uploads.size());
	}

	/** Waits, the main looper paused, until a reply of this kind waits for the list's handler. */
	private static void replied(Activity_XZXX a, int what) throws Exception {
		// The handler is private; its queue shows a reply that is waiting while the main looper is
		// not run.
		Field f = Activity_XZXX.class.getDeclaredField("handler");
		f.setAccessible(true);
		// This polls up to 500 times at 10 ms, about 5 s, and returns without failing if no
		// message comes.
		for (int i = 0; i < 500 && !((Handler) f.get(a)).hasMessages(what); i++)
			Thread.sleep(10);
	}

	/** A page loaded more stays when a refresh or another load-more comes before its reply is shown. */
	@Test
	public void aPageLoadedMoreStaysThroughARefreshOrLoadMoreMeanwhile() throws Exception {
		JSONArray patrols = ((JSONObject) db.table("stakes").get(0)).getJSONArray("patrols");
		// Twenty copies make 24 patrols, more than the first page of 20.
		for (int i = 0; i < 20; i++)
			patrols.add(patrols.get(0));
		Activity_XZXX a = Robolectric.buildActivity(Activity_XZXX.class).setup().get();
		RefreshListView lv = (RefreshListView) a.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv) == 20);
		a.Refresh();
		// The refresh reply is now queued as message 2, not yet shown.
		replied(a, 2);
		lv.setSelection(lv.getCount() - 2);
		// Running the looper shows the refreshed first page before the scroll asks for more.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// page 2 comes back; a refresh and a second load-more come before it is shown
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The page 2 reply is queued as message 3 while the refresh and load-more below are
		// started.
		replied(a, 3);
		a.Refresh();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle(() -> rows(lv) == 24);
		assertEquals(24, rows(lv));
		// The log counts calls since fresh(): the first load, the refresh and the first load-more
		// make three, so the later refresh and load-more must send none.
		assertEquals(3, db.log.size());
	}

	/** A reply without data shows no rows, on opening and on refreshing. */
	@SuppressWarnings("unchecked")
	@Test
	public void aReplyWithoutDataShowsNoRows() throws Exception {
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		// The real handler is kept so it can be put back; fresh() reloads only the tables, so a
		// swapped method would outlive this test.
		Backend.Method list = ((Map<String, Backend.Method>) f.get(db)).get("JZXS_List");
		db.method("JZXS_List", (d, req) -> "{}");
		try {
			Activity_XZXX a = Robolectric.buildActivity(Activity_XZXX.class).setup().get();
			ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
			// Zero rather than -1 means the adapter is set and holds no rows.
			TestServer.settle(() -> rows(lv) == 0);
			a.Refresh();
			replied(a, 2);
			ShadowLooper.idleMainLooper();
			assertEquals(0, rows(lv));
			db.method("JZXS_List", list);
			a.Refresh();
			TestServer.settle(() -> rows(lv) == 4);
			assertEquals(4, rows(lv));
		} finally {
			// This is restored here too, so a failed assertion does not leave the stub for later
			// tests.
			db.method("JZXS_List", list);
		}
	}
}
