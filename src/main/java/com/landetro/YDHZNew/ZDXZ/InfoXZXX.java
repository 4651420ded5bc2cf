/*
 * Shows the details of one record passed through the intent extra "DZGG". onCreate reads the
 * serializable ZDXZ_listBean.DataItem and then calls findview. findview fills nine text views from
 * the record and from its nested JzInfo and HzInfo objects. There is no editing or network access;
 * the back button just closes the screen.
 */
package com.landetro.YDHZNew.ZDXZ;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetro.YDHZNew.R;
import com.landetro.model.ZDXZ_listBean;

public class InfoXZXX extends Activity {

    private static final int DIALOG = 1;
    LinearLayout lczt;
    LinearLayout L11;

    LinearLayout L2;

    LinearLayout L3_2_1;

    LinearLayout Lth;
    TextView t1,t2,t3,t4,t5,t6,t7,t8,t9,t10,t11,t12,t3_1,t3_2,t3_3,t3_2_1;
    Button bj,fj,tj,th,jdxx,dbjb;
    String uid;
    String uxm;
    String operate="S";//操作类型
    String json;
    public static InfoXZXX instance = null;
    private ZDXZ_listBean.DataItem jj;

    private Boolean iswebbing=false;


    /**
     * Set in onCreate to the most recently created instance.
     */
    public static InfoXZXX list_Act;
    String request,spname;

    String yj="";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infoxzxx);
        list_Act = this;
        // findview dereferences jj straight away, so the screen depends on the intent carrying a
        // DataItem under "DZGG".
        jj=(ZDXZ_listBean.DataItem) getIntent().getSerializableExtra("DZGG");
        findview();
    }


    private void findview(){
        t1=(TextView)findViewById(R.id.info_text1);
        t2=(TextView)findViewById(R.id.info_text2);
        t3=(TextView)findViewById(R.id.info_text3);
        t4=(TextView)findViewById(R.id.info_text4);
        t5=(TextView)findViewById(R.id.info_text5);
        t6=(TextView)findViewById(R.id.info_text6);
        t7=(TextView)findViewById(R.id.info_text7);
        t8=(TextView)findViewById(R.id.info_text8);
        t9=(TextView)findViewById(R.id.info_text9);
        t1.setText(jj.getJzInfo().getJZ_MC());
        t2.setText(jj.getJzInfo().getJZ_GCMC());
        t3.setText(jj.getJzInfo().getJZ_AB());
        t4.setText(jj.getHzInfo().getJZHZ_PName());
        t5.setText(jj.getJZXS_WHSJ());
        t6.setText(jj.getJZXS_WZ());
        t7.setText(jj.getJzInfo().getJZ_JD());
        t8.setText(jj.getJzInfo().getJZ_SQ());
        t9.setText(jj.getJZXS_BZ());

    }

    /**
     * Click handler for the back button: it only closes this screen.
     */
    public void btn_back(View v){
        finish();
    }
}
