/*
 * Fetches statistics for the current year and month from the "JZXS_TJ" web service on a background
 * thread and shows them as a table. getInfo parses the "data" array of the JSON reply into
 * XZTJ_Bean objects in list, then posts message 1. The handler, running on the main thread, calls
 * initData, which builds a fixed first column in MyTable1 and the other columns in MyTable. If
 * there is no network, or the reply is null or "0", no message is sent and the table is not built,
 * not even its headers.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.landetro.YDHZNew.R;
import com.landetro.model.XZTJ_Bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XXQK_List2 extends Activity {

    public static XXQK_List2 listact;

    private String spname = "";
    private LinearLayout relativelayout, mainLinerLayout, relativelayout_bt, mainLinerLayout_bt;
    private boolean webbing = false;
    private String json;
    private Dialog progressDialog;
    /**
     * Filled on the worker thread and read by initData only after message 1 arrives; rows are
     * appended and never cleared.
     */
    private List<XZTJ_Bean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxqk_info2);
        listact = this;
        spname = getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname","");
        getInfo();
    }

    private void getInfo() {
        // Without a connection nothing is requested and the screen stays empty.
        Boolean havenet = NetHelper.IsHaveInternet(this);
        if (havenet) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    webbing = true;
                    //JZXS_TJ
                    Calendar c = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1: in March, get returns 2 and "3"
                    // is sent. The year is sent as a string together with "0".
                    json = WebServiceUtil.everycanforStr2("year","month","Person_ID","","","",c.get(Calendar.YEAR)+"",(c.get(Calendar.MONTH)+1)+"","0","","",0,"JZXS_TJ");
                    Log.d("gsp","JZXS_TJ:"+ json);
                    // Returning here skips the handler message, so neither headers nor rows
                    // appear.
                    if (json == null || json.equals("0")) {
                        return;

                    } else {
                        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                        JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                        //解析得到的JsonArray数据，生成Java对象
                        Gson gson = new Gson();
                        for (JsonElement row : jsonArray) {
                            // The TypeToken wraps a non-generic type, so this is the same as
                            // deserializing each element to XZTJ_Bean.class.
                            XZTJ_Bean bean = gson.fromJson(row, new TypeToken<XZTJ_Bean>() {
                            }.getType());
                            list.add(bean);
                        }
                        // The views are built only through the handler, because this code runs on
                        // the background thread.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);

                    }

                }
            }).start();
        }
    }

    @SuppressLint("CutPasteId")
    private void initData() {

        //设置表头
        relativelayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.table_khdw, null);
        MyTableTextView list_1_1 = (MyTableTextView) relativelayout.findViewById(R.id.list_1_1);

        mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);

        // The first column has its own header row in MyTable1, so it can be laid out apart from
        // the other headers in MyTable.
        relativelayout_bt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.table_khdw_bt, null);
        MyTableTextView list_1_1_bt = (MyTableTextView) relativelayout_bt.findViewById(R.id.list_1_1);

        mainLinerLayout_bt = (LinearLayout) findViewById(R.id.MyTable1);

        list_1_1_bt.setText("界桩名称");
        mainLinerLayout_bt.addView(relativelayout_bt);

        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);

        MyTableTextView list_2_1 = (MyTableTextView) relativelayout.findViewById(R.id.list_1_2);
        list_2_1.setText("河道名称");
        MyTableTextView list_2_2 = (MyTableTextView) relativelayout.findViewById(R.id.list_1_3);
        list_2_2.setText("巡河人");
        MyTableTextView list_2_3 = (MyTableTextView) relativelayout.findViewById(R.id.list_1_4);
        list_2_3.setText("应巡次数");
        MyTableTextView list_2_4 = (MyTableTextView) relativelayout.findViewById(R.id.list_1_5);
        list_2_4.setText("已巡次数");
        mainLinerLayout.addView(relativelayout);

        mainLinerLayout = (LinearLayout) findViewById(R.id.MyTable);
        mainLinerLayout_bt = (LinearLayout) findViewById(R.id.MyTable1);
        // Each bean adds one row to each of the two containers in the same order, so row i of the
        // first column lines up with row i of the rest. The first-column text keeps its default
        // color, while the other cells are set to rgb(255, 107, 107).
        for (int i = 0; i < list.size(); i++) {
            relativelayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.table_khdw, null);
            relativelayout_bt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.table_khdw_bt, null);
            MyTableTextView jz_mc = (MyTableTextView) relativelayout_bt.findViewById(R.id.list_1_1);
            jz_mc.setText(list.get(i).getJZ_MC());
            mainLinerLayout_bt.addView(relativelayout_bt);

            MyTableTextView jz_gcmc = (MyTableTextView) relativelayout.findViewById(R.id.list_1_2);
            jz_gcmc.setText(list.get(i).getJZ_GCMC());
            jz_gcmc.setTextColor(Color.rgb(255, 107, 107));
            MyTableTextView jzhz_pname = (MyTableTextView) relativelayout.findViewById(R.id.list_1_3);
            jzhz_pname.setText(list.get(i).getJZHZ_PName());
            jzhz_pname.setTextColor(Color.rgb(255, 107, 107));
            MyTableTextView jzxs_mustcount = (MyTableTextView) relativelayout.findViewById(R.id.list_1_4);
            jzxs_mustcount.setText(list.get(i).getJZXS_MustCount());
            jzxs_mustcount.setTextColor(Color.rgb(255, 107, 107));
            MyTableTextView jzxs_count = (MyTableTextView) relativelayout.findViewById(R.id.list_1_5);
            jzxs_count.setText(list.get(i).getJZXS_Count());
            jzxs_count.setTextColor(Color.rgb(255, 107, 107));
            MyTableTextView jzhz_ppercent = (MyTableTextView) relativelayout.findViewById(R.id.list_1_6);
            jzhz_ppercent.setText(list.get(i).getJZXS_Count());
            jzhz_ppercent.setTextColor(Color.rgb(255, 107, 107));
            mainLinerLayout.addView(relativelayout);
        }
    }

    /**
     * The handler is created with no Looper during construction on the main thread, so it runs
     * handleMessage on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 1, sent after a successful parse, builds the table; other values
                // are ignored.
                case 1:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Click handler for the back button: it only closes this screen.
     */
    public void bt_back(View v) {
        finish();
    }

}
