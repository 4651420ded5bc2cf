/*
 * Shows the progress records of the item passed as a MyBean in the "XKG" extra, and lets them be
 * reloaded or deleted. getListItems and onRefresh each run a "GetSLZZJDList" request on a worker
 * thread and parse its "rows" into JDSJZ_Bean objects. They hand the result to the main-thread
 * handler: code 1 installs the adapter on the first load, and code 2 swaps the shown items on a
 * refresh. DelSLZZJD posts code 4, and the handler refreshes when the reply was "1". The json and
 * json2 fields are shared across these threads, with json2 holding both attachment text and the
 * delete reply.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.R;
import com.landetro.adapter.TimeAdapter2;
import com.landetro.model.JDSJZ_Bean;
import com.landetro.model.MyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SLZZ_SJZ extends Activity {

    private TimeAdapter2 listViewAdapter;
    /**
     * The shown code never changes this, so every load asks for page 1.
     */
    private int EmailPageNo = 1;
    private ListView lv;
    private String json;
    private String json2;

    private SharedPreferences sharedPreferences;
    private String spname;

    /**
     * Set to the newest instance in onCreate so other screens can reach onRefresh and DelSLZZJD
     * through the class.
     */
    public static SLZZ_SJZ list_Act;
    private Button xj;
    private Dialog progressDialog;
    private List<JDSJZ_Bean> listItems;
    private MyBean ap;
    private String fid = "";
    private String zt = "";
    private String whr = "";
    private String uxm = "";


    public String getWhr() {
        return whr;
    }

    public void setWhr(String whr) {
        this.whr = whr;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_slzz_sjz);
        listItems = new ArrayList<JDSJZ_Bean>();
        list_Act = this;
        sharedPreferences = getSharedPreferences("ydjtLogin",
                Context.MODE_PRIVATE);
        // spname is sent with each list request; uxm is read here but not used further in this
        // class.
        spname = sharedPreferences.getString("spname", "");

        uxm = sharedPreferences.getString("uxm", "");

        // ap must be present: inview and both list requests dereference it, so reading it has to
        // come before inview.
        ap = (MyBean) getIntent().getSerializableExtra("XKG");

        inview();

        getListItems();
    }


    private void inview() {
        lv = (ListView) findViewById(R.id.lv);
        xj = (Button) findViewById(R.id.xj);

        // The button for adding a record is shown only when SLZZ_ZD2 is "已确认" or XCZT is "整治后". It
        // opens Add_JD with the same ap under "XKG".
        if (ap.getSLZZ_ZD2().equals("已确认") || ap.getXCZT().equals("整治后")) {
            xj.setVisibility(View.VISIBLE);
            xj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SLZZ_SJZ.this, Add_JD.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("XKG", ap);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
        } else {
            xj.setVisibility(View.GONE);
        }

    }

