/*
 * Checks the sign-in display screen shown after login. setUp signs one user in and seeds the
 * signins table with three records for today and one for yesterday. The tests check that only
 * today's people are listed, earliest first, and that a like reaches the likes table and shows
 * when the screen is reopened. They also check that the R2 bar and a left swipe on R1 open the
 * home page, that back returns to login, and that a recycled row shows its own like state.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class Login_showTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
		// Times are built from the current day, so the records count as today whenever the test
		// runs; the last record is 86400000 ms, one day, back.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		signin("wangwu", "王五", today + " 08:10:00");
		signin("lisi", "李四", today + " 07:30:00");
		signin("lisi", "李四", today + " 17:30:00");
		signin("zhangsan", "张三", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)) + " 07:00:00");
	}

	private void signin(String spname, String name, String time) {
		JSONObject r = new JSONObject();
		// Ids follow the table size, so each added record gets the next number.
		r.put("QDXX_ID", db.table("signins").size() + 1);
		r.put("QDXX_RYID", spname);
		r.put("QDXX_RYMC", name);
		r.put("QDXX_QDSJ", time);
		r.put("QDXX_DZ", "盐城市盐都区");
		db.table("signins").add(r);
	}

	private Login_show open() {
		final Login_show a = Robolectric.buildActivity(Login_show.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// Waits until the screen has set an adapter on the list, since rows arrive only with the
		// backend's answer.
		TestServer.settle(() -> list.getAdapter() != null);
		return a;
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTodaysSignInsEarliestFirstAndALikeReachesTheServer() {
		Login_show a = open();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// There are three records today but only two people; one user's two sign-ins share a row,
		// so there are two rows.
		assertEquals(2, list.getAdapter().getCount());
		// The header shows the earliest sign-in of the day: 07:30:00 comes before 08:10:00 and
		// 17:30:00.
		assertEquals("07:30:00", text(a.getWindow().getDecorView(), R.id.text2));
		assertEquals("李四", text(a.getWindow().getDecorView(), R.id.text3));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", text(row, R.id.text02));
		assertEquals("镇长", text(row, R.id.text05));
		// text06 holds the like count, 0 before any like and 1 after one.
		assertEquals("0", text(row, R.id.text06));

		// Img1 sends a like from the signed-in user to the row's person, stored by user id and
		// display name.
		row.findViewById(R.id.Img1).performClick();
		TestServer.settle(() -> db.table("likes").size() == 1);
		assertEquals("zhangsan", db.table("likes").getJSONObject(0).getString("username"));
		assertEquals("李四", db.table("likes").getJSONObject(0).getString("touser"));
		// Reopening reloads the list from the backend, so the count of 1 comes from the stored
		// like.
		ListView again = (ListView) open().findViewById(R.id.listview);
		assertEquals("1", text(again.getAdapter().getView(0, null, again), R.id.text06));
	}

	@Test
	public void theBarAndALeftSwipeOpenTheHomePageAndBackReturnsToLogin() {
		Login_show a = open();
		a.findViewById(R.id.R2).performClick();
		assertEquals(Activity_Shouye.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// R2 also finishes this screen when it opens the home page.
		assertTrue(a.isFinishing());

		a = open();
		View r1 = a.findViewById(R.id.R1);
		long t = SystemClock.uptimeMillis();
		// The touches move 300 px from right to left with only 5 px of vertical drift, which R1
		// must treat as a left swipe.
		r1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 50, 0));
		r1.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 52, 0));
		r1.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 55, 0));
		assertEquals(Activity_Shouye.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a = open();
		// onKeyDown is called directly with the back key, and the screen answers by starting
		// Login.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRecycledRowShowsItsOwnLike() {
		Login_show a = open();
		ListView list = (ListView) a.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.Img1).performClick();
		TestServer.settle(() -> db.table("likes").size() == 1);
		// The liked row's view is reused for row 1, which has no like, so its background must be
		// reset to weizan rather than keep zan.
		View recycled = list.getAdapter().getView(1, row, list);
		assertEquals(R.drawable.weizan, shadowOf(recycled.findViewById(R.id.Img1).getBackground()).getCreatedFromResId());
		// Reusing the same view for row 0 must show zan again, so the like state is kept per row
		// and not per view.
		View liked = list.getAdapter().getView(0, recycled, list);
		assertEquals(R.drawable.zan, shadowOf(liked.findViewById(R.id.Img1).getBackground()).getCreatedFromResId());
	}
}
