/*
 * Checks the river chief list screen against a fresh backend with one user signed in by setUp. It
 * covers the full list of six, the town buttons in Linearout_Button that filter it, a row that
 * opens the detail screen, the name search dialog, and a town tapped before the first list has
 * arrived. Every wait is on the row count or on the total label, since the list loads after an
 * answer from the backend.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HZXXTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
	}

	private static int rows(ListView lv) {
		// Counts rows without headers and footers, or gives -1 while no adapter is set, so a
		// settle on a count cannot pass before the list exists.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void theTownFilterListsItsRiversAndARowShowsItsChiefs() {
		Activity_HZXX2 a = Robolectric.buildActivity(Activity_HZXX2.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TextView zs = (TextView) a.findViewById(R.id.zs);
		TestServer.settle(() -> rows(lv) == 6);
		// The total label follows the list count, trailing spaces included.
		assertEquals("总数:6条  ", zs.getText().toString());

		// The third child of the button row must be the 龙冈镇 town filter.
		Object town = ((ViewGroup) a.findViewById(R.id.Linearout_Button)).getChildAt(2);
		assertEquals("龙冈镇", ((TextView) town).getText().toString());
		((View) town).performClick();
		TestServer.settle(() -> rows(lv) == 2);
		assertEquals("总数:2条  ", zs.getText().toString());

		// The first data row sits after the headers, so the header count is its adapter position.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("朱沥沟(龙冈段)", ((TextView) row.findViewById(R.id.text01)).getText().toString());
		row.performClick();
		// The row click starts the detail screen; building it from that intent passes along the
		// row's data.
		Intent started = shadowOf(a).getNextStartedActivity();
		HZXX_Main info = Robolectric.buildActivity(HZXX_Main.class, started).setup().get();
		assertEquals("朱沥沟", ((TextView) info.findViewById(R.id.info_text1)).getText().toString());
		assertEquals("张三", ((TextView) info.findViewById(R.id.info_text5)).getText().toString());
		assertEquals("钱七", ((TextView) info.findViewById(R.id.info_text7)).getText().toString());
	}

	@Test
	public void theNameSearchFindsTheRiversOfThatChief() {
		Activity_HZXX2 a = Robolectric.buildActivity(Activity_HZXX2.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv) == 6);
		// chat opens a dialog whose view is an EditText; the positive button runs a search by the
		// typed name.
		a.findViewById(R.id.chat).performClick();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dlg).getView()).setText("钱七");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle(() -> rows(lv) == 2);
		assertEquals(2, rows(lv));
	}

	@Test
	public void aFilterTappedBeforeTheFirstListArrivesIsAppliedAfterIt() {
		Activity_HZXX2 a;
		// the backend answers nothing until the tap has been handled
		synchronized (db) {
			// The screen is created and the town tap is made while the test holds db's monitor.
			// Idling the main looper inside the block makes sure the click is handled before the
			// lock is released.
			a = Robolectric.buildActivity(Activity_HZXX2.class).setup().get();
			((ViewGroup) a.findViewById(R.id.Linearout_Button)).getChildAt(2).performClick();
			ShadowLooper.idleMainLooper();
		}
		ListView lv = (ListView) a.findViewById(R.id.refresh_listview);
		TextView zs = (TextView) a.findViewById(R.id.zs);
		// Waiting on the total label rather than on the row count shows the filter was applied to
		// the late list, giving two rows, not six.
		TestServer.settle(() -> zs.getText().toString().equals("总数:2条  "));
		assertEquals(2, rows(lv));
	}
}
