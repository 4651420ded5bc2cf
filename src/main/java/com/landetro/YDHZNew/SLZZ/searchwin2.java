/*
 * Collects five search filters and hands them to the list screen. The first, second and fourth
 * fields are typed in. Tapping the third opens a multi-choice dialog built from R.array.zzlx, and
 * tapping the fifth opens a single-choice list built from R.array.xczt; each writes its pick back
 * into the field. The confirm handler copies all five values into the static listact of
 * ZlglActivity_New_F, asks it to refresh when it exists, and closes the screen, while the other
 * exit handler only closes it.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landetro.YDHZNew.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class searchwin2  extends Activity {
    private LinearLayout layout;
    private  LinearLayout L1;
    private  LinearLayout L2;
    private  LinearLayout L3;
    private  LinearLayout L4;
    private  LinearLayout L5;
    private  EditText ed1;
    private  EditText ed2;
    private  EditText ed3;
    private  EditText ed4;
    private  EditText ed5;
    
    private String str;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.searchwin2);
    initView();
    setOnclick();
    }
    
    private void setOnclick(){
    	ed3.setOnClickListener(new View.OnClickListener()
    	{
			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void onClick(View arg0) {
				final String[] items = getResources().getStringArray(R.array.zzlx); 
				// The array is recreated on every tap, so the dialog always opens with nothing
				// ticked and earlier choices are not restored. Slots past the number of items stay
				// false.
				final boolean[] checked = new boolean[100]; 
				AlertDialog.Builder builder = new AlertDialog.Builder(searchwin2.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("选择整治类型"); 
				builder.setMultiChoiceItems(
						items,
						checked,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// The listener writes into the same array the confirm button
								// reads, so confirming sees the final state of every tick.
								checked[which] = isChecked;
							}
						});
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Join all checked items, each followed by a comma
						StringBuilder stringBuilder = new StringBuilder();
						// The field is cleared first, so a confirm with no ticks leaves it empty
						// instead of keeping the previous selection.
						ed3.setText("");
						for (int i = 0; i < checked.length; i++) {
							if (checked[i])
							{ 
								// Every pass rewrites ed3 with the text built so far, so it ends
								// as e.g. "A,B," for the first and third of three items. If
								// nothing is checked, ed3 is left empty.
								ed3.setText(stringBuilder.append(items[i] + ","));
							}
							}
						}
					});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
				AlertDialog ad = builder.create();
				ad.show();
			}
    	});
    	
    	ed5.setOnClickListener(new View.OnClickListener()
    	{

			@Override
			public void onClick(View v) {
				// mItems holds the same labels in the same order as str, so the tapped index which
				// maps straight to its label.
				final List<String> mItems = new ArrayList<String>();
				List<String> listx = Arrays.asList(getResources().getStringArray(
						R.array.xczt));
				int size = listx.size();
				String [] str = listx.toArray(new String[size]);
				mItems.addAll(Arrays.asList(str));
				
				AlertDialog.Builder builder = new AlertDialog.Builder(searchwin2.this,
						AlertDialog.THEME_HOLO_LIGHT);
				
				builder.setItems(str, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The field gets exactly one entry, replacing whatever was there before.
						ed5.setText(mItems.get(which));
					}
				});
				builder.create().show();
			}
			
    	});
    }
    
    /**
     * Every handler reads ed1 to ed5 through these lookups, so this must finish before any click
     * is handled.
     */
    private void initView(){
    	layout=(LinearLayout)findViewById(R.id.exit_layout);
    	ed1=(EditText)findViewById(R.id.sEdit_1);
    	ed2=(EditText)findViewById(R.id.sEdit_2);
    	ed3=(EditText)findViewById(R.id.sEdit_3);
    	ed4=(EditText)findViewById(R.id.sEdit_4);
    	ed5=(EditText)findViewById(R.id.sEdit_5);
    	
    	L1=(LinearLayout)findViewById(R.id.L1);
    	L2=(LinearLayout)findViewById(R.id.L2);
    	L3=(LinearLayout)findViewById(R.id.L3);
    	L4=(LinearLayout)findViewById(R.id.L4);
    	L5=(LinearLayout)findViewById(R.id.L5);
    	
    }
    /**
     * Its public signature taking a View fits Android's layout onClick convention. It closes the
     * screen without touching the list's filters.
     */
    public void exitbutton1(View v){
    	finish();
    }
    /**
     * Each field is read as its current string, so an untouched field yields an empty filter.
     */
    public void exitbutton0(View v){
    	String xmmc,hdmc,zzlx,xczt,dw;
    	if (ed1.getText().toString() != null) {
  		  xmmc = ed1.getText().toString();
  		} else {
  		  xmmc = "";
  		}
    	
    	if (ed2.getText().toString() != null) {
    		hdmc = ed2.getText().toString();
    		} else {
    			hdmc = "";
    		}
        if (ed3.getText().toString() != null) {
        	zzlx = ed3.getText().toString();
        		} else {
        			zzlx = "";
        		}
        if (ed4.getText().toString() != null) {
        	dw = ed4.getText().toString();
        		} else {
        			dw = "";
        		}
        if (ed5.getText().toString() != null) {
        	xczt = ed5.getText().toString();
        		} else {
        			xczt = "";
        		}
        
        // listact is a static reference on another activity. When it is null, the values are
        // dropped but the screen still closes. All five setters run before onRefresh, so the
        // refresh sees every new filter at once.
        if (ZlglActivity_New_F.listact != null){
        ZlglActivity_New_F.listact.setXmmc(xmmc);
        ZlglActivity_New_F.listact.setHdmc(hdmc);
        ZlglActivity_New_F.listact.setZzlx(zzlx);
        ZlglActivity_New_F.listact.setDw(dw);
        ZlglActivity_New_F.listact.setXczt(xczt);
        ZlglActivity_New_F.listact.onRefresh();
        }
    	finish();
    }
}
