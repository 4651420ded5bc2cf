package com.landetro.YDHZNew.ZDXZ;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.landetro.YDHZNew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StakePatrolTest {

	@Before
	public void setUp() {
		TestServer.fresh();
		TestServer.signIn("zhangsan");
	}

	private static String cell(ViewGroup table, int row, int id) {
		return ((TextView) table.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void statisticsCountEachStakesPatrolsOfTheMonth() {
		XXQK_List2 a = Robolectric.buildActivity(XXQK_List2.class).setup().get();
		ViewGroup names = (ViewGroup) a.findViewById(R.id.MyTable1), rows = (ViewGroup) a.findViewById(R.id.MyTable);
		TestServer.settle(() -> rows.getChildCount() > 1);
		assertEquals(5, rows.getChildCount());
		assertEquals("应巡次数", cell(rows, 0, R.id.list_1_4));
		assertEquals("新洋港1号桩", cell(names, 1, R.id.list_1_1));
		assertEquals("4", cell(rows, 1, R.id.list_1_4));
		// two of its three patrols fall in April 2020
		assertEquals("2", cell(rows, 1, R.id.list_1_5));
		assertEquals("0", cell(rows, 4, R.id.list_1_5));
	}
}
