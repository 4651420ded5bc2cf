/*
 * Drives the documents workflow through its screens against a fresh Backend. It covers the home
 * counts and three lists, opening a pending document, a handling step with a common opinion and a
 * picked next handler, and a signature upload. It also calls the backend's paging, search and step
 * rules directly. Screens are chained with next, which checks the intent the previous activity
 * started and builds that activity from it; settle waits for answers before anything is asserted.
 * Some tests read the backend's tables, uploads and request log, or swap a web method by
 * reflection and restore it in finally.
 */
package com.landetro.YDHZNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landetro.View.RefreshListView;
import com.landetro.model.MyBean;
import com.landetro.photo.MyView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import ydhz.backend.Backend;
import ydhz.backend.TestServer;

/** The documents (资料) and their workflow: the lists, a document, its handling step, its signature. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	private Backend db;

	@Before
	public void setUp() {
		db = TestServer.fresh();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fails unless the next started activity is screen. Building it from that same intent gives
	 * the new screen the extras the old one put in.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * A list with header or footer views wraps its adapter. Unwrapping it means counts and
	 * positions cover only the data rows.
	 */
	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The list's rows as "number-name". */
	private static String list(ListView lv) {
		// Each row's content is followed by a semicolon, so an empty list gives an empty string
		// and the order of rows is part of the match.
		String s = "";
		for (int i = 0; i < rows(lv).getCount(); i++)
			s += ((MyBean) rows(lv).getItem(i)).content + ";";
		return s;
	}

	private ZlglActivity2_1 open(DBJB_Act home, int row, final String expect) {
		// Clicking the row starts the list screen; its PullDownView wraps the ListView that
		// receives the rows once the backend answers.
		home.findViewById(row).performClick();
		ZlglActivity2_1 z = next(home, ZlglActivity2_1.class);
		final ListView lv = ((PullDownView) z.findViewById(R.id.list)).getListView();
		TestServer.settle(() -> list(lv).equals(expect));
		assertEquals(expect, list(lv));
		return z;
	}

	@Test
	public void theThreeListsAndTheirCounts() {
		TestServer.signIn("lisi");
		final DBJB_Act home = Robolectric.buildActivity(DBJB_Act.class).setup().get();
		TestServer.settle(() -> text(home, R.id.text1).equals("1"));
		// 1,2,3 matches the three lists opened below: one pending, two done, three in all.
		assertEquals("1,2,3", text(home, R.id.text1) + "," + text(home, R.id.text2) + "," + text(home, R.id.text3));
		assertEquals("待办流程", text(open(home, R.id.R1, "JB2026001-新河河道垃圾清理交办;"), R.id.title));
		// Rows come in descending document number, so JB2026003 comes before JB2026002.
		assertEquals("已办流程", text(open(home, R.id.R2, "JB2026003-蟒蛇河护岸修复上报;JB2026002-大冈镇排污口整治交办;"), R.id.title));
		ZlglActivity2_1 all = open(home, R.id.R3, "JB2026003-蟒蛇河护岸修复上报;JB2026002-大冈镇排污口整治交办;JB2026001-新河河道垃圾清理交办;");
		assertEquals(View.VISIBLE, all.findViewById(R.id.serch).getVisibility());
		// R3_11 must show the same rows as the all list, so the expected text is read from the all
		// list as it stands.
		open(home, R.id.R3_11, list(((PullDownView) all.findViewById(R.id.list)).getListView()));
	}

	/** Opens the user's pending list and the document in its first row. */
	private InfoWorkFlow pendingDocument(String user) {
		TestServer.signIn(user);
		// The method extra picks the backend method the list loads; GetZLListDCL gives the user's
		// pending documents, as the later direct calls show.
		Intent intent = new Intent().putExtra("method", "GetZLListDCL");
		ZlglActivity2_1 z = Robolectric.buildActivity(ZlglActivity2_1.class, intent).setup().get();
		final ListView lv = ((PullDownView) z.findViewById(R.id.list)).getListView();
		TestServer.settle(() -> rows(lv).getCount() > 0);
		lv.performItemClick(null, 0, 0);
		return next(z, InfoWorkFlow.class);
	}

	@Test
	public void aDocumentShowsItsWorkflow() {
		InfoWorkFlow info = pendingDocument("lisi");
		assertEquals(info, InfoWorkFlow.instance);
		assertEquals("JB2026001 新河河道垃圾清理交办 待处理 镇级处理 2026-12-08 09:00 张三：新河河道垃圾较多，请镇级尽快清理",
				text(info, R.id.text1) + " " + text(info, R.id.text2) + " " + text(info, R.id.text3) + " "
						+ text(info, R.id.text4) + " " + text(info, R.id.textlc));
		assertEquals(View.VISIBLE, info.findViewById(R.id.up).getVisibility());
		info.findViewById(R.id.bt1).performClick();
		// bt1 opens the document's detail page, which must show the same state as the workflow
		// screen.
		assertEquals("待处理", text(next(info, ZlglInfo.class), R.id.ziliao02_sZLZT));
	}

	@Test
	public void aDocumentWithoutPicturesCountsNone() {
		InfoWorkFlow info = pendingDocument("lisi");
		info.findViewById(R.id.bt2).performClick();
		assertEquals("0/0", text(next(info, ImagePagerActivity2.class), R.id.indicator));
	}

	/** Opens the people tree from the step, ticks 李四(大冈镇) and hands the pick back. */
	private static void pickLisi(final ZLCL step) {
		// The people tree screen is started only after a backend answer, so the test waits for it
		// before calling next.
		step.findViewById(R.id.zlcl01_R1).performClick();
		TestServer.settle(() -> shadowOf(step).peekNextStartedActivity() != null);
		MainActivityBM people = next(step, MainActivityBM.class);
		ListView tree = (ListView) people.findViewById(R.id.tree_lv);
		// Each row is built fresh without a recycled view, and every row is scanned, so every row
		// bearing the name would be ticked.
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			if (((TextView) row.findViewById(R.id.id_treenode_name)).getText().toString().equals("李四(大冈镇)"))
				row.findViewById(R.id.id_treeNode_check).performClick();
		}
		// serch on the tree screen hands the ticked people back to the step, which shows the
		// chosen name in zlcl01_T2.
		people.findViewById(R.id.serch).performClick();
		assertEquals("李四", text(step, R.id.zlcl01_T2));
	}

	@Test
	public void handlersAndACommonOpinionSubmittedMoveTheDocumentOn() {
		InfoWorkFlow info = pendingDocument("zhangsan");
		info.findViewById(R.id.up).performClick();
		final ZLCL step = next(info, ZLCL.class);
		// a common opinion
		step.findViewById(R.id.b1).performClick();
		TestServer.settle(() -> shadowOf(step).peekNextStartedActivity() != null);
		MB_List opinions = next(step, MB_List.class);
		ListView lv = (ListView) opinions.findViewById(R.id.refresh_listview);
		rows(lv).getView(1, null, lv).performClick();
		assertTrue(opinions.isFinishing());
		assertEquals("情况属实，同意上报。", ((EditText) step.findViewById(R.id.E1)).getText().toString());
		// the next handler
		pickLisi(step);
		// the submit
		step.findViewById(R.id.zlcl01_up).performClick();
		TestServer.settle(() -> step.isFinishing());
		assertTrue(info.isFinishing());
		// listact is the static reference to the list screen built in pendingDocument. After the
		// submit the document no longer waits on this user, so the reload leaves no rows.
		final ListView pending = ((PullDownView) ZlglActivity2_1.listact.findViewById(R.id.list)).getListView();
		TestServer.settle(() -> rows(pending).getCount() == 0);
		assertEquals(0, rows(pending).getCount());
		JSONObject doc = db.table("documents").getJSONObject(3);
		// handlers gains the picked user after the submitter, handled records the submitter, sDCLR
		// names the person picked, and the opinion is appended to GetLog.
		assertEquals("zhangsan,lisi,", doc.getString("handlers"));
		assertEquals("zhangsan,", doc.getString("handled"));
		assertEquals("李四", doc.getString("sDCLR"));
		assertTrue(doc.getString("GetLog").endsWith("张三：情况属实，同意上报。"));
	}

	@Test
	public void aSignatureIsUploadedAndKept() {
		InfoWorkFlow info = pendingDocument("lisi");
		info.findViewById(R.id.bt1).performClick();
		ZlglInfo page = next(info, ZlglInfo.class);
		page.findViewById(R.id.ziliao_upPic).performClick();
		final SignPic2 sign = next(page, SignPic2.class);
		MyView2 pad = (MyView2) sign.findViewById(R.id.handwriteview);
		long t = SystemClock.uptimeMillis();
		// The down and up events, at (10,10) and (60,40), give the pad a stroke before save is
		// clicked.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
		sign.findViewById(R.id.save).performClick();
		TestServer.settle(() -> sign.isFinishing());
		// Saving closes the signature screen and both screens beneath it.
		assertTrue(page.isFinishing() && info.isFinishing());
		JSONObject doc = db.table("documents").getJSONObject(0);
		String file = doc.getString("WJM");
		// Only the form of the stored name is checked: fourteen digits and .jpg, which must also
		// be the key of the upload.
		assertTrue(file.matches("\\d{14}\\.jpg"));
		assertTrue(db.uploads.get(file).length > 0);
		// sFJS goes to 1 after this single upload.
		assertEquals(1, doc.getIntValue("sFJS"));
	}

	@Test
	public void aSignatureForAnUnknownDocumentIsRefused() {
		TestServer.signIn("lisi");
		// No document has ZLID 99, so the backend refuses and the uploads stay empty.
		final SignPic2 sign = Robolectric.buildActivity(SignPic2.class,
				new Intent().putExtra("name", "x").putExtra("ZLID", "99")).setup().get();
		sign.findViewById(R.id.save).performClick();
		TestServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("签名上传失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(db.uploads.isEmpty());
	}

	/**
	 * pairs are read two at a time, key then value, so their count must be even.
	 */
	private static String call(Backend db, String method, String... pairs) {
		Backend.Request req = new Backend.Request();
		for (int i = 0; i < pairs.length; i += 2)
			req.p.put(pairs[i], pairs[i + 1]);
		return db.call(method, req);
	}

	@Test
	public void aStepByAUserTheDocumentDoesNotWaitOnIsRefused() {
		TestServer.signIn("zhangsan");
		// Document 1 does not wait on this user, so only the backend's refusal can stop the step
		// once an opinion is filled in.
		MyBean doc1 = new MyBean();
		doc1.iZLID = 1;
		final ZLCL step = Robolectric.buildActivity(ZLCL.class, new Intent().putExtra("MyBean", doc1)).setup().get();
		// The first click comes with no opinion, so the step stops at a toast.
		step.findViewById(R.id.zlcl01_up).performClick();
		assertEquals("请填写处理意见！", ShadowToast.getTextOfLatestToast());
		((EditText) step.findViewById(R.id.E1)).setText("同意");
		step.findViewById(R.id.zlcl01_up).performClick();
		TestServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("提交失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refused step leaves the first document's handled list empty.
		assertEquals("", db.table("documents").getJSONObject(0).getString("handled"));
	}

	@Test
	public void aStepWithoutHandlersEndsTheDocument() {
		// An empty handlers value ends the document. TJZLWF answers 1, the state becomes 已办结, the
		// step becomes 办结 and no pending person remains.
		assertEquals("1", call(db, "TJZLWF", "id", "4", "yj", "办结", "userid", "zhangsan", "handlers", ""));
		JSONObject doc = db.table("documents").getJSONObject(3);
		assertEquals("已办结 办结 ", doc.getString("sZLZT") + " " + doc.getString("step") + " " + doc.getString("sDCLR"));
		// A further step on the ended document is answered 0.
		assertEquals("0", call(db, "TJZLWF", "id", "4", "yj", "again", "userid", "zhangsan"));
		// a handler sent on again waits again
		call(db, "TJZLWF", "id", "2", "yj", "退回", "userid", "wangwu", "handlers", "lisi,");
		// Document 2, sent on with handlers set to lisi, shows in that user's pending list again.
		assertTrue(call(db, "GetZLListDCL", "pageNo", "1", "userid", "lisi").contains("JB2026002"));
	}

	@Test
	public void listsArePagedAndSearched() {
		// Twelve copies of the first document, numbered JB2026105 to JB2026116, give the user
		// thirteen pending documents: 10 on page 1 and 3 on page 2, and page 3 answers 0.
		for (int i = 5; i <= 16; i++) {
			JSONObject d = (JSONObject) db.table("documents").getJSONObject(0).clone();
			d.put("iZLID", i);
			d.put("sZLBH", "JB2026" + (100 + i));
			db.table("documents").add(d);
		}
		String page1 = call(db, "GetZLListDCL", "pageNo", "1", "userid", "lisi");
		assertEquals(10, JSONObject.parseObject(page1).getJSONArray("gczl").size());
		// Higher numbers come first, so JB2026116 appears before JB2026107 on page 1.
		assertTrue(page1.indexOf("JB2026116") < page1.indexOf("JB2026107"));
		assertEquals(3, JSONObject.parseObject(call(db, "GetZLListDCL", "pageNo", "2", "userid", "lisi"))
				.getJSONArray("gczl").size());
		assertEquals("0", call(db, "GetZLListDCL", "pageNo", "3", "userid", "lisi"));
		// A user with nothing pending gets an empty gczl array rather than 0; 0 is the answer only
		// for a page past the end.
		assertEquals("{\"gczl\":[]}", call(db, "GetZLListDCL", "pageNo", "1", "userid", "nobody"));
		String found = call(db, "GetZLList", "pageNo", "1", "userid", "lisi", "search", "蟒蛇河");
		assertEquals(1, JSONObject.parseObject(found).getJSONArray("gczl").size());
		// The search answer carries the matching document without its handlers field.
		assertNull(JSONObject.parseObject(found).getJSONArray("gczl").getJSONObject(0).get("handlers"));
	}

	@Test
	public void aTypedTemplateIsStoredAndShown() {
		TestServer.signIn("lisi");
		// The json extra holds the templates table as it stands, three entries, so the new
		// template becomes the fourth row.
		final MB_List list = Robolectric.buildActivity(MB_List.class,
				new Intent().putExtra("json", db.table("templates").toJSONString())).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.refresh_listview);
		((EditText) list.findViewById(R.id.E1)).setText("请镇级河长核实。");
		// PY submits the typed text as a template. The list reloads to four rows with the new one
		// last, and the backend records the submitting user in GCCYY_WHRID.
		list.findViewById(R.id.PY).performClick();
		TestServer.settle(() -> rows(lv).getCount() == 4);
		assertEquals("模版提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("请镇级河长核实。", ((TextView) rows(lv).getView(3, null, lv).findViewById(R.id.text01)).getText());
		assertEquals("lisi", db.table("templates").getJSONObject(3).getString("GCCYY_WHRID"));
	}

	/** Lets the main looper run for a moment. */
	private static void pause() {
		long t = System.currentTimeMillis();
		// settle keeps polling until 300 ms of wall time have passed, so queued main-looper work
		// runs and a late change shows up.
		TestServer.settle(() -> System.currentTimeMillis() - t > 300);
	}

	/** Puts m in place of a web method; the old one is returned, to be put back. */
	@SuppressWarnings("unchecked")
	private Backend.Method swap(String name, Backend.Method m) throws Exception {
		// methods is private in Backend, so it is read by reflection to keep the current handler
		// before db.method replaces it.
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		Backend.Method old = ((Map<String, Backend.Method>) f.get(db)).get(name);
		db.method(name, m);
		return old;
	}

	@Test
	public void anErrorTextForTheCountsLeavesThemAsTheyWere() throws Exception {
		TestServer.signIn("lisi");
		// The counts method answers a plain error text instead of JSON, and the screen must keep
		// its initial 0.
		Backend.Method old = swap("AGetGZT", (d, req) -> "系统错误");
		try {
			DBJB_Act home = Robolectric.buildActivity(DBJB_Act.class).setup().get();
			// The log shows the call was made, and the pause lets any handling of the answer
			// finish before the check.
			TestServer.settle(() -> db.log.toString().contains("AGetGZT"));
			pause();
			assertEquals("0", text(home, R.id.text1));
		} finally {
			// The finally puts the original method back even if an assertion fails, so the swap
			// does not outlive this test.
			db.method("AGetGZT", old);
		}
	}

	@Test
	public void ofTwoPeopleInDepartmentOneOnlyThePickedIsHandedBack() {
		TestServer.signIn("zhangsan");
		// Two people are placed in department 1. Picking one of them by name must still hand back
		// only the person picked.
		db.table("people").getJSONObject(3).put("DepartID", "1");
		db.table("people").getJSONObject(4).put("DepartID", "1");
		MyBean doc1 = new MyBean();
		doc1.iZLID = 1;
		final ZLCL step = Robolectric.buildActivity(ZLCL.class, new Intent().putExtra("MyBean", doc1)).setup().get();
		pickLisi(step);
	}

	@Test
	public void loadingMoreTemplatesAddsNoneTwice() {
		TestServer.signIn("lisi");
		// Nine more templates make twelve in all: the first load shows 10, and loading more must
		// add only the last 2.
		for (int i = 4; i <= 12; i++)
			db.table("templates").add(new JSONObject().fluentPut("GCCYY_CYY", "意见" + i));
		MyBean doc1 = new MyBean();
		doc1.iZLID = 1;
		final ZLCL step = Robolectric.buildActivity(ZLCL.class, new Intent().putExtra("MyBean", doc1)).setup().get();
		step.findViewById(R.id.b1).performClick();
		TestServer.settle(() -> shadowOf(step).peekNextStartedActivity() != null);
		final RefreshListView lv = (RefreshListView) next(step, MB_List.class).findViewById(R.id.refresh_listview);
		TestServer.settle(() -> rows(lv).getCount() == 10);
		// The list is laid out tall enough to show every row before the idle scroll state is
		// reported; state 0 is SCROLL_STATE_IDLE.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		lv.onScrollStateChanged(lv, 0);
		// Waits for a GetCYYJ request and for more rows, then pauses so that a duplicate append
		// would push the count past 12.
		TestServer.settle(() -> db.log.toString().contains("GetCYYJ") && rows(lv).getCount() > 10);
		pause();
		assertEquals(12, rows(lv).getCount());
	}
}
