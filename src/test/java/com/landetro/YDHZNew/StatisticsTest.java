/*
 * Checks TJHZ_Main's figures against a backend seeded with three rivers in two areas and six
 * patrols, one of them from last month. Rows of LL1 below the heading are read as "name done%
 * done%" lines and awaited before being asserted. One test walks the area, river and single-river
 * views. The other swaps a backend method to return an empty river list once.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

/** TJHZ_Main: this month's patrols done of those owed by town and village chiefs, by area and by river. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private Backend db;
	private TJHZ_Main act;
	private LinearLayout rows;

	@Before
	public void setUp() {
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
		db.table("rivers").clear();
		db.table("patrols").clear();
		// River 2 has no village chief, so its village column is expected to show "-".
		river(1, "A河", "甲镇", "李四", "王五");
		river(2, "B河", "甲镇", "李四", "");
		river(3, "C河", "乙镇", "赵六", "钱七");
		LocalDate now = LocalDate.now();
		for (String fl : new String[] { "镇级河长", "镇级河长", "镇级河长", "村级河长" })
			patrol(1, fl, now);
		patrol(2, "镇级河长", now);
		// Falls in last month and must not be counted.
		patrol(1, "村级河长", now.minusMonths(1));
		act = Robolectric.buildActivity(TJHZ_Main.class).setup().get();
		rows = (LinearLayout) act.findViewById(R.id.LL1);
	}

	private void river(int seq, String name, String area, String town, String village) {
		// Uses fastjson's lenient syntax of unquoted keys and single-quoted values, so no value
		// may contain a single quote.
		db.table("rivers").add(JSON.parseObject("{seq:" + seq + ",proName:'" + name + "',prodq:'" + area
				+ "',unitName2:'" + town + "',unitName3:'" + village + "'}"));
	}

	private void patrol(int seq, String fl, LocalDate day) {
		// Ids run 1, 2, 3 in order of insertion.
		int id = db.table("patrols").size() + 1;
		db.table("patrols").add(JSON.parseObject("{pmodel:{id:" + id + ",proSeq:" + seq + ",stime:'" + day
				+ " 08:00'},tp:[],points:[],fl:'" + fl + "'}"));
	}

	/** The rows under the heading, each as "name done% done%". */
	private String shown() {
		StringBuilder s = new StringBuilder();
		// Child 0 is the heading.
		for (int i = 1; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			for (int id : new int[] { R.id.text1, R.id.text2, R.id.text3 })
				s.append(((TextView) r.findViewById(id)).getText()).append(id == R.id.text3 ? "\n" : " ");
		}
		return s.toString();
	}

	private void settleOn(String expected) {
		TestServer.settle(() -> shown().equals(expected));
		assertEquals(expected, shown());
	}

	@Test
	public void byAreaThenByRiverThenOneRiver() {
		// In the expected text, each area figure is the mean of its rivers' figures with "-" left
		// out: 75.00% is the mean of 100.00% and 50.00%, and 25.00% comes from river A alone.
		settleOn("甲镇 75.00% 25.00%\n乙镇 0.00% 0.00%\n");
		act.findViewById(R.id.text2).performClick();
		settleOn("A河 100.00% 25.00%\nB河 50.00% -\nC河 0.00% 0.00%\n");
		act.findViewById(R.id.Et1).performClick();
		TestServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(pick).clickOnItem(1);
		settleOn("B河 50.00% -\n");
		assertEquals("B河", ((TextView) act.findViewById(R.id.Et1)).getText().toString());
		act.findViewById(R.id.text1).performClick();
		settleOn("甲镇 75.00% 25.00%\n乙镇 0.00% 0.00%\n");
	}

	/** An empty list of rivers to pick opens no picker; the next tap asks again. */
	@Test
	@SuppressWarnings("unchecked")
	public void anEmptyRiverChoiceOpensNoPicker() throws Exception {
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		Backend.Method names = ((Map<String, Backend.Method>) f.get(db)).get("GetHDList_TJHD");
		AtomicBoolean empty = new AtomicBoolean(true);
		// The first call answers "[]" and flips the flag; each later call goes to the original
		// handler.
		db.method("GetHDList_TJHD", (d, r) -> empty.getAndSet(false) ? "[]" : names.call(d, r));
		try {
			act.findViewById(R.id.Et1).performClick();
			// Once the empty answer has been given and no dialog is up, the condition taps Et1
			// again. Exactly two logged requests are then expected.
			TestServer.settle(() -> {
				if (ShadowAlertDialog.getLatestAlertDialog() != null)
					return true;
				if (!empty.get())
					act.findViewById(R.id.Et1).performClick();
				return false;
			});
			assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
			assertEquals(2, db.log.stream().filter(c -> c.startsWith("GetHDList_TJHD")).count());
		} finally {
			db.method("GetHDList_TJHD", names);
		}
	}
}
