/*
 * Checks MainActivity's patrol record list against a fresh backend signed in as lisi. patrol()
 * writes rows into "patrols" dated relative to today, and open() builds the activity and keeps its
 * total label zs and its RefreshListView. The tests then tap date and level tabs, scroll to the
 * end or pick a custom period, and compare the total text, the rows drawn and the GetXHJL calls
 * the backend logged. whileHeld swaps the backend's GetXHJL method by reflection to hold one fetch
 * open, so that taps made during a running request can be checked; the original method is put back
 * before the held fetch is released.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landetro.View.RefreshListView;
import com.landetro.time.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

/** MainActivity: the patrol records by date range and level, paged, a row opening its track. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRecordsTest {
	private Backend db;
	private MainActivity act;
	private TextView zs;
	private RefreshListView list;

	@Before
	public void setUp() {
		db = TestServer.fresh();
		TestServer.signIn("lisi");
		db.table("patrols").clear();
	}

	/** A patrol in the table's shape, started daysAgo days before today at the hour. */
	private void patrol(int id, String fax, String name, String fl, int daysAgo, int hour) {
		// Dates come from LocalDate.now(), so stime and etime fall on today minus daysAgo on
		// whatever day the test runs; both carry the same hour.
		String day = LocalDate.now().minusDays(daysAgo).toString();
		String t = String.format("%s %02d:00", day, hour);
		db.table("patrols").add(JSON.parseObject("{pmodel:{id:" + id + ",proSeq:1,proName:'蟒蛇河',qqNumber:'" + name
				+ "',fax:'" + fax + "',stime:'" + t + "',etime:'" + t + "'},tp:[],commentlist:[],likelist:[],points:[],fl:'"
				+ fl + "'}"));
	}

	private void open() {
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		zs = (TextView) act.findViewById(R.id.zs);
		list = (RefreshListView) act.findViewById(R.id.refresh_listview);
	}

	private void click(int id, String total) {
		act.findViewById(id).performClick();
		// The total text is taken as the sign that the list was refilled; the assertion repeats
		// the settle condition, so a miss reports the actual text.
		TestServer.settle(() -> zs.getText().toString().equals(total));
		assertEquals(total, zs.getText().toString());
	}

	private int rows() {
		// On a list with header or footer views, getAdapter() counts those views too, so they are
		// subtracted to leave the data rows only.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String row(int i, int id) {
		ListAdapter a = list.getAdapter();
		// Positions are shifted past the header views; a new row view is made with no view to
		// reuse, and its TextView is read.
		return ((TextView) a.getView(list.getHeaderViewsCount() + i, null, list).findViewById(id)).getText().toString();
	}

	private String lastCall() {
		// Returns the last call the backend logged; with an empty log the index is -1 and get
		// throws.
		return db.log.get(db.log.size() - 1);
	}

	@Test
	public void listFollowsDateAndLevelTabsAndRowOpensTrack() {
		patrol(1, "lisi", "李四", "镇级河长", 0, 8);
		patrol(2, "wangwu", "王五", "村级河长", 0, 9);
		patrol(3, "lisi", "李四", "镇级河长", 40, 8);
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		assertEquals("总数:3条", zs.getText().toString());
		assertEquals(3, rows());
		// Row 0 is 王五's 09:00 patrol, ahead of lisi's 08:00 one, so the list puts the latest start
		// first.
		assertEquals("王五", row(0, R.id.text02));
		assertEquals("蟒蛇河-巡河轨迹", row(0, R.id.text01));

		// text44 keeps today's two patrols; text11_1 then keeps lisi's town-level one; text441
		// brings back the 40-day-old patrol while the level filter stays, giving two rows.
		click(R.id.text44, "总数:2条");
		assertEquals("◉今日", ((TextView) act.findViewById(R.id.text44)).getText().toString());
		click(R.id.text11_1, "总数:1条");
		assertEquals(1, rows());
		assertEquals("李四", row(0, R.id.text02));
		click(R.id.text441, "总数:2条");
		assertEquals("李四", row(0, R.id.text02));
		assertEquals("李四", row(1, R.id.text02));
		// After text441, row 1 is the oldest patrol, and text03 shows its start time.
		assertEquals(LocalDate.now().minusDays(40) + " 08:00", row(1, R.id.text03));

		ListAdapter a = list.getAdapter();
		// A row click starts Map_GJ; Robolectric records the intent instead of launching it, so
		// the ID (3, the 40-day-old patrol) and Name extras are read from the recorded intent.
		a.getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Map_GJ.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("ID", 0));
		assertEquals("李四", next.getStringExtra("Name"));
	}

	@Test
	public void weekMonthAndTodayRangesRunToTodaysEnd() {
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		LocalDate today = LocalDate.now();
		// Every range ends at 23:59:59 of today; only the start moves.
		String end = "enddate=" + today + " 23:59:59";
		act.findViewById(R.id.text11).performClick();
		// text11 starts at this week's Monday (two days back on a Wednesday), text22 at the 1st of
		// the month and text44 at today, each at 00:00:00.
		TestServer.settle(() -> lastCall().contains("startdate=" + today.with(DayOfWeek.MONDAY) + " 00:00:00"));
		assertTrue(lastCall(), lastCall().contains("startdate=" + today.with(DayOfWeek.MONDAY) + " 00:00:00"));
		assertTrue(lastCall().contains(end));
		act.findViewById(R.id.text22).performClick();
		TestServer.settle(() -> lastCall().contains("startdate=" + today.withDayOfMonth(1) + " 00:00:00"));
		assertTrue(lastCall(), lastCall().contains("startdate=" + today.withDayOfMonth(1) + " 00:00:00"));
		assertTrue(lastCall().contains(end));
		act.findViewById(R.id.text44).performClick();
		TestServer.settle(() -> lastCall().contains("startdate=" + today + " 00:00:00"));
		assertTrue(lastCall(), lastCall().contains("startdate=" + today + " 00:00:00") && lastCall().contains(end));
	}

	/** 设定周期: the start and the end date come from the wheels of two pickers in turn. */
	@Test
	public void customPeriodComesFromThePickers() {
		patrol(1, "lisi", "李四", "镇级河长", 40, 8);
		patrol(2, "lisi", "李四", "镇级河长", 0, 8);
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		// from and to bracket only the patrol started 40 days ago, so the total must be 1, and the
		// logged call must carry both bounds.
		LocalDate from = LocalDate.now().minusDays(41), to = LocalDate.now().minusDays(39);
		// text33 opens the start picker; confirming it leads to the end picker, which the second
		// pick() reads as the latest dialog.
		act.findViewById(R.id.text33).performClick();
		pick(from);
		pick(to);
		TestServer.settle(() -> zs.getText().toString().equals("总数:1条"));
		assertTrue(lastCall(), lastCall().contains("startdate=" + from + " 00:00:00, enddate=" + to + " 23:59:59"));
		assertEquals("总数:1条", zs.getText().toString());
	}

	/**
	 * Index 0 on the year wheel stands for 1990, and the month and day wheels start at index 0,
	 * hence the subtractions; for example, the 15th of a month sets the day wheel to 14.
	 */
	private void pick(LocalDate d) {
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((WheelView) dlg.findViewById(R.id.year)).setCurrentItem(d.getYear() - 1990);
		((WheelView) dlg.findViewById(R.id.month)).setCurrentItem(d.getMonthValue() - 1);
		((WheelView) dlg.findViewById(R.id.day)).setCurrentItem(d.getDayOfMonth() - 1);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper lets the confirm be handled, so the end picker is already the latest
		// dialog when pick is called again.
		ShadowLooper.idleMainLooper();
	}

	/** Scrolling to the end loads the next page until the last one (3 pages of 10 here). */
	@Test
	public void loadMoreAppendsEachPageUpToTheLast() {
		// With daysAgo 1..25 there is one patrol per day; at 10 rows a page, that makes pages of
		// 10, 10 and 5.
		for (int i = 1; i <= 25; i++)
			patrol(i, "lisi", "李四", "镇级河长", i, 8);
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		assertEquals(10, rows());
		// The third pass expects 25 again, because nothing is added past the last page.
		for (int expected : new int[] { 20, 25, 25 }) {
			// Selecting the second-to-last item and reporting the idle scroll state (0) is what
			// triggers the load-more; a new backend call must appear before the row count is
			// trusted.
			list.setSelection(list.getCount() - 2);
			ShadowLooper.idleMainLooper();
			int calls = db.log.size();
			list.onScrollStateChanged(list, 0);
			TestServer.settle(() -> db.log.size() > calls && rows() == expected);
			assertEquals(expected, rows());
		}
		// Row 24 is the patrol from 25 days back, so the pages were appended in order, with the
		// oldest last.
		assertEquals(LocalDate.now().minusDays(25) + " 08:00", row(24, R.id.text03));
	}

	/** A date tab after a load-more asks for its range from page 1. */
	@Test
	public void dateTabAfterLoadMoreStartsAtPageOne() {
		// Patrols 1..3 start today and patrols 4..15 start i days back. After the load-more all 15
		// show, while the today tab must give exactly 3, which a request for page 2 of that range
		// would not hold.
		for (int i = 1; i <= 15; i++)
			patrol(i, "lisi", "李四", "镇级河长", i <= 3 ? 0 : i, 8);
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper();
		list.onScrollStateChanged(list, 0);
		TestServer.settle(() -> rows() == 15);
		click(R.id.text44, "总数:3条");
		assertEquals(3, rows());
	}

	/** With no network at the start there is no first load; a level tab still shows its rows. */
	@Test
	public void levelTabWithoutTheFirstLoadShowsItsRows() {
		patrol(1, "lisi", "李四", "镇级河长", 0, 8);
		patrol(2, "wangwu", "王五", "村级河长", 0, 9);
		// The network is cleared before open(), so the activity starts with no active network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		click(R.id.text11_1, "总数:1条");
		assertEquals("李四", row(0, R.id.text02));
	}

	private void loadMore() {
		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper();
		list.onScrollStateChanged(list, 0);
	}

	private long fetchesSince(int from) {
		// Counts only the GetXHJL calls logged from index from onward; other backend methods are
		// ignored.
		return db.log.subList(from, db.log.size()).stream().filter(c -> c.startsWith("GetXHJL")).count();
	}

	/** Starts a fetch with first and, while the backend holds that fetch, runs then. */
	@SuppressWarnings("unchecked")
	private void whileHeld(Runnable first, Runnable then) throws Exception {
		// The current GetXHJL handler is read from the backend's private methods map, so the
		// wrapper can delegate to it and it can be put back.
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		Backend.Method get = ((Map<String, Backend.Method>) f.get(db)).get("GetXHJL");
		CountDownLatch begun = new CountDownLatch(1), done = new CountDownLatch(1);
		// begun signals that the fetch has reached the backend; the fetch then blocks on done for
		// at most 10 s before running the original method.
		db.method("GetXHJL", (d, r) -> {
			begun.countDown();
			try {
				done.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return get.call(d, r);
		});
		try {
			first.run();
			// then runs only once the fetch is inside the backend, or after 10 s if the fetch
			// never arrives.
			begun.await(10, TimeUnit.SECONDS);
			then.run();
		} finally {
			// Fetches that reach the backend after this run the original handler directly; any
			// already waiting in the wrapper are let go by done.
			db.method("GetXHJL", get);
			done.countDown();
		}
	}

	/** A tab or a load-more while a request runs shows no stale rows and starts no fetch; the tab's rows follow it. */
	@Test
	public void tapsWhileARequestRunsShowNoStaleRowsAndTheTabFollows() throws Exception {
		// Lisi has 11 town patrols today and one 5 days back, plus one village patrol for wangwu,
		// so the level tab gives 12 and level plus today gives 11.
		for (int i = 1; i <= 11; i++)
			patrol(i, "lisi", "李四", "镇级河长", 0, 8);
		patrol(12, "lisi", "李四", "镇级河长", 5, 8);
		patrol(13, "wangwu", "王五", "村级河长", 0, 8);
		open();
		TestServer.settle(() -> zs.getText().length() > 0);
		click(R.id.text11_1, "总数:12条");
		click(R.id.text44, "总数:11条");
		// While page 2 is held, tapping text33_1 must leave the total at 11 rather than showing an
		// early result; after the release it settles at 12 with one page of 10 rows.
		whileHeld(this::loadMore, () -> {
			act.findViewById(R.id.text33_1).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("总数:11条", zs.getText().toString());
		});
		TestServer.settle(() -> zs.getText().toString().equals("总数:12条"));
		assertEquals("总数:12条", zs.getText().toString());
		assertEquals(10, rows());

		// The second round holds the level tab's fetch. The load-more and the text33_1 tap made
		// meanwhile must add just one more GetXHJL call, the tab's, for two in all.
		int from = db.log.size();
		whileHeld(() -> act.findViewById(R.id.text11_1).performClick(), () -> {
			loadMore();
			ShadowLooper.idleMainLooper();
			act.findViewById(R.id.text33_1).performClick();
		});
		TestServer.settle(() -> fetchesSince(from) == 2 && zs.getText().toString().equals("总数:12条"));
		assertEquals("总数:12条", zs.getText().toString());
		assertEquals(2, fetchesSince(from));
	}
}
