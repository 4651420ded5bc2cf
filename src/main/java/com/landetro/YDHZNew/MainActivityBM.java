/*
 * Lets the user pick people from a tree list and hands their usernames back. onCreate reads a JSON
 * array of people and departments from the intent extra "json3". startjson turns it into
 * ChoseUser2 rows in list3, and initDatas builds tree nodes from the rows in list4, which is list3
 * or a filtered subset of it. The load button filters by name and rebuilds the tree. Checking
 * nodes fills picked, and the serch button passes picked to ZLCL and closes the screen.
 */
package com.landetro.YDHZNew;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customtreeviewdemo.MyTreeListViewAdapter;
import com.example.customtreeviewdemo.bean.MyNodeBean;
import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.landetro.model.ChoseUser2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivityBM extends Activity {

	private TextView titletext;
	private ListView treeLv;
	private MyTreeListViewAdapter<MyNodeBean> adapter;
	/**
	 * All parsed rows, filled once by startjson. list4 is what the tree currently shows; it starts
	 * as this same list object, so filtering replaces list4 with a new list rather than clearing
	 * it.
	 */
	private List<ChoseUser2> list3 = new ArrayList<ChoseUser2>();
	private List<ChoseUser2> list4 = new ArrayList<ChoseUser2>();
	private Button serch, load;
	private String json;
	private String json2;
	private String str = "";
	/**
	 * Tree nodes built from list4. initDatas only appends to this list, so every caller clears it
	 * first when rebuilding.
	 */
	private List<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();
	private boolean isHide = false;
	private EditText Et1;
	private String json3;
	/**
	 * Comma-joined usernames of the checked people, copied from str on each check change; it stays
	 * null until the first check change.
	 */
	private String picked;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			default:
				break;
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main3);
		json3 = getIntent().getStringExtra("json3");
		initView();
		titletext.setText("选择人员");
		setOnclick();
		// startjson runs after initView because it ends in initDatas, which needs treeLv to be
		// found already.
		startjson();

	}

	private void startjson() {

		// A missing extra or the string "0" means there are no rows, but the tree is still built,
		// empty.
		if (json3 == null || json3.equals("0")) {
		}

		else {
			JSONTokener jsonTokener = new JSONTokener(json3);
			try {
				// The top-level value must be a JSON array. Any parse error or missing key jumps
				// to the empty catch, so rows parsed before it are kept and the rest are dropped.
				JSONArray jsonObjs = (JSONArray) jsonTokener.nextValue();
				for (int i = 0; i < jsonObjs.length(); i++) {
					ChoseUser2 email = new ChoseUser2();
					JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
					email.setUsername(jsonObj.getString("username"));
					email.setTruename(jsonObj.getString("truename"));
					email.setLX(jsonObj.getString("LX"));
					email.setJp(jsonObj.getString("jp"));
					email.setQp(jsonObj.getString("qp"));
					email.setDepartName(jsonObj.getString("DepartName"));
					// An empty DepartID becomes "0" so initDatas can always parse it as the node's
					// parent id.
					if (jsonObj.getString("DepartID") != null
							&& !jsonObj.getString("DepartID").equals("")) {
						email.setDepartID(jsonObj.getString("DepartID"));
					} else {
						email.setDepartID("0");
					}

					// Department rows keep their ids in ID2 and DepartFID2, and person rows in ID
					// and DepartFID; each defaults to "0" when empty.
					if (jsonObj.getString("LX").equals("Department")) {
						if (jsonObj.getString("ID") != null
								&& !jsonObj.getString("ID").equals("")) {
							email.setID2(jsonObj.getString("ID"));
						} else {
							email.setID2("0");
						}
						if (jsonObj.getString("DepartFID") != null
								&& !jsonObj.getString("DepartFID").equals("")) {
							email.setDepartFID2(jsonObj.getString("DepartFID"));
						} else {
							email.setDepartFID2("0");
						}
					} else {
						if (jsonObj.getString("ID") != null
								&& !jsonObj.getString("ID").equals("")) {
							email.setID(jsonObj.getString("ID"));
						} else {
							email.setID("0");
						}
						if (jsonObj.getString("DepartFID") != null
								&& !jsonObj.getString("DepartFID").equals("")) {
							email.setDepartFID(jsonObj.getString("DepartFID"));
						} else {
							email.setDepartFID("0");
						}
					}

					list3.add(email);
				}

			} catch (Exception e) {
			}
		}
		// Shares the list object with list3, so the first tree shows every row.
		list4 = list3;
		initDatas();

	};

	private void setOnclick() {

		serch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// picked is handed over only when ZLCL.list_Act is set; the screen closes either
				// way.
				if(ZLCL.list_Act!=null){
					ZLCL.strid = picked;
					ZLCL.list_Act.setstr();	
					}
					finish();	
			
			}
		});
		load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String filter = Et1.getText().toString();
				if(filter.equals("")){
					mDatas.clear();
					list4 = list3;
					initDatas();
				}
				if (list3 != null) {
					// A fresh list is needed because clearing list4 while it still pointed at
					// list3 would empty list3 too. mDatas is cleared because initDatas only
					// appends.
					list4 = new ArrayList<ChoseUser2>();
					list4.clear();
					mDatas.clear();
					for (int i = 0; i < list3.size(); i++) {

						// The match is case-sensitive and on any part of truename. For example,
						// "an" keeps "Han" but not "Ana", and an empty filter keeps every row.
						if (list3.get(i).getTruename().contains(filter)) {
							list4.add(list3.get(i));
						}

					}

					initDatas();

				}
			}
		});
	}

	private void initView() {
		titletext = (TextView) findViewById(R.id.titletext);
		treeLv = (ListView) findViewById(R.id.tree_lv);
		serch = (Button) findViewById(R.id.serch);
		Et1 = (EditText) findViewById(R.id.Et1);
		load = (Button) findViewById(R.id.load);
	}

	/**
	 * 为树形列表填充数据
	 */
	private void initDatas() {

		// Only "Person" rows become nodes, labelled "truename(DepartName)"; for example "Li" in
		// "Water" gives "Li(Water)". A node's id is -1 - its row in list4: no two nodes share
		// one, and none equals a DepartID, so no person hangs under another.
		for (int i = 0; i < list4.size(); i++) {

			// Integer.parseInt needs DepartID to hold a whole number; startjson has already turned
			// empty values into "0".
			if (list4.get(i).getLX() != null
					&& list4.get(i).getLX().equals("Person")) {
				mDatas.add(new MyNodeBean(-1 - i, Integer.parseInt(list4.get(i)
						.getDepartID()), list4.get(i).getTruename() + "("
						+ list4.get(i).getDepartName() + ")"));
				System.out.println("sb;" + list4.get(i).getDepartID());
			}
		}

		try

		{
			// A new adapter is built on every call from the whole of mDatas, so the list always
			// reflects the latest filter.
			adapter = new MyTreeListViewAdapter<MyNodeBean>(treeLv, this,
					mDatas, 10, isHide);
			// 添加点击事件

			adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

				@Override
				public void onClick(Node node, int position) {
					if (!node.isLeaf()) {
					} else {
					}

				}

				@SuppressWarnings("unused")
				@Override
				public void onCheckChange(Node node, int position,
						List<Node> checkedNodes) {
					// The result is rebuilt on every check change. Each checked node is matched to
					// its own row by the label and the id built above, so of people with the same
					// name and department only the checked one matches.
					str = "";
					String label = "";
					for (int j = 0; j < checkedNodes.size(); j++) {

						label = checkedNodes.get(j).getName();
						
						for (int i = 0; i < list4.size(); i++) {

							if(list4.get(i).getLX().equals("Person")){
								if((list4.get(i).getTruename()+"("+list4.get(i).getDepartName()+")").equals(label) && checkedNodes.get(j).getId() == -1 - i){
									
									// For two checked people with usernames "u1" and "u2", str
									// ends as "u1,u2," with a trailing comma.
									str += (list4.get(i).getUsername()+",");
									
								}
							}

							
							
						}
						
						
					}
					
					// picked is what the serch button hands on, so it always matches the latest
					// set of checked nodes.
					picked = str;

				}
			});
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		treeLv.setAdapter(adapter);
	}

}
