package com.example.customtreeviewdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.YDHZNew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import ydhz.backend.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	private MainActivityZXJL a;
	private ListView tree;

	@Before
	public void setUp() {
		TestServer.fresh();
		TestServer.signIn("zhangsan");
		a = Robolectric.buildActivity(MainActivityZXJL.class).setup().get();
		tree = (ListView) a.findViewById(R.id.tree_lv);
		TestServer.settle(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 7);
	}

	/** Ticks the row labelled name. */
	private void check(String name) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			if (name.equals(((TextView) row.findViewById(R.id.id_treenode_name)).getText().toString()))
				row.findViewById(R.id.id_treeNode_check).performClick();
		}
	}

	private String[] lastChat(int before) {
		List<String[]> chats = RongIM.getInstance().chats;
		TestServer.settle(() -> chats.size() > before);
		return chats.get(chats.size() - 1);
	}

	@Test
	public void eachRowStandsBelowItsDepartment() {
		String rows = "";
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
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
		assertEquals(Arrays.asList("lisi", "wangwu"), RongIM.getInstance().getRongIMClient().discussions.get(chat[1]));
	}
}