@SuppressLint("HandlerLeak")
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

        // msg.obj is listItems itself here, so the adapter is bound to the same list that code 2
        // later clears and refills.
        if (msg.what == 1) {
            listViewAdapter = new TimeAdapter2(SLZZ_SJZ.this,
                    (List<JDSJZ_Bean>) msg.obj);
            lv.setAdapter(listViewAdapter);
        } else if (msg.what == 2) {
            // replace the shown items with the freshly loaded ones
            listItems.clear();
            // listViewAdapter comes from an earlier what-1 message; when the first load got no
            // reply there is none yet, and it is made here on listItems.
            listItems.addAll((List<JDSJZ_Bean>) msg.obj);
            if (listViewAdapter == null)
                lv.setAdapter(listViewAdapter = new TimeAdapter2(SLZZ_SJZ.this, listItems));
            listViewAdapter.notifyDataSetChanged();

        } else if (msg.what == 4) {
            // json2 holds the DelSLZZJD reply; "1" shows the success toast and reloads, and any
            // other reply shows nothing.
            if ("1".equals(json2)) {
                Toast.makeText(SLZZ_SJZ.this, "删除成功", Toast.LENGTH_SHORT).show();
                onRefresh();


            }
        }

    }
};

    /**
     * Runs the same request as getListItems but collects into a fresh list and posts code 2.
     * Unlike getListItems, it does not check for a network connection first.
     */
    public void onRefresh() {

        new Thread() {

            public void run() {
                List<JDSJZ_Bean> list = new ArrayList<JDSJZ_Bean>();
                // spname and ap.getID() go alongside the "userID" and "fid" names, with
                // EmailPageNo under "pageIndex".
                json = WebServiceUtil.everycanforStr2("",
                        "userID", "fid", "", "", "pageIndex", "", spname,
                        ap.getID(), "", "", EmailPageNo,
                        "GetSLZZJDList");

                // A null reply or "0" means no data: nothing is posted and the shown list stays as
                // it was.
                if (json != null && !json.equals("0")) {
                    JSONTokener jsonParser = new JSONTokener(json);
                    try {
                        JSONObject person = (JSONObject) jsonParser
                                .nextValue();

                        JSONArray jsonObjs = person.getJSONArray("rows");

                        for (int i = 0; i < jsonObjs.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonObjs
                                    .opt(i);
                            JDSJZ_Bean email = new JDSJZ_Bean();


                            // DocAttachment is a bare JSON array string. Every "[" and "]" is
                            // wrapped so it parses as an object; for example, [{...}] becomes
                            // {"DocAttachment":[{...}]}.
                            json2 = jsonObj.getString("DocAttachment");
                            json2 = json2.replace("[",
                                    "{\"DocAttachment\":[");
                            json2 = json2.replace("]", "]}");
                            System.out.println("1111" + json2);
                            JSONTokener jsonParser4 = new JSONTokener(json2);
                            JSONObject xm4 = (JSONObject) jsonParser4
                                    .nextValue();
                            JSONArray jsonObjs5 = xm4.getJSONArray("DocAttachment");

                            email.ID = jsonObj.getString("ID");
                            email.JDSM = jsonObj.getString("JDSM");
                            email.jdzt = jsonObj.getString("jdzt");
                            email.addtime = jsonObj.getString("addtime");
                            email.whrid = jsonObj.getString("whrid");
                            email.whr = jsonObj.getString("whr");
                            email.jd = jsonObj.getString("jd");
                            email.wd = jsonObj.getString("wd");

                            String SLZZFJ_FullName = "";
                            for (int a = 0; a < jsonObjs5.length(); a++) {
                                JSONObject jsonObj5 = (JSONObject) jsonObjs5.opt(a);

                                // The != test compares references. On the first pass the variable
                                // still holds the initial literal, so no comma is written. After
                                // any append it holds a newly created string, so each later name
                                // gets a comma first; for example, a.jpg then b.jpg gives
                                // "a.jpg,b.jpg".
                                if (SLZZFJ_FullName != "") {
                                    SLZZFJ_FullName += ",";
                                }

                                SLZZFJ_FullName += jsonObj5.getString("SLZZFJ_FullName");

                            }
                            email.setSLZZFJ_FullName(SLZZFJ_FullName);
                            Log.d("点赞人12", email.getSLZZFJ_FullName());

                            list.add(email);

                        }


                        // The message is posted only if every row parsed. A JSONException drops
                        // the whole refresh, including the rows already built.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = list;
                        handler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            ;
        }.start();
    }

    public void getListItems() {
        // The network check guards only this first load; refreshes and deletes skip it.
        boolean havenet = NetHelper.IsHaveInternet(SLZZ_SJZ.this);
        if (havenet) {
            new Thread() {
                public void run() {

                    json = WebServiceUtil.everycanforStr2("",
                            "userID", "fid", "", "", "pageIndex", "", spname,
                            ap.getID(), "", "", EmailPageNo,
                            "GetSLZZJDList");

                    if (json != null && !json.equals("0")) {
                        JSONTokener jsonParser = new JSONTokener(json);
                        try {
                            JSONObject person = (JSONObject) jsonParser
                                    .nextValue();

                            JSONArray jsonObjs = person.getJSONArray("rows");

                            for (int i = 0; i < jsonObjs.length(); i++) {
                                JSONObject jsonObj = (JSONObject) jsonObjs
                                        .opt(i);
                                JDSJZ_Bean email = new JDSJZ_Bean();


                                json2 = jsonObj.getString("DocAttachment");
                                json2 = json2.replace("[",
                                        "{\"DocAttachment\":[");
                                json2 = json2.replace("]", "]}");
                                System.out.println("1111" + json2);
                                JSONTokener jsonParser4 = new JSONTokener(json2);
                                JSONObject xm4 = (JSONObject) jsonParser4
                                        .nextValue();
                                JSONArray jsonObjs5 = xm4.getJSONArray("DocAttachment");

                                email.ID = jsonObj.getString("ID");
                                email.JDSM = jsonObj.getString("JDSM");
                                email.jdzt = jsonObj.getString("jdzt");
                                email.addtime = jsonObj.getString("addtime");
                                email.whrid = jsonObj.getString("whrid");
                                email.whr = jsonObj.getString("whr");
                                email.jd = jsonObj.getString("jd");
                                email.wd = jsonObj.getString("wd");

                                String SLZZFJ_FullName = "";
                                for (int a = 0; a < jsonObjs5.length(); a++) {
                                    JSONObject jsonObj5 = (JSONObject) jsonObjs5.opt(a);

                                    if (SLZZFJ_FullName != "") {
                                        SLZZFJ_FullName += ",";
                                    }

                                    SLZZFJ_FullName += jsonObj5.getString("SLZZFJ_FullName");

                                }
                                email.setSLZZFJ_FullName(SLZZFJ_FullName);
                                Log.d("点赞人12", email.getSLZZFJ_FullName());

                                // Rows are appended to listItems directly from the worker thread,
                                // and that same list is then posted as msg.obj.
                                listItems.add(email);

                            }


                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = listItems;
                            handler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                ;
            }.start();
        } else {
            // The dialog's OK handler does nothing beyond closing it; no retry is attempted.
            new AlertDialog.Builder(SLZZ_SJZ.this).setMessage("请检查网络连接设置！")
                    .setTitle("无网络连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    }).show();
        }
    }

    /**
     * The public View-taking signature fits a layout android:onClick binding.
     */
    public void bt_back(View v) {
        finish();
    }

    /**
     * The id goes under the "id" name to "DelSLZZJD", and the reply is stored in json2. Code 4
     * carries no payload, so the handler reads the result from that field.
     */
    public void DelSLZZJD(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                json2 = WebServiceUtil.everycanforStr2("id", "", "", "", "", "",
                        id, "", "", "",
                        "", 0, "DelSLZZJD");
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
            }
        }).start();


    }

}
