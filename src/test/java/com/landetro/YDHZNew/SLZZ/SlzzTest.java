/*
 * Runs the 四乱整治 screens against a fresh test backend whose "slzz" table holds the items.
 * fragment() hosts ZlglActivity_New_F in a bare Activity as a given user, open() taps a row there
 * and builds InfoSLZZ from the intent Robolectric recorded, and next() does the same for any
 * screen a tap starts. In this way each test walks the list, detail, workflow, timeline, edit and
 * picker screens by hand, then checks the rows drawn, the toasts and the table. Some tests swap
 * backend methods to refuse, drop or hold answers; they read the current handler through method()
 * and put it back in a finally block. Shown rows are compared as comma-joined IDs in list order.
 */
package com.landetro.YDHZNew.SLZZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landetro.YDHZNew.Activity_Shouye;
import com.landetro.YDHZNew.PullDownView;
import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SlzzTest {

	/**
	 * The backend is fresh per test from setUp; its log and tables are what the tests assert on.
	 */
	private Backend db;
	/**
	 * The bare Activity that hosts the fragment; taps inside the fragment record the intents they
	 * start on this activity.
	 */
	private Activity host;
	private ZlglActivity_New_F list;

	@Before
	public void setUp() {
		db = TestServer.fresh();
	}

	/**
	 * Scans the live table by ID string; it returns null when no row has that ID, which
	 * draftDeletedByItsCreator relies on.
	 */
	private JSONObject row(String id) {
		for (Object o : db.table("slzz"))
			if (((JSONObject) o).getString("ID").equals(id))
				return (JSONObject) o;
		return null;
	}

	private static BaseAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
		// unwrapping gives the items only, without the footer.
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The home page's list fragment, signed in as the user, once its first page is shown. */
	private ListView fragment(String user, String type) {
		TestServer.signIn(user);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ZlglActivity_New_F();
		Bundle b = new Bundle();
		// state and xczt are left empty; only type differs between callers (empty, or 日常监管).
		b.putString("state", "");
		b.putString("type", type);
		b.putString("xczt", "");
		list.setArguments(b);
		// commitNow attaches the fragment synchronously, so getView() is ready on the next line.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		final ListView lv = ((PullDownView) list.getView().findViewById(R.id.list)).getListView();
		// The first page counts as shown once the adapter exists and the zs total has text.
		TestServer.settle(() -> adapter(lv) != null && text(list.getView(), R.id.zs).length() > 0);
		return lv;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The IDs of the rows shown, once they are these. */
	private static String ids(final ListView lv, final String expected) {
		TestServer.settle(() -> ids(lv).equals(expected));
		return ids(lv);
	}

	private static String ids(ListView lv) {
		String s = "";
		for (int i = 0; adapter(lv) != null && i < adapter(lv).getCount(); i++) {
			Object o = adapter(lv).getItem(i);
			// Items that are not MyBean, such as timeline entries or rivers, are listed by
			// position, which is why those lists read "0,1,2".
			s += (s.isEmpty() ? "" : ",") + (o instanceof MyBean ? ((MyBean) o).getID() : i);
		}
		return s;
	}

	/** The row of the item in the list, as the adapter draws it. */
	private View rowView(ListView lv, String id) {
		for (int i = 0; i < adapter(lv).getCount(); i++)
			if (((MyBean) adapter(lv).getItem(i)).getID().equals(id))
				return adapter(lv).getView(i, null, lv);
		throw new AssertionError("no row " + id);
	}

	/** Opens the item's detail from the user's list, as a tap on its row does. */
	private InfoSLZZ open(String user, String id) {
		rowView(fragment(user, ""), id).performClick();
		Intent i = shadowOf(host).getNextStartedActivity();
		// Robolectric records the intent the tap started instead of launching it; the detail
		// screen is built from that intent.
		return Robolectric.buildActivity(InfoSLZZ.class, i).setup().get();
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Fails unless the started screen is of class c, and only then builds it.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void settleFinish(final Activity a) {
		TestServer.settle(a::isFinishing);
		assertTrue(a.isFinishing());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void listsByStateTypeAndFilter() {
		ListView lv = fragment("lisi", "");
		// Five seeded items show as IDs 5 down to 1; text2 keeps 4 and 2, and text3 keeps 5 and 3.
		assertEquals("5,4,3,2,1", ids(lv));
		assertEquals("总数:5个", text(list.getView(), R.id.zs));
		list.getView().findViewById(R.id.text2).performClick();
		assertEquals("4,2", ids(lv, "4,2"));
		assertEquals("违建养殖棚", text(rowView(lv, "2"), R.id.text1));
		list.getView().findViewById(R.id.text3).performClick();
		assertEquals("5,3", ids(lv, "5,3"));

		list.getView().findViewById(R.id.text1).performClick();
		// text1 starts searchwin2, which is built here directly; exitBtn0 with 采砂 typed must close
		// it and narrow the fragment's list to item 3.
		searchwin2 s = Robolectric.buildActivity(searchwin2.class).setup().get();
		((EditText) s.findViewById(R.id.sEdit_1)).setText("采砂");
		click(s, R.id.exitBtn0);
		assertTrue(s.isFinishing());
		assertEquals("3", ids(lv, "3"));
		assertEquals("非法采砂", text(rowView(lv, "3"), R.id.text1));

		Activity_Shouye home = Robolectric.buildActivity(Activity_Shouye.class).setup().get();
		// The home page, and ZlglActivity_New with state 待处理 and type 四乱整治, each show one item: 4
		// and 2.
		assertEquals("4", ids(((PullDownView) home.findViewById(R.id.list)).getListView(), "4"));
		Intent i = new Intent().putExtra("state", "待处理").putExtra("type", "四乱整治");
		ZlglActivity_New a = Robolectric.buildActivity(ZlglActivity_New.class, i).setup().get();
		assertEquals("2", ids(((PullDownView) a.findViewById(R.id.list)).getListView(), "2"));
	}

	/** A page the lists cannot read, or no answer, ends the indicator and keeps the rows; it is asked again. */
	@Test
	public void failedFetchesEndTheIndicatorAndAreAskedAgain() {
		// Copies of item 1 with IDs 6..15 make 15 items, so the first page holds 15..6 and the
		// second holds 5..1.
		for (int i = 6; i <= 15; i++) {
			JSONObject r = JSONObject.parseObject(row("1").toJSONString());
			r.put("ID", "" + i);
			db.table("slzz").add(r);
		}
		String page1 = "15,14,13,12,11,10,9,8,7,6", all = page1 + ",5,4,3,2,1";
		fragment("lisi", "");
		PullDownView f = (PullDownView) list.getView().findViewById(R.id.list);
		// a is ZlglActivity_New's list, loaded alongside the fragment's list f.
		PullDownView a = (PullDownView) Robolectric.buildActivity(ZlglActivity_New.class).setup().get().findViewById(R.id.list);
		assertEquals(page1, ids(a.getListView(), page1));
		Object zd5 = row("3").remove("SLZZ_ZD5"), by1 = row("15").remove("SLZZ_BY1"); // a row on each page the lists cannot read
		// f0 and a0 are created after the break, so their very first page fails and they show
		// nothing.
		ZlglActivity_New_F first = new ZlglActivity_New_F();
		first.setArguments(list.getArguments());
		host.getFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
		PullDownView f0 = (PullDownView) first.getView().findViewById(R.id.list);
		PullDownView a0 = (PullDownView) Robolectric.buildActivity(ZlglActivity_New.class).setup().get().findViewById(R.id.list);
		// A pull reads page 1 again and the footer asks for page 2; both fail, and the 10 rows
		// already shown stay.
		for (PullDownView v : new PullDownView[] { f, a }) {
			fetch(v, 1);
			fetch(v, 2);
			assertEquals(page1, ids(v.getListView()));
		}
		for (PullDownView v : new PullDownView[] { f0, a0 }) {
			fetch(v, 0);
			assertEquals("", ids(v.getListView()));
		}
		row("3").put("SLZZ_ZD5", zd5);
		row("15").put("SLZZ_BY1", by1);
		// After the repair, a footer tap gives f and a their page 2 (all 15 items), while f0 and
		// a0, which never got page 1, ask for page 1 again.
		for (PullDownView v : new PullDownView[] { f, a, f0, a0 }) {
			fetch(v, 2);
			assertEquals(v == f || v == a ? all : page1, ids(v.getListView()));
		}
		db.table("users").removeIf(u -> "lisi".equals(((JSONObject) u).getString("spname"))); // the answer is "0"
		// A pull answered with "0" also keeps all 15 rows.
		fetch(f, 1);
		assertEquals(all, ids(f.getListView()));
	}

	/** Pulls the list down (how 1), taps its footer (2) or only waits (0), till its indicator ends. */
	private static void fetch(PullDownView v, int how) {
		ListView lv = v.getListView();
		// The footer is the adapter's last view; HeaderViewListAdapter hands back the footer view
		// itself, so its text follows the list's loading state.
		TextView footer = (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		if (how == 2)
			footer.performClick();
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the first
		// event at y 0 and the next two at y 9999 make a long downward drag.
		for (int action : how == 1 ? new int[] { 0, 2, 1 } : new int[0]) // down, move, up: a pull
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 0, action == 0 ? 0 : 9999, 0));
		// 更多 on the footer marks the end of the fetch, whether it failed or not.
		TestServer.settle(() -> footer.getText().toString().equals("更多"));
		assertEquals("更多", footer.getText().toString());
	}

	/** A delete with no answer leaves the row; one confirmed as a tab reloads the list is reported. */
	@Test
	public void deleteAnsweredWhileTheListReloads() throws Exception {
		ListView lv = fragment("wangwu", "");
		// Port 1 on the loopback address is expected to refuse connections, so the first delete
		// gets no answer; the URL is restored in finally.
		String url = cn.zenvaro.util.WebServiceUtil.SERVICE_URL2;
		cn.zenvaro.util.WebServiceUtil.SERVICE_URL2 = "http://127.0.0.1:1/"; // no network
		try {
			delete(lv, "1");
			// Allows a second of real time for the failed call, then one settle pass for its
			// outcome on the looper.
			Thread.sleep(1000);
			TestServer.settle(() -> true);
		} finally {
			cn.zenvaro.util.WebServiceUtil.SERVICE_URL2 = url;
		}
		// The unanswered delete leaves both the list row and the table row.
		assertEquals("5,4,3,2,1", ids(lv));
		assertTrue(row("1") != null);
		synchronized (db) { // the backend answers once the dialog has handed the click on
			// The log is cleared under the same lock, so await() sees only calls made from here
			// on.
			db.log.clear();
			delete(lv, "1");
		}
		for (int i = 0; i < 1500 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(20); // till the delete's answer waits for the looper
		list.getView().findViewById(R.id.text1).performClick(); // 全部: the list reloads
		await("GetSLZZList");
		Thread.sleep(1000); // the reload's rows are read before the delete's answer is handled
		// Once both the reload and the delete's answer are handled, item 1 must be gone and 删除成功
		// must be the latest toast.
		assertEquals("5,4,3,2", ids(lv, "5,4,3,2"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	private void delete(ListView lv, String id) {
		rowView(lv, id).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle(() -> true); // the dialog hands the click on through the looper
	}

	/** Waits till the backend has been called with this method. */
	private void await(String method) throws InterruptedException {
		// 1500 polls of 20 ms bound the wait at about 30 s; on timeout it just returns, and the
		// assertions after it report.
		for (int i = 0; i < 1500; i++) {
			// The log is read under db's lock, the same lock that answered() and
			// deleteAnsweredWhileTheListReloads hold around it.
			synchronized (db) {
				if (db.log.toString().contains(method))
					return;
			}
			Thread.sleep(20);
		}
	}

	/** The rows' photos are served: their thumbnails and the pictures a tap on one opens. */
	@Test
	public void theRowsPhotosAreServed() throws Exception {
		ListView lv = fragment("lisi", "");
		// Rows 1 and 3 hold three photos between them.
		int photos = 0;
		for (String id : new String[] { "1", "3" }) {
			GridView grid = (GridView) rowView(lv, id).findViewById(R.id.gridView);
			for (int i = 0; i < grid.getAdapter().getCount(); i++, photos++) {
				// Tapping photo i records an intent whose image_urls array holds the full
				// pictures; its entry i belongs to the tapped photo.
				grid.performItemClick(null, i, i);
				String full = shadowOf(host).getNextStartedActivity().getStringArrayExtra("image_urls")[i];
				// Both the thumbnail URL (the grid's item) and the full picture URL must answer
				// HTTP 200 over a real connection.
				for (String url : new String[] { (String) grid.getAdapter().getItem(i), full })
					assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
			}
		}
		assertEquals(3, photos);
	}

	@Test
	public void workflowStepsMoveTheItemBetweenLists() {
		// Item 2 goes through three hands: lisi's 通过 moves it to 整治中 and awaits wangwu, wangwu's
		// 申请验收 sets step 0030 and awaits zhangsan, and zhangsan's 验收合格 closes it.
		InfoSLZZ info = open("lisi", "2");
		Button tj = (Button) info.findViewById(R.id.tj);
		assertEquals("通过", tj.getText().toString());
		tj.performClick();
		settleFinish(info);
		assertEquals("整治中", row("2").getString("XCZT"));
		assertEquals("已确认", row("2").getString("SLZZ_ZD2"));
		assertEquals("wangwu,", row("2").getString("SLZZ_Awaiter"));

		info = open("wangwu", "2");
		tj = (Button) info.findViewById(R.id.tj);
		assertEquals("申请验收", tj.getText().toString());
		tj.performClick();
		settleFinish(info);
		assertEquals("0030", row("2").getString("SLZZ_WPID"));
		assertEquals("zhangsan,", row("2").getString("SLZZ_Awaiter"));

		final InfoSLZZ last = open("zhangsan", "2");
		tj = (Button) last.findViewById(R.id.tj);
		assertEquals("验收合格", tj.getText().toString());
		tj.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 转日常监管
		// The follow-up record gets ID n+1 (6 after the five seeded items), which row() and the
		// 日常监管 list "6,4" rely on.
		final int n = db.table("slzz").size();
		TestServer.settle(() -> db.table("slzz").size() == n + 1 && last.isFinishing());
		assertEquals("整治后", row("2").getString("XCZT"));
		assertEquals("已转日常监管", row("2").getString("SLZZ_ZD2"));
		JSONObject rc = row(String.valueOf(n + 1));
		assertEquals("日常监管", rc.getString("type"));
		assertEquals("现状态", rc.getString("XCZT"));
		assertEquals("2", rc.getString("FID"));
		assertEquals("新河村", rc.getString("SLZZ_WHRID"));
		assertEquals("6,4", ids(fragment("wangwu", "日常监管"), "6,4"));

		// th with a reason sends item 5 back to step 0010, keeps the reason in SLZZ_ZD5 and marks
		// the row [被退回] in wangwu's list.
		info = open("zhangsan", "5");
		info.findViewById(R.id.th).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("照片不清楚");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settleFinish(info);
		assertEquals("0010", row("5").getString("SLZZ_WPID"));
		assertEquals("照片不清楚", row("5").getString("SLZZ_ZD5"));
		assertEquals("[被退回]", text(rowView(fragment("wangwu", ""), "5"), R.id.zt));
	}

	@Test
	public void stepsOutOfTurnAreRefused() {
		// One request is reused and changed between calls: lisi at step 0010, then wangwu at 0020.
		// Both are refused with "0", and item 2 stays at 整治前 awaiting lisi.
		Backend.Request r = new Backend.Request();
		r.p.put("id", "2");
		r.p.put("wpid", "0010");
		r.p.put("operate", "Q");
		r.p.put("yj", "");
		r.p.put("userid", "lisi");
		assertEquals("0", db.call("TJSLZZWF2", r));
		r.p.put("wpid", "0020");
		r.p.put("userid", "wangwu");
		assertEquals("0", db.call("TJSLZZWF2", r));
		assertEquals("整治前", row("2").getString("XCZT"));
		assertEquals("lisi,", row("2").getString("SLZZ_Awaiter"));
		Backend.Request del = new Backend.Request();
		del.p.put("id", "2");
		// Deleting item 2 is refused as well.
		assertEquals("0", db.call("DelSLZZ", del));
	}

	@Test
	public void progressEntryAddedAndDeletedOnTheTimeline() {
		InfoSLZZ info = open("wangwu", "3");
		click(info, R.id.fj);
		SLZZ_SJZ sjz = next(info, SLZZ_SJZ.class);
		ListView lv = (ListView) sjz.findViewById(R.id.lv);
		// Timeline entries are not MyBean, so ids() lists their positions, and two entries read
		// "0,1".
		assertEquals("0,1", ids(lv, "0,1"));
		assertEquals("进度内容:采砂船已驶离", text(adapter(lv).getView(0, null, lv), R.id.text2));
		click(sjz, R.id.xj);
		Add_JD add = next(sjz, Add_JD.class);
		((EditText) add.findViewById(R.id.Ed1)).setText("河道已清理");
		click(add, R.id.up);
		settleFinish(add);
		// The new entry is drawn first, with its state and 督查人 filled in for wangwu.
		assertEquals("0,1,2", ids(lv, "0,1,2"));
		View first = adapter(lv).getView(0, null, lv);
		assertEquals("进度内容:河道已清理", text(first, R.id.text2));
		assertEquals("整治状态:整治中", text(first, R.id.text2_1));
		assertEquals("督查人:王五", text(first, R.id.text3));

		first.performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("0,1", ids(lv, "0,1"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Once the delete is confirmed, the table keeps 2 entries in jdlist.
		assertEquals(2, row("3").getJSONArray("jdlist").size());
	}

	@Test
	public void draftDeletedByItsCreator() {
		ListView lv = fragment("wangwu", "");
		rowView(lv, "1").performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("5,4,3,2", ids(lv, "5,4,3,2"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Afterwards row() finds no row 1.
		assertEquals(null, row("1"));
	}

	@Test
	public void editSavedWithAPickedRiver() {
		InfoSLZZ info = open("wangwu", "1");
		click(info, R.id.bj);
		BJ_slzz bj = next(info, BJ_slzz.class);
		assertEquals("河岸垃圾堆放", ((EditText) bj.findViewById(R.id.Ed1)).getText().toString());
		((EditText) bj.findViewById(R.id.Ed1)).setText("河岸垃圾清运");
		click(bj, R.id.Ed1_1);
		// The river pick is started for a result: Activity_HDXX is built from that intent, and its
		// answer is handed back with receiveResult.
		Intent pick = shadowOf(bj).getNextStartedActivityForResult().intent;
		Activity_HDXX hd = Robolectric.buildActivity(Activity_HDXX.class, pick).setup().get();
		ListView rivers = (ListView) hd.findViewById(R.id.refresh_listview);
		TestServer.settle(() -> adapter(rivers) != null && adapter(rivers).getCount() > 0);
		adapter(rivers).getView(0, null, rivers).performClick();
		// Picking a river sets result code 30, and the same code is passed on; the result and name
		// extras end up in SLZZ_BY1 and SLZZ_BY2.
		assertEquals(30, shadowOf(hd).getResultCode());
		Intent river = shadowOf(hd).getResultIntent();
		shadowOf(bj).receiveResult(pick, 30, river);
		click(bj, R.id.up);
		settleFinish(bj);
		assertTrue(info.isFinishing());
		assertEquals("河岸垃圾清运", row("1").getString("XMMC"));
		assertEquals(river.getStringExtra("result"), row("1").getString("SLZZ_BY1"));
		assertEquals(river.getStringExtra("name"), row("1").getString("SLZZ_BY2"));
	}

	@Test
	public void draftHandedOnToPickedHandlers() {
		InfoSLZZ info = open("wangwu", "1");
		click(info, R.id.bj);
		BJ_slzz bj = next(info, BJ_slzz.class);
		// up2 leads on to ZLCL_slzz, and zlcl01_R1 to the tree of people; each start is waited for
		// before next() builds the screen.
		click(bj, R.id.up2);
		TestServer.settle(() -> shadowOf(bj).peekNextStartedActivity() != null);
		ZLCL_slzz cl = next(bj, ZLCL_slzz.class);
		click(cl, R.id.zlcl01_R1);
		TestServer.settle(() -> shadowOf(cl).peekNextStartedActivity() != null);
		MainActivityBM_New bm = next(cl, MainActivityBM_New.class);
		ListView tree = (ListView) bm.findViewById(R.id.tree_lv);
		// Every tree node named 张三 is checked; serch must then fill zlcl01_T2 on ZLCL_slzz.
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View v = tree.getAdapter().getView(i, null, tree);
			if (text(v, R.id.id_treenode_name).equals("张三"))
				v.findViewById(R.id.id_treeNode_check).performClick();
		}
		click(bm, R.id.serch);
		assertEquals("张三", text(cl.getWindow().getDecorView(), R.id.zlcl01_T2));
		((EditText) cl.findViewById(R.id.E1)).setText("请确认");
		click(cl, R.id.zlcl01_up);
		settleFinish(cl);
		// Handing the item on closes the whole chain of screens: the handler screen, the editor
		// and the detail.
		assertTrue(bj.isFinishing() && info.isFinishing());
		assertEquals("0020", row("1").getString("SLZZ_WPID"));
		assertEquals("zhangsan,", row("1").getString("SLZZ_Awaiter"));
		assertEquals("待确认", row("1").getString("SLZZ_ZD2"));
	}

	/** 查询 sends the typed text as the item-name filter, on the home page's list and on 四乱整治. */
	@Test
	public void searchDialogFiltersByItemName() {
		ListView lv = fragment("lisi", "");
		// serch opens the dialog that search() fills in and confirms.
		list.getView().findViewById(R.id.serch).performClick();
		search("采砂");
		assertEquals("3", ids(lv, "3"));
		ZlglActivity_New a = Robolectric.buildActivity(ZlglActivity_New.class).setup().get();
		click(a, R.id.serch);
		search("违建");
		assertEquals("2", ids(((PullDownView) a.findViewById(R.id.list)).getListView(), "2"));
	}

	private static void search(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** An item opened from 四乱整治 shows its chief and workflow state, and its timeline offers 新建. */
	@Test
	public void itemFrom四乱整治KeepsItsWorkflowFields() {
		TestServer.signIn("wangwu");
		ZlglActivity_New a = Robolectric.buildActivity(ZlglActivity_New.class).setup().get();
		ListView lv = ((PullDownView) a.findViewById(R.id.list)).getListView();
		// ZlglActivity_New builds its own list as wangwu; the test waits for item 3 before tapping
		// its row.
		TestServer.settle(() -> ids(lv).contains("3"));
		rowView(lv, "3").performClick();
		InfoSLZZ info = next(a, InfoSLZZ.class);
		assertEquals("张三", text(info.getWindow().getDecorView(), R.id.info_text3_2_1));
		assertEquals("已确认", text(info.getWindow().getDecorView(), R.id.info_text10));
		click(info, R.id.fj);
		assertEquals(View.VISIBLE, next(info, SLZZ_SJZ.class).findViewById(R.id.xj).getVisibility());
	}

	/** The backend's method of that name, to put back after a test replaced it. */
	@SuppressWarnings("unchecked")
	private Backend.Method method(String name) throws Exception {
		// methods is private in Backend, so reflection reads the handler currently registered
		// under name.
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		return ((Map<String, Backend.Method>) f.get(db)).get(name);
	}

	/** Does the step, then lets the app handle what comes back from its call of the method. */
	private void answered(String method, Runnable step) {
		synchronized (db) {
			db.log.clear();
		}
		step.run();
		// The log must contain the method name followed by a space, so a longer name that only
		// starts with it does not count.
		TestServer.settle(() -> {
			synchronized (db) {
				return db.log.toString().contains(method + " ");
			}
		});
		// A further second of settling lets the app handle the answer before the caller asserts.
		long end = System.currentTimeMillis() + 1000;
		TestServer.settle(() -> System.currentTimeMillis() > end);
	}

	/** The river picker opened without a network lists the rivers once the user searches. */
	@Test
	public void riverPickerSearchesAfterAStartWithoutNetwork() {
		TestServer.signIn("lisi");
		Context app = RuntimeEnvironment.getApplication();
		// The picker starts with no active network; the search dialog, confirmed with nothing
		// typed, must still bring three rivers.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity_HDXX hd = Robolectric.buildActivity(Activity_HDXX.class).setup().get();
		ListView rivers = (ListView) hd.findViewById(R.id.refresh_listview);
		click(hd, R.id.serch);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("0,1,2", ids(rivers, "0,1,2"));
		assertEquals("蟒蛇河(大冈段)", text(adapter(rivers).getView(0, null, rivers), R.id.text2_1));
	}

	/** 转日常监管 refused, or whose new record is lost on the way, is not reported saved; the item stays open. */
	@Test
	public void aRefusedStepOrALostFollowUpRecordIsNotReportedSaved() throws Exception {
		final InfoSLZZ info = open("zhangsan", "5");
		Backend.Method step = method("TJSLZZWF2");
		// Every TJSLZZWF2 call is refused, so the follow-up call ZEditSLZZWF2 must never be made
		// and the detail must stay open.
		db.method("TJSLZZWF2", (b, r) -> "0");
		try {
			click(info, R.id.tj);
			answered("TJSLZZWF2", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));
		} finally {
			db.method("TJSLZZWF2", step);
		}
		assertFalse(db.log.toString(), db.log.toString().contains("ZEditSLZZWF2"));
		assertFalse(info.isFinishing());
		Backend.Method edit = method("ZEditSLZZWF2");
		// In the second round the step itself is answered normally but the follow-up record call
		// throws; no toast may appear.
		db.method("ZEditSLZZWF2", (b, r) -> {
			throw new Error("connection dropped");
		});
		try {
			click(info, R.id.tj);
			answered("ZEditSLZZWF2", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));
		} finally {
			db.method("ZEditSLZZWF2", edit);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	/** The timeline outlives missing replies: a delete keeps its entry; after a first load an entry added shows. */
	@Test
	public void timelineOutlivesMissingReplies() throws Exception {
		InfoSLZZ info = open("wangwu", "3");
		click(info, R.id.fj);
		ListView lv = (ListView) next(info, SLZZ_SJZ.class).findViewById(R.id.lv);
		assertEquals("0,1", ids(lv, "0,1"));
		Backend.Method del = method("DelSLZZJD"), list = method("GetSLZZJDList");
		try {
			// The delete gets a null answer: no toast may appear, and the table must still hold
			// both entries.
			db.method("DelSLZZJD", (b, r) -> null);
			adapter(lv).getView(0, null, lv).performLongClick();
			answered("DelSLZZJD", () -> ShadowAlertDialog.getLatestAlertDialog()
					.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
			assertNull(ShadowToast.getTextOfLatestToast());
			assertEquals(2, row("3").getJSONArray("jdlist").size());

			// This handler acts once: it puts the original GetSLZZJDList back and answers null, so
			// only the next timeline's first load goes unanswered.
			db.method("GetSLZZJDList", (b, r) -> {
				b.method("GetSLZZJDList", list);
				return null;
			});
			click(info, R.id.fj);
			SLZZ_SJZ sjz = next(info, SLZZ_SJZ.class);
			click(sjz, R.id.xj);
			Add_JD add = next(sjz, Add_JD.class);
			((EditText) add.findViewById(R.id.Ed1)).setText("河道已清理");
			click(add, R.id.up);
			settleFinish(add);
			ListView after = (ListView) sjz.findViewById(R.id.lv);
			// The reload after the entry is added shows all three entries.
			assertEquals("0,1,2", ids(after, "0,1,2"));
		} finally {
			db.method("DelSLZZJD", del);
			db.method("GetSLZZJDList", list);
		}
	}

	/** A chief named in the item opens it at acceptance: 验收合格 offers the ways of acceptance. */
	@Test
	public void chiefNamedInTheItemAcceptsAtAcceptance() {
		// The value is the name followed by a bracketed suffix; with it, zhangsan must still get
		// 验收合格 and its 验收方式 choice dialog.
		row("5").put("SLZZ_ZD1", "张三(盐都河长办)");
		InfoSLZZ info = open("zhangsan", "5");
		Button tj = (Button) info.findViewById(R.id.tj);
		assertEquals("验收合格", tj.getText().toString());
		tj.performClick();
		assertEquals("验收方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
