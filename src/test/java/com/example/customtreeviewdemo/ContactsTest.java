/*
 * Robolectric tests of the contact tree in MainActivityZXJL against a fresh backend signed in as
 * zhangsan. They check that rows are indented by depth and that ticking a person opens a private
 * chat. They also check that ticking a department opens a discussion of its people, and how failed
 * or names-only GetUserData replies are handled. Chats are read back from RongIM's chats list.
 */
package com.example.customtreeviewdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.YDHZNew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import ydhz.backend.Backend;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private Backend db;
	private MainActivityZXJL a;
	private ListView tree;

	@Before
	public void setUp() {
		db = TestServer.fresh();
		TestServer.signIn("zhangsan");
		a = Robolectric.buildActivity(MainActivityZXJL.class).setup().get();
		tree = (ListView) a.findViewById(R.id.tree_lv);
		// Waits until the tree has loaded its 7 rows, so every test starts from the same list.
		TestServer.settle(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 7);
	}

	/** Ticks the row labelled name. */
	private void check(String name) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			// Builds a fresh row for each position and clicks its box. The click must reach the
			// adapter's node data, because the row view is thrown away. Every row with the
			// matching name gets ticked.
			View row = tree.getAdapter().getView(i, null, tree);
			if (name.equals(((TextView) row.findViewById(R.id.id_treenode_name)).getText().toString()))
				row.findViewById(R.id.id_treeNode_check).performClick();
		}
	}

	private String[] lastChat(int before) {
		List<String[]> chats = RongIM.getInstance().chats;
		// Waits for a chat beyond the count taken before the click. Each entry reads as type, id,
		// title.
		TestServer.settle(() -> chats.size() > before);
		return chats.get(chats.size() - 1);
	}

	@Test
	public void eachRowStandsBelowItsDepartment() {
		String rows = "";
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			// Left padding divided by 30 gives the depth, so a padding of 60 prints 2.
			rows += row.getPaddingLeft() / 30 + "" + ((TextView) row.findViewById(R.id.id_treenode_name)).getText() + ",";
		}
		assertEquals("0盐都区河长办,1大冈镇,2新河村,3王五,2李四,1张三,1赵六,", rows);
	}

	@Test
	public void oneContactTickedOpensAPrivateChatWithThem() {
		int before = RongIM.getInstance().chats.size();
		check("李四");
		a.findViewById(R.id.serch).performClick();
		assertArrayEquals(new String[] { "PRIVATE", "lisi", "李四" }, lastChat(before));
	}

	@Test
	public void aTickedDepartmentOpensAGroupChatOfAllItsPeopleNamedByThem() {
		int before = RongIM.getInstance().chats.size();
		check("大冈镇");
		a.findViewById(R.id.serch).performClick();
		String[] chat = lastChat(before);
		assertEquals("DISCUSSION", chat[0]);
		assertEquals("李四,王五", chat[2]);
		// The discussion's member ids are looked up by its id, chat[1].
		assertEquals(Arrays.asList("lisi", "wangwu"), RongIM.getInstance().getRongIMClient().discussions.get(chat[1]));
	}

	/** Lets the main looper run for a moment. */
	private static void pause() {
		long t = System.currentTimeMillis();
		// Lets queued work run for at least 300 ms, for cases where nothing visible marks
		// completion.
		TestServer.settle(() -> System.currentTimeMillis() - t > 300);
	}

	/** Has GetUserData answer reply while run runs. */
	@SuppressWarnings("unchecked")
	private void userDataReplies(String reply, Runnable run) throws Exception {
		Field f = Backend.class.getDeclaredField("methods");
		f.setAccessible(true);
		// Swaps the handler in Backend's private methods map and restores the old one in finally,
		// so a failing body still leaves later steps with the normal reply.
		Backend.Method old = ((Map<String, Backend.Method>) f.get(db)).get("GetUserData");
		db.method("GetUserData", (d, req) -> reply);
		try {
			run.run();
		} finally {
			db.method("GetUserData", old);
		}
	}

	@Test
	public void noneTickedDoesNothingAndAFailedOrNamesOnlyReplyIsTaken() throws Exception {
		int before = RongIM.getInstance().chats.size();
		a.findViewById(R.id.serch).performClick();
		pause();
		// With nothing ticked, no GetUserData request is sent.
		assertFalse(db.log.toString().contains("GetUserData"));
		check("大冈镇");
		userDataReplies(null, () -> {
			a.findViewById(R.id.serch).performClick();
			TestServer.settle(() -> db.log.toString().contains("GetUserData"));
			pause();
		});
		// A null reply must not open any chat.
		assertEquals(before, RongIM.getInstance().chats.size());
		userDataReplies("李四,王五", () -> {
			a.findViewById(R.id.serch).performClick();
			String[] chat = lastChat(before);
			assertEquals("DISCUSSION", chat[0]);
			assertEquals("李四,王五", chat[2]);
		});
	}
}
