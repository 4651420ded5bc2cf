/*
 * Shows a contact directory as a checkable tree and opens a Rong IM chat with the checked
 * contacts. onCreate binds the views, goinfo fetches the directory on a worker thread into list,
 * and the handler turns message 1 into tree nodes through initDatas. Each check change refills
 * userIds and selectedName. The search button then starts a private chat, or for several ids calls
 * GetUserData, whose reply (message 2) names and creates a discussion. Message 3 runs setuserInfo
 * to push userList into the Rong user cache.
 */
package com.example.customtreeviewdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.zenvaro.util.DemoContext;
import cn.zenvaro.util.WebServiceUtil;

import com.example.customtreeviewdemo.bean.MyNodeBean;
import com.example.customtreeviewdemo.bean.UID;
import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.landetro.YDHZNew.R;
import com.landetro.model.USER;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 通讯录树形
 */
public class MainActivityZXJL extends Activity implements RongIM.UserInfoProvider {

	private ListView treeLv;
	private MyTreeListViewAdapter<MyNodeBean> adapter;

	private Button confirmButton,checkSwitchBtn,serch;
	/**
	 * json holds the latest directory reply written by a worker thread, json2 the GetUserData
	 * reply, and selectedName the name of the last checked contact matched.
	 */
	private String json,json2,selectedName;
	private String discussionName = "";
	private UserInfo userInfo;
	private List<USER> userList = new ArrayList<USER>();
	private List<UserInfo> userInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		initView();// 获取控件
		goinfo();
		setOnclick();
	}

	private void setOnclick() {
		serch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String str = "";
				// Exactly one checked contact opens a private chat titled with that contact's
				// name. Several go through GetUserData, whose reply (message 2) creates a
				// discussion; none does nothing. The ids are joined with a trailing comma, e.g. "a,b,".
				if (userIds.size() > 1) {
					for(int i=0;i<userIds.size();i++){
						str += userIds.get(i) + ",";
					}
					getUserData(str);
				} else if (userIds.size() == 1) {
					RongIM.getInstance().startConversation(MainActivityZXJL.this,
							Conversation.ConversationType.PRIVATE, userIds.get(0), selectedName);
				}
			}
		});
	}
	
	
	/**
	 * The web call blocks, so it runs on its own thread and only posts the reply string as message
	 * 2; the handler skips a null reply.
	 */
	private void getUserData(final String ids) {
		new Thread(new Runnable() {
			String str="";
			public void run() {
				str = WebServiceUtil.everycanforStr2("userId", "",
						"", "", "", "", ids, "", "",
						"", "", 0, "GetUserData");
				Log.d("dev2", str + "");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 获取控件
	 */
	private void initView() {
		treeLv = ((ListView) findViewById(R.id.tree_lv));
		serch = (Button)findViewById(R.id.serch);
	}

	/**
	 * 网络请求
	 */
	private void goinfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The reply must be a JSON array of records carrying ID, FID, FL, MC, SJHM, BGSHM
				// and ZW; a record missing any of them throws JSONException and ends the whole
				// parse.
				json = WebServiceUtil.everycanforStr4("pid", "", "", "", "",
						"", "0", "", "", 0, 0, 0, "GetXTTXL");
				if (json != null) {
					JSONTokener jsonparser = new JSONTokener(json);
					JSONArray jsonObjs;
					try {
						jsonObjs = (JSONArray) jsonparser.nextValue();
						for (int i = 0; i < jsonObjs.length(); i++) {
							UID ap = new UID();
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							ap.setID(jsonObj.getString("ID"));
							ap.setFID(jsonObj.getString("FID"));
							ap.setSJHM(jsonObj.getString("SJHM"));
							ap.setBGSHM(jsonObj.getString("BGSHM"));
							ap.setFL(jsonObj.getString("FL"));
							ap.setZW(jsonObj.getString("ZW"));
							ap.setMC(jsonObj.getString("MC"));// 约等于label
							// 控制FID ID
							if (jsonObj.getString("FL").equals("L")) {
								ap.setFID2(String.valueOf(Integer
										.parseInt(jsonObj.getString("FID"))
										+ 1000));
								ap.setID2(String.valueOf(Integer
										.parseInt(jsonObj.getString("ID"))
										+ 1000));
							} else {
								ap.setFID2(jsonObj.getString("FID"));
								ap.setID2(jsonObj.getString("ID"));
							}

							list.add(ap);
						}

						// Message 1 is sent only after every record has parsed, so a JSONException
						// part way through leaves the tree empty.
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * str collects "name.....BGSHM," for the checked contacts, and userIds collects their BGSHM
	 * values, which serve as Rong user ids.
	 */
	private String str = "";
	private List<UID> list = new ArrayList<UID>();
	private ArrayList<String> userIds=new ArrayList<String>();
	private List<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();
	private boolean isHide = false;

	/**
	 * Fetches the directory with a different parameter layout, mapping BGSHM to user id and MC to
	 * name, then posts message 3 so the handler runs setuserInfo.
	 */
	private void loadChatUsers() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				json = WebServiceUtil.everycanforStr2("",
						"", "", "", "", "pid",
						"", "", "", "", "", 0,
						"GetXTTXL");
				Log.d("devxxxxxxxxxxxxxxxxxxxxx", "通讯录2"
						+ json);
				if (json != null) {
					JSONTokener jsonparser = new JSONTokener(json);
					JSONArray jsonObjs;
					try {
						jsonObjs = (JSONArray) jsonparser.nextValue();
						List<USER> users = new ArrayList<USER>();
						for (int i = 0; i < jsonObjs.length(); i++) {
							USER ap = new USER();
							JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
							ap.setUserid(jsonObj.getString("BGSHM"));
							ap.setUsername(jsonObj.getString("MC"));
							users.add(ap);
						}
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}

	/**
	 * Each entry in userList becomes a UserInfo with no portrait and refreshes the IM cache;
	 * DemoContext receives the growing list on each pass, so an empty userList stores nothing
	 * there.
	 */
	private void setuserInfo() {
		userInfoList = new ArrayList<UserInfo>();
		for (int i = 0; i < userList.size(); i++) {
			userInfo = new UserInfo(userList.get(i).getUserid(), userList.get(i).getUsername(), null);
			userInfoList.add(userInfo);
			DemoContext.getInstance().setmUserInfos((ArrayList<UserInfo>) userInfoList);
			
			RongIM.getInstance().refreshUserInfoCache(userInfo);
		}
		
	}

	/**
	 * Branch records are added before contact records. A contact's parent is its FID plus 1000,
	 * matching the ID2 that goinfo gave branches, so contact ID 7 with FID 5 becomes node 7 under
	 * node 1005.
	 */
	private void initDatas() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFL().equals("L")) {
				mDatas.add(new MyNodeBean(Integer.parseInt(list.get(i).getID2()),
						Integer.parseInt(list.get(i).getFID2()),
						list.get(i).getMC()));
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFL().equals("R")) {
				mDatas.add(new MyNodeBean(Integer.parseInt(list.get(i).getID()),
				// +1000是为了鉴别pid id
						Integer.parseInt(list.get(i).getFID()) + 1000, list
								.get(i).getMC()));
			}
		}
		try {
			// If the constructor throws either exception, it is only logged and treeLv is given a
			// null adapter.
			adapter = new MyTreeListViewAdapter<MyNodeBean>(treeLv, this,
					mDatas, 10, isHide);
			adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					if (node.isLeaf()) {
					}
				}

				@Override
				public void onCheckChange(Node node, int position,
						List<Node> checkedNodes) {
					// The selection is rebuilt from the full checkedNodes list on every change.
					// Only "R" records whose ID equals the node id count, so a checked branch node
					// such as 1005 adds nothing unless a contact has that id.
					str = "";
					userIds.clear();
					StringBuffer stringBuffer = new StringBuffer();
					for (Node n : checkedNodes) {
						int b = n.getId() - 1;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getFL().equals("R")
									&& (list.get(i).getID().equals(String
											.valueOf(b + 1)))) {
								str += list.get(i).getMC() + "....."
										+ list.get(i).getBGSHM() + ",";
								userIds.add(list.get(i).getBGSHM());
								selectedName = list.get(i).getMC();
							}
						}
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		treeLv.setAdapter(adapter);
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there; workers
	 * post 1 after the directory parses, 2 with the GetUserData reply and 3 after the chat users
	 * parse.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				initDatas();
			} else if (msg.what == 2 && msg.obj != null){
				json2 = (String) msg.obj;
				// A failed call (null reply) creates nothing. Each comma-separated piece is cut to
				// at most its first three characters with "|" removed; e.g. "ab|x" gives "ab" and
				// "李四" stays "李四".
				String pieces[] = json2.split(",");
				String head;
				String name;
				discussionName = "";
				for(int i = 0;i < pieces.length;i++){
					head = pieces[i].substring(0, Math.min(3, pieces[i].length()));
					name = head.replace("|", "");
					discussionName += "," +name;
				} 
				// Drops the leading comma: with pieces "ab|x" and "cde", the title is "ab,cde".
				discussionName = discussionName.substring(1, discussionName.length());
				Log.d("aaaaa",discussionName);
				// Uses userIds as they stand when the reply arrives. On success it opens the new
				// discussion under discussionName; errors are ignored.
				RongIM.getInstance().getRongIMClient()
						.createDiscussion(discussionName, userIds,
								new RongIMClient.CreateDiscussionCallback() {
									@Override
									public void onSuccess(String discussionId) {
										RongIM.getInstance().startDiscussionChat(MainActivityZXJL.this,
												discussionId, discussionName);

									}

									@Override
									public void onError(RongIMClient.ErrorCode e) {
									}
								});
			}else if (msg.what ==3){
				setuserInfo();
			}
		}
	};

	@Override
	public UserInfo getUserInfo(String arg0) {
		// Returns null for every id, so names reach Rong only through refreshUserInfoCache in
		// setuserInfo.
		return null;
	}

}
