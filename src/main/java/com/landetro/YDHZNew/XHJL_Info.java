/*
 * Shows one patrol record, passed in as a serialized DZF2 under "ROWS", and lets its owner
 * continue or end the patrol while it is still open. onCreate reads the user's fields from the
 * "ydjtLogin" preferences, then binds the views, fills them from the record, configures the
 * location client and attaches the click handlers. Ending a patrol checks the time elapsed since
 * the start time. update1 then posts the record on a worker thread and sends message 4 to the
 * handler, which on success closes the related patrol screens and this one. The wz field is shared
 * between the location listener and the worker thread.
 */
package com.landetro.YDHZNew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenvaro.util.NetHelper;
import cn.zenvaro.util.WebServiceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.landetro.YDHZNew.LY.Playback;
import com.landetro.model.DZF2;
import com.landetro.photo.MyGridAdapter4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class XHJL_Info extends Activity{
	/**
	 * Static handle to the current instance, set in onCreate so other screens can reach it.
	 */
	public static XHJL_Info listact = null;
	/**
	 * True while an end-patrol upload is in flight. update1 sets it before starting the thread,
	 * and the handler clears it only on failure, so repeated taps on up3 cannot submit twice.
	 */
	private boolean webbing = false;
	private DZF2 email;
	private TextView t1,t2,t3,t4,t4_1,t5,t6,t7,t8;
	private Button zf,up,up2,up3;
	private NoScrollGridView detail;
	//地图定位
    private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private String wz;
	private String etime;
	/**
	 * json receives the service reply on the worker thread and is read by the handler once message
	 * 4 arrives.
	 */
	private String json,uxm,spname,uzw,udh,ubz;
	/**
	 * Built as a field initializer without a Looper, so it binds to the looper of the thread
	 * constructing the activity, the main thread, and may touch views.
	 */
	private Handler handler = new Handler() {						
		public void handleMessage(Message msg) {
			// Runs on the main thread after the upload thread finishes. Unless the service answers
			// "1", the patrol stays open and the button can be tapped again. Otherwise the static
			// references are cleared, so later checks such as the up2 click see these screens as
			// closed.
			if (msg.what==4 && !"1".equals(json)) {
				Toast.makeText(XHJL_Info.this, "结束巡河失败！", 3000).show();
				webbing = false;
			} else if (msg.what==4) {
				Toast.makeText(XHJL_Info.this, "已结束巡河！", 3000).show();
					if (PZSC_Goon.list_Act != null) {
						PZSC_Goon.list_Act.finish();
						PZSC_Goon.list_Act = null;
				}
					if (PZSC.list_Act != null) {
						PZSC.list_Act.finish();
						PZSC.list_Act = null;
				}
					if (ZFXX3.listen != null) {
						ZFXX3.listen.resetconbt();
					}
					if (ZFXX3.listen != null) {
						ZFXX3.listen.Refresh1();
					}
					finish();
			}
		}
	};
	/**
	 * Preferences are read before setInfo because setInfo compares the record owner with uxm;
	 * findView must run first because setInfo writes into the views. Missing keys default to "".
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhjl_info);
		listact = this;
		email = (DZF2) getIntent().getSerializableExtra("ROWS");
        uxm = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("uxm",
				"");
        spname = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("spname",
				"");
        uxm = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("uxm",
				"");
        uzw = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("uzw",
				"");
		udh = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("udh",
				"");
		ubz = getSharedPreferences("ydjtLogin", MODE_PRIVATE).getString("ubz",
				"");
		findView();
		setInfo();
		initLocation();
		setClick();
	}
	private void setClick(){
		up2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A live PZSC screen, whose static reference is still set, is reopened without
				// extras; otherwise PZSC_Goon starts and receives the record under "ROWS".
				if(PZSC.list_Act != null){
					Intent intent = new Intent();
					intent.setClass(
							XHJL_Info.this,
							PZSC.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(
							XHJL_Info.this,
							PZSC_Goon.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ROWS",
							email);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});	
		up3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				 // Integer division truncates: a gap of 450 seconds gives 7 minutes and is
				 // accepted, while 299 seconds gives 4 and is refused. A start time in the future
				 // yields a negative value and is refused too.
				 long minutes = 0;
				 try {
					  SimpleDateFormat dfs2 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
					  // stime has only minute precision, so ":00" is appended to fit the seconds
					  // pattern. If parsing fails, minutes stays 0 and the "under 5 minutes" toast
					  // is shown.
					  Date begin=dfs2.parse((email.getPmodel().getStime()+":00").trim());   
				      Date end=new Date();   
				      long between=(end.getTime()-begin.getTime())/1000;//除以1000是为了转换成秒   
				      minutes = between/60;
				  } catch (ParseException e) {
				  	e.printStackTrace();
				  }
				 	if(minutes<5){
						Toast.makeText(XHJL_Info.this, "巡河不足5分钟", 3000).show();
					}else if(!webbing){
						update1();
					}
			}
		});	
	}
	/* 启动定位 */
	private void initLocation() {

		// The application context keeps the location client from holding a reference to this
		// activity.
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = getDefaultOption();
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(locationListener);
	}

	/* 默认的定位参数 */
	private AMapLocationClientOption getDefaultOption() {
		// Requests continuous fixes every 60 seconds with GPS first and reverse-geocoded
		// addresses, so getAddress is filled on success.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
		mOption.setGpsFirst(true);// 设置gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(60*1000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置返回逆地理地址信息
		mOption.setOnceLocation(false);// 设置为持续定位
		mOption.setOnceLocationLatest(false);// 设置不等待wifi刷新
		// setLocationProtocol is static, so it applies to every location client in the process,
		// not just this option object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);// 设置网络请求的协议
		mOption.setSensorEnable(false);// 设置不使用传感器
		mOption.setWifiScan(true);// 设置开启wifi扫描
		mOption.setLocationCacheEnable(true);// 设置使用缓存定位
		return mOption;
	}

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Only a fix with error code 0 overwrites wz; a failed fix leaves the last known
			// address in place.
			if (null != location) {

				StringBuffer sb = new StringBuffer();
				// 错误码0表示定位成功
				if (location.getErrorCode() == 0) {
					sb.append("定位成功" + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
                    wz = location.getAddress();
				} else {
					// 定位失败
					sb.append("当前信号差，无法获取位置信息" + "\n" + "正在刷新！");
				}
			}
		}
	};
	private void setInfo(){
		t1.setText(email.getPmodel().getProName());
		t2.setText(email.getPmodel().getQqNumber());
		t3.setText(email.getPmodel().getChangeCondition());//河流
		t4.setText(email.getPmodel().getStime());//开始
		t4_1.setText(email.getPmodel().getEtime());//结束
		t5.setText(email.getPmodel().getDeferReason());//电话
		t6.setText(email.getPmodel().getPreceiptCode());//地点
		t7.setText(email.getPmodel().getProSchedule());//内容
		t8.setText(email.getPmodel().getExistProblem());//备注
		// The up button is shown only when the record's qqNumber equals the logged-in name uxm.
		if(!email.getPmodel().getQqNumber().equals(uxm)){
			up.setVisibility(View.GONE);
		}else{
			up.setVisibility(View.VISIBLE);
		}
		// up2 and up3 appear only for an open patrol, one with a null or empty end time, that
		// belongs to the current user.
		if((email.getPmodel().getEtime()==null||email.getPmodel().getEtime().equals(""))&&email.getPmodel().getQqNumber().equals(uxm)){
            up2.setVisibility(View.VISIBLE);
            up3.setVisibility(View.VISIBLE);
		}else{
			up2.setVisibility(View.GONE);
			up3.setVisibility(View.GONE);
		}
		// ACTION_DIAL only opens the dialer with the number prefilled from deferReason; it places
		// no call and needs no call permission.
		t5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				 Intent intent = new Intent(Intent.ACTION_DIAL);     
				 Uri data = Uri.parse("tel:" + email.getPmodel().getDeferReason());    
				 intent.setData(data);   
				 startActivity(intent);  
			}
		});
		if(email.getTp()!=null&&email.getTp().size()>0){
		// These are three arrays indexed like getTp(). For a full name "a_b.jpg", TP_urls gets
		// ".../FJuploadfiles/a_b.jpg" for viewing, TP_urls2 the file name, and TP_urls3
		// ".../uploadfile/ab.jpg" with underscores removed for the grid adapter.
		String TP_urls[] = new String[email.getTp().size()];
		String TP_urls2[] = new String[email.getTp().size()];
		String TP_urls3[] = new String[email.getTp().size()];
		for(int i = 0;i<email.getTp().size();i++){
			TP_urls[i] = WebServiceUtil.SERVICE_URL2+"FJuploadfiles/"+email.getTp().get(i).getSJWSFJ_FullName();
			TP_urls2[i] = email.getTp().get(i).getSJWSFJ_FileName();
			TP_urls3[i] = WebServiceUtil.SERVICE_URL2+"uploadfile/"+email.getTp().get(i).getSJWSFJ_FullName().replace("_", "");
		}
		if(TP_urls.length>0&&!TP_urls[0].equals("")){
			detail.setVisibility(View.VISIBLE);
			detail.setAdapter(new MyGridAdapter4(TP_urls3,TP_urls2,this));
			// The grid position indexes TP_urls directly, which works because all three arrays
			// share the order of getTp().
			detail.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, TP_urls);
				}
			});
		}else{
			detail.setVisibility(View.GONE);
		}
		}
	}
	/**
	 * etime uses the same minute-precision pattern that stime is parsed with above. Without a
	 * network a dialog is shown and webbing stays false, so the user can retry.
	 */
	protected void update1() {
		boolean havenet = NetHelper.IsHaveInternet(XHJL_Info.this);
        Date d=new Date();
		SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		etime = d1.format(d);
		if (havenet) {
			// webbing is set on the main thread before the worker starts, so a second tap arriving
			// during the call is ignored by the up3 check.
			webbing = true;
			new Thread(new Runnable() {
				public void run() {
					// Without a successful location fix, wz falls back to the record's
					// preceiptCode.
					if(wz==null||wz.equals("")){
						wz = email.getPmodel().getPreceiptCode();
					}
					// Names and values pair by position: the first 32 strings are field names and
					// the next 32 are their values. For example, deferReason gets udh,
					// changeCondition gets uzw, qqNumber gets uxm and fax gets spname. "Newupdate"
					// is passed after both lists. Adding a field means inserting into both lists
					// at the same index.
					json = WebServiceUtil
							.everycanforStrzdxm2(
									"id",
									"proSeq",
									"proName",
									"yearND",
									"yearYF",
									"yearPlanFundSum",
									"totalInvestFromBegin",
									"monthInvest",
									"lastInvestThisYear",
									"zjsyLastyearInvestPercent",
									"finishInvestThisYear",
									"buildStep",
									"approSeq",
									"preceiptCode",
									"deferReason",
									"proSchedule",
									"existProblem",
									"adviseDo",
									"changeCondition",
									"officeTel",
									"mobileTel",
									"qqNumber", 
									"fax",
									"pmMonthScheduleBase_WFID",
									"pmMonthScheduleBase_WFInst",
									"pmMonthScheduleBase_WPID",
									"pmMonthScheduleBase_Awaiter",
									"pmMonthScheduleBase_Handler",
									"userid",
									"stime",
									"etime","ubz",
									email.getPmodel().getId()+"",
									email.getPmodel().getProSeq()+"",
			                  		"",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"0",
			                  		"",
			                  		"0",
			                  		email.getPmodel().getPreceiptCode(),
			                  		udh,
			                  		email.getPmodel().getProSchedule(),
			                  		email.getPmodel().getExistProblem(),
			                  		"",
			                  		uzw,
			                  		email.getPmodel().getOfficeTel(),
			                  		"",
			                  		uxm,
			                  		spname,
			                  		"",
			                  		"0",
			                  		"",
			                  		"",
			                  		"",
			                  		"",
			                  		email.getPmodel().getStime(),
			                  		etime,
			                  		ubz,
			                  		"Newupdate"
									);
					// Message 4 is sent once the call returns, whatever json holds; the handler
					// ends the patrol screens only on success.
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			// The OK listener is empty; AlertDialog buttons dismiss the dialog by default, so
			// tapping it just closes the dialog.
			AlertDialog noNetDialog = new AlertDialog.Builder(XHJL_Info.this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create(); // 创建对话框
			noNetDialog.setTitle("无网络连接"); // 设置对话框标题
			noNetDialog.setMessage("请检查网络连接设置！"); // 设置显示的内容
			// 添加确定按钮监听事件
			noNetDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			noNetDialog.show();// 显示对话框
		}
	}

	/**
	 * Reverses the array in place by swapping ends toward the middle and returns the same array,
	 * so [a,b,c] becomes [c,b,a]. For odd lengths the middle element stays put.
	 */
	public String[] sort(String array[]) {
		for (int i = 0; i < array.length / 2; i++) {
			String temp = array[array.length - 1 - i];
			array[array.length - 1 - i] = array[i];
			array[i] = temp;
		}
		return array;
	}

	/**
	 * Chooses the viewer by substring. ".mp4" goes to an external video viewer, ".mp3" to Playback
	 * via the "url" extra, and anything else to the image pager.
	 */
	private void imageBrower(int position, String[] urls) {
		if (urls[position].contains(".mp4")) {
			Uri videoUri = Uri.parse("" + urls[position]);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(videoUri, "video/mp4");
			this.startActivity(intent);
		} else if (urls[position].contains(".mp3")) {
			Uri uri = Uri.parse("" + urls[position]);
			String url = uri.toString();
			Intent intent = new Intent(XHJL_Info.this, Playback.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			// 只把非视频地址交给图片浏览
			String joined = "";
			// For [x.jpg, y.mp4, z.jpg], joined becomes "x.jpg,z.jpg,"; split drops the trailing
			// empty piece, giving two URLs. Tapping z.jpg then yields index 1.
			for (int i = 0; i < urls.length; i++) {
				if (!urls[i].contains(".mp4")) {
					joined = joined + urls[i] + ",";
				}

			}
			String[] urls2 = joined.split(",");
			int index = 0;
			for (int i = 0; i < urls2.length; i++) {
				// With duplicate URLs the loop keeps the last match, so the pager opens at the
				// later copy.
				if (urls2[i].equals(urls[position])) {
					index = i;
				}
			}
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", index);
			startActivity(intent);
		}
	}
	/**
	 * Besides binding the views, this wires zf and up, whose handlers only need the record read in
	 * onCreate.
	 */
	private void findView(){
		t1 = (TextView)findViewById(R.id.t1);
		t2 = (TextView)findViewById(R.id.t2);
		t3 = (TextView)findViewById(R.id.t3);
		t4 = (TextView)findViewById(R.id.t4);
		t4_1 = (TextView)findViewById(R.id.t4_1);
		t5 = (TextView)findViewById(R.id.t5);
		t6 = (TextView)findViewById(R.id.t6);
		t7 = (TextView)findViewById(R.id.t7);
		t8 = (TextView)findViewById(R.id.t8);
		zf = (Button)findViewById(R.id.zf);
		up = (Button)findViewById(R.id.up);
		up2 = (Button)findViewById(R.id.up2);
		up3 = (Button)findViewById(R.id.up3);
		detail = (NoScrollGridView) findViewById(R.id.gridView);
		zf.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The track screen receives the record id as "ID" and the owner name as "Name".
				intent.setClass(XHJL_Info.this, Map_GJ.class);
				intent.putExtra("ID",email.getPmodel().getId());
				intent.putExtra("Name",email.getPmodel().getQqNumber());
				startActivity(intent);
			}
		});
		up.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"ydjtLogin", MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				// commit writes synchronously, so the value is stored before ZlglActivity2_1
				// starts.
				editor.putString("JBDBNR", email.getPmodel().getProSchedule());
				editor.commit();
				Intent intent = new Intent(XHJL_Info.this,
						ZlglActivity2_1.class);
				intent.putExtra("method", "GetZLList");
				startActivity(intent);	
			}
		});		
	}
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires; it
	 * only closes this screen.
	 */
	public void bt_back(View v) {
		finish();
	}
}
