/*
 * Lets the user pick people from the JSON passed in the "json3" extra and hands their usernames to
 * ZLCL_slzz. startjson flattens each top-level entry's "childlist" into ChoseUser2 records in
 * list3. initDatas then turns whichever records list4 holds into one checkable node per truename.
 * The load button narrows list4 by a substring match on the text in Et1, and each check change
 * rebuilds picked from the checked names. initView has to run before setOnclick and startjson,
 * because both dereference the views it looks up.
 */
package com.landetro.YDHZNew.SLZZ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customtreeviewdemo.MyTreeListViewAdapter;
import com.example.customtreeviewdemo.bean.MyNodeBean;
import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.landetro.YDHZNew.R;
import com.landetro.model.ChoseUser2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivityBM_New extends Activity {

    private TextView titletext;
    private String json3;
    /**
     * Every parsed person. Filtering never changes it, and check changes resolve names against it.
     */
    private List<ChoseUser2> list3 = new ArrayList<ChoseUser2>();
    /**
     * The subset currently shown. It is the very same list object as list3 until a filter builds a
     * new one.
     */
    private List<ChoseUser2> list4 = new ArrayList<ChoseUser2>();
    private String json;
    private String json2;

    private Button load;
    private EditText Et1;
    /**
     * Comma-terminated usernames of the checked rows, e.g. "a,b,". It stays null until a box is
     * first checked.
     */
    private String picked;
    private Button serch;

    private String str = "";

    private ListView treeLv;
    private List<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();
    private MyTreeListViewAdapter<MyNodeBean> adapter;
    private boolean isHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        Intent intent = getIntent();
        json3 = intent.getStringExtra("json3");
        initView();

        titletext.setText("选择人员");

        setOnclick();
        startjson();


    }

    private void startjson() {
        // A null extra or the string "0" leaves list3 empty. Any parse error is swallowed, so the
        // entries read before the failing one are kept.
        if (json3 != null && !json3.equals("0")) {
            try {
                JSONArray jsonObjs = new JSONArray(json3);
                for (int j = 0; j < jsonObjs.length(); j++) {
                    JSONObject jsonObj2 = (JSONObject) jsonObjs.opt(j);

                    JSONArray jsonObjs2 = jsonObj2.getJSONArray("childlist");

                    for (int k = 0; k < jsonObjs2.length(); k++) {
                        JSONObject jsonObj3 = (JSONObject) jsonObjs2.opt(k);
                        ChoseUser2 email = new ChoseUser2();
                        email.setID(jsonObj3.getString("ID"));
                        email.setUsername(jsonObj3.getString("username"));
                        email.setTruename(jsonObj3.getString("truename"));
                        email.setJp(jsonObj3.getString("jp"));
                        email.setQp(jsonObj3.getString("qp"));
                        list3.add(email);

                    }

                }
            } catch (Exception e) {


            }
        }
        list4 = list3;

        initDatas();

    }

    /**
     * 设置监听器
     */
    private void setOnclick() {
        serch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the comma-joined usernames on only when ZLCL_slzz has a live instance; picked
                // stays null if no box was ever checked. The screen closes either way.
                if (ZLCL_slzz.list_Act != null) {
                    ZLCL_slzz.strid = picked;
                    ZLCL_slzz.list_Act.setstr();
                }
                finish();
            }
        });

        load.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String aa = Et1.getText().toString();

                // Empty text refills the list from list3, and then the block below runs as well.
                // Since every truename contains "", that block matches all entries and rebuilds
                // the same full list a second time.
                if (aa.equals("")) {
                    mDatas.clear();
                    list4 = list3;
                    initDatas();
                }
                if (list3 != null) {
                    // The match is a case-sensitive substring test on truename: typing "ab" keeps
                    // "cab" and drops "AB".
                    list4 = new ArrayList<ChoseUser2>();
                    list4.clear();
                    mDatas.clear();
                    for (int i = 0; i < list3.size(); i++) {
                        if (list3.get(i).getTruename().contains(aa)) {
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
     * Appends to mDatas rather than replacing it, so callers clear mDatas first. A new adapter is
     * built and set on the ListView on every call.
     */
    private void initDatas() {
        for (int i = 0; i < list4.size(); i++) {
            mDatas.add(new MyNodeBean(1, 0, list4.get(i).getTruename()));
            Log.d("jhkhjkhjkhjk", list4.get(i).getID());
        }
        try {
            adapter = new MyTreeListViewAdapter<MyNodeBean>(treeLv, MainActivityBM_New.this, mDatas, 10, isHide);
            adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    if (node.isLeaf()) {
                    }

                }


                @Override
                public void onCheckChange(Node node, int position, List<Node> checkedNodes) {
                    // Rebuilt from scratch on each change. Every checked node's name is matched
                    // against list3, not just the filtered list4. Each person with an equal
                    // truename contributes a username, so two people sharing a truename are both
                    // added.
                    str = "";
                    for (int i = 0; i < checkedNodes.size(); i++) {
                        String name = checkedNodes.get(i).getName();
                        for (int j = 0; j < list3.size(); j++) {
                            if (list3.get(j).getTruename().equals(name)) {
                                str = str + list3.get(j).getUsername() + ",";

                            }
                        }


                    }
                    // Only check changes update picked; filtering alone leaves the last selection
                    // in place.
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

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;


        }
    };


}
