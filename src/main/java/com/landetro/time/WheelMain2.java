/*
 * Builds a three-wheel picker inside a supplied view and reads back the chosen combination as a
 * hyphen-joined string. initDateTimePicker finds the three WheelViews by id, gives the first one
 * of four label arrays chosen by its argument and the other two fixed arrays, and sizes their text
 * from screenheight. getTime then indexes the same arrays with each wheel's current item, relying
 * on whichp from the last init call, so init must run first.
 */
package com.landetro.time;

import android.view.View;

import com.landetro.YDHZNew.R;

public class WheelMain2 {
    /**
     * 屏幕高度，用于计算字体大小
     **/
    public int screenheight;
    private View view;
    private WheelView wv_year;
    /**
     * 月份的view
     **/
    private WheelView wv_month;
    /**
     * 日期的view
     **/
    private WheelView wv_day;

    /**
     * Defaults to 0, which falls into the months_big4 branch.
     */
    public int whichp = 0;

    String months_big1[] = new String[]{"C1", "C2", "C3", "C4", "C5", "C6", "C7", };
    String months_big2[] = new String[]{"JHC1", "JHC2", "JHC3", "JHC4","YDC1" ,"YDC2"  ,"YDC3","YDC4" };
    String months_big3[] = new String[]{"C1", "C2", "C3", "C4", "C5"};
    String months_big4[] = new String[]{"C1", "C2", "C3", "C4", "C5", "C6", "C7", "JHC1","JHC2","JHC3","JHC4","YDC1" ,"YDC2"  ,"YDC3","YDC4" };

    String cc[] = new String[]{"MG", "DG", "GQ", "DH", "JH"};

    String dd[] = new String[]{"Z", "Y"};

    public WheelMain2(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public WheelMain2(View view, boolean hasSelectTime) {

        super();
        this.view = view;
        setView(view);
    }


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * @Description: 初始化选择器
     */
    public void initDateTimePicker(int which) {

        // Kept so getTime reads labels from the same array the first wheel was given; any value
        // other than 1, 2 or 3 selects months_big4.
        whichp = which;

        wv_year = (WheelView) view.findViewById(R.id.year);

        if(which==1){
            wv_year.setAdapter(new NumericWheelAdapter2(months_big1));
        }else if(which==2){
            wv_year.setAdapter(new NumericWheelAdapter2(months_big2));
        }else if(which ==3){
            wv_year.setAdapter(new NumericWheelAdapter2(months_big3));
        }else {
            wv_year.setAdapter(new NumericWheelAdapter2(months_big4));
        }

        // 月
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter2(cc));

        // 日
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setAdapter(new NumericWheelAdapter2(dd));

        // Integer division drops the remainder first: screenheight 1920 gives 19 * 4 = 76, and
        // anything under 100 gives 0, so screenheight must be set before this call.
        int length = screenheight / 100 * 4;
        wv_day.TEXT_SIZE =  length;
        wv_month.TEXT_SIZE =  length;
        wv_year.TEXT_SIZE =  length;
    }




    /**
     * @Description: 获取选择结果
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        String aa = "";

        if(whichp == 1){

                aa = months_big1[wv_year.getCurrentItem()];
            }
            else if(whichp == 2){


                aa = months_big2[wv_year.getCurrentItem()];
            }
            else if(whichp == 3){

                aa = months_big3[wv_year.getCurrentItem()];
            }
            else {

                aa = months_big4[wv_year.getCurrentItem()];
            }

            // With whichp 1 and every wheel on item 0 this yields C1-MG-Z.
            sb.append(aa)
                    .append("-")
                    .append(cc[wv_month.getCurrentItem()])
                    .append("-").append(dd[wv_day.getCurrentItem()]);

        return sb.toString();
    }
}
