/*
 * Tracks ad app downloads and reports monitoring URLs at each stage. One shared instance, built
 * from an Activity context, registers with the update downloader and starts a "download"
 * HandlerThread whose handler c receives message 0. a(String) turns the ad's JSON extension into a
 * DownloadTask, starts the download and reports its start URLs. The finish callback moves matching
 * tasks to state 1 and reports success URLs; receiver h moves them to 2 on install and reports
 * install URLs. Static helpers show download or network confirmation dialogs and post URL
 * runnables to the UI thread.
 */
package com.iflytek.voiceads.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a implements com.iflytek.voiceads.update.a.b.a.b {
	
	/**
	 * Created once by a(Context); the first caller's context fixes b and appContext for every
	 * later caller.
	 */
	private static a instance;
	static com.iflytek.voiceads.d.a j;
	private HandlerThread downloadThread;
	private Handler c;
	Context appContext;
	Activity b;
	private com.iflytek.voiceads.e.a g;
	private final int h = 0;
	/**
	 * Delay in milliseconds before message 0 reaches handler c after a download finishes.
	 */
	private final int i = 60000;
	/**
	 * Tasks in start order; g is 0 at creation, 1 once url a finishes downloading, and 2 once
	 * package b installs or b is "noPackage".
	 */
	ArrayList<DownloadTask> f;
	/**
	 * Receiver h walks f on package installs and calls b() to unregister once every task has g
	 * equal to 2.
	 */
	private final BroadcastReceiver installReceiver = new h(this);
	
	
	public interface c{
		void a();
	}
	
	public interface b{
		void a();
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException; registration and the
	 * thread start run only once, because the singleton is built once.
	 */
	private a(Context activityContext) {
		b = (Activity) activityContext;
		appContext = activityContext.getApplicationContext();
		com.iflytek.voiceads.update.a.b.a.a(appContext).a("Ad_Android_SDK", this);
		f = new ArrayList<DownloadTask>();
		d();
	}
	
	public static synchronized a a(Context context){
		if(instance==null){
			instance=new a(context);
		}
		return instance;
	}
	
	public void a(com.iflytek.voiceads.e.a config){
		this.g=config;
	}
	
	/**
	 * a is the download url and b the package name; c, d and e are the URLs reported at start,
	 * download success and install; f is the text handed to the downloader with the url.
	 */
	class DownloadTask{
		  public String a;
		  public String b;
		  public JSONArray c;
		  public JSONArray d;
		  public JSONArray e;
		  public String f;
		  public int g;

		  private DownloadTask() {}
	}
	
	/**
	 * Receiver h reports through here, and b is synchronized on the instance, so its reports and
	 * those from download callbacks never interleave.
	 */
	static void report(a downloadManager, JSONArray urls){
		downloadManager.b(urls);
	}
	
	private synchronized void b(JSONArray urls) {
		a(urls);		
	}
	
	/**
	 * Handler c is bound to the download thread's looper, so message 0 is handled off the main
	 * thread.
	 */
	private void d(){
		downloadThread=new HandlerThread("download");
		downloadThread.start();
		c=new com.iflytek.voiceads.c.b(this, downloadThread.getLooper());
	}
	
	/**
	 * Package-added broadcasts carry package: data, so the filter needs the "package" scheme to
	 * match them; any exception is swallowed.
	 */
	public void a(){
		try {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addDataScheme("package");
			appContext.registerReceiver(installReceiver, intentFilter);
			com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "注册广播");
			com.iflytek.voiceads.g.l.a(appContext,"注册广播",2);
		} catch (Exception e) {
		}
	}
	
	 /**
	  * Missing fields give "" for strings and null for arrays, and a null array only logs "no
	  * valid url". Malformed ext adds no task, but the receiver is already registered by then.
	  */
	 public synchronized void a(final String ext) {
		try {

			  com.iflytek.voiceads.g.l.a(appContext,"start download ad",2);
			  a();

			  JSONObject extjson = new JSONObject(ext);
			  DownloadTask downloadTask = new DownloadTask();
			  downloadTask.a = extjson.optString("url");
			  downloadTask.b = extjson.optString("package_name");
			  downloadTask.c = extjson.optJSONArray("url_download_start");
			  downloadTask.d = extjson.optJSONArray("url_download_success");
			  downloadTask.e = extjson.optJSONArray("url_install_success");
			  downloadTask.f="正在下载";
			  f.add(downloadTask);
			  com.iflytek.voiceads.update.a.b.a.a(appContext).a(downloadTask.f, downloadTask.a);
			  b(downloadTask.c);
			  com.iflytek.voiceads.g.l.g("Ad_Android_SDK", "下载地址："+downloadTask.a);
			  com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "开始下载监控");
			  com.iflytek.voiceads.g.l.a(appContext,"监控：开始下载",2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The config must have been set through a(com.iflytek.voiceads.e.a) first. Only "true", in any
	 * case, selects m; any other value, including null, selects o.
	 */
	public synchronized void a(final Activity activity, final String ext)
	  {
	    if ((TextUtils.isEmpty(ext)) || (activity == null)) {
	      return;
	    }
	    if(Boolean.parseBoolean(g.a("download_alert"))){
	    	activity.runOnUiThread(new m(this, ext));
	    }else{
	    	activity.runOnUiThread(new o(this, ext));
	    }
	    
	  }
	
	/**
	 * When r returns "2", the callback runs with no dialog. Otherwise a dialog asks first, using
	 * the layout-based board when the iflyad_diag_layout lookup is positive. Any exception shows
	 * nothing and skips the callback.
	 */
	public static void a(final Activity activity, final b wifiCallback) {
		Activity context = activity;
		try {
			context = com.iflytek.voiceads.g.d.a();
		} catch (Exception e) {
		}
		try {
			if (com.iflytek.voiceads.e.e.r(activity).equals("2")) {
				wifiCallback.a();
			} else {
				if (com.iflytek.voiceads.g.k.a(context.getApplicationContext(), "layout", "iflyad_diag_layout") > 0) {
					com.iflytek.voiceads.g.e.a diagboard = new com.iflytek.voiceads.g.e.a(context);
					diagboard.a(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(),
									"string", "iflyad_wifiAlertTitle")))
							.b(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(),
									"string", "iflyad_updateCancelButton")), new r())
							.a(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(), 
									"string", "iflyad_updateConfirmButton")), new q(wifiCallback));
					Dialog dialog = diagboard.a();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					new AlertDialog.Builder(context).setMessage("当前为非wifi环境，是否继续下载？")
					.setPositiveButton("下载", new com.iflytek.voiceads.c.c(wifiCallback))
					.setNegativeButton("取消", new s()).show()
					.setCanceledOnTouchOutside(false);
				}

			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same dialog choice as the network check but always asks; the activity is replaced by g.d.a()
	 * unless that call throws.
	 */
	static void b(Activity activity, final c downloadCallback) {
		try {
			activity = com.iflytek.voiceads.g.d.a();
		} catch (Exception ex) {
		}
		Context context = activity;
		try {
			if(context == null){
				com.iflytek.voiceads.g.l.g("Ad_Android_SDK", "context null");
			}
			if (com.iflytek.voiceads.g.k.a(context.getApplicationContext(), "layout",
					"iflyad_diag_layout") > 0) {

				com.iflytek.voiceads.g.e.a diagboard = new com.iflytek.voiceads.g.e.a(activity);
				diagboard
						.a(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(),
								"string", "iflyad_updateTitle")))
						.b(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(),
								"string", "iflyad_updateCancelButton")), new e())
						.a(context.getString(com.iflytek.voiceads.g.k.a(context.getApplicationContext(),
								"string", "iflyad_updateConfirmButton")), new d(downloadCallback));

				Dialog dialog = diagboard.a();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else {
				new AlertDialog.Builder(activity)
						.setMessage("确认下载？")
						.setPositiveButton("下载", new g(downloadCallback))
						.setNegativeButton("取消", new f()).show()
						.setCanceledOnTouchOutside(false);

			}
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Each URL goes through n.a; an entry getString cannot read is skipped and the loop goes on.
	 */
	protected void a(JSONArray urls) {

	    if (urls != null) {
	      int len = urls.length();
	      for (int i = 0; i < len; i++)
	        try {
	          String url = urls.getString(i);
	          com.iflytek.voiceads.g.n.a(url, null);
	          com.iflytek.voiceads.g.l.g("Ad_Android_SDK", "report url: " + url);
	        }
	        catch (JSONException e) {
	        }
	    }
	    else {
	      com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "monitor: no valid url");
	    }
	  }
	
	/**
	 * Acts only on a URL that URLUtil accepts and a non-null activity; inswitch picks runnable i
	 * or k.
	 */
	public static void a(final Activity activity ,final String url, boolean inswitch){
		if (URLUtil.isValidUrl(url) && activity != null) {
		    	if(inswitch){
		    	    activity.runOnUiThread(new i(activity, url));
				}else{
				    activity.runOnUiThread(new k(activity,url));
				}
		}
	}
	
	/**
	 * Unregistering when not registered throws, which is swallowed, so extra calls do nothing.
	 */
	public void b(){
		try {
			appContext.unregisterReceiver(installReceiver);
			com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "注销广播");
		} catch (Exception e) {
		}
	}
	
	
	
	
	public static void a(
			com.iflytek.voiceads.d.a listener) {
		a.j = listener;
	}
	
	@Override
	public void a(Intent intent) {
		if (intent!=null) {
			String url = intent.getStringExtra("url");
	        // Every task whose url equals the extra moves to 1. Clearing message 0 first keeps one
	        // pending, restarting the 60-second wait: finishes 20 s apart fire it 60 s after the
	        // second.
	        if(intent.getAction() == "com.iflytek.download.finished"){//下载完成
	      	  com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "download finished");
	      	  for (DownloadTask downloadTask : f){
	      		  if(url.equals(downloadTask.a)){
	      			  downloadTask.g=1;
	      			  b(downloadTask.d);
	      			com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "下载完成监控");
	      	        com.iflytek.voiceads.g.l.a(appContext,"监控：下载完成",2);
	      		  }
	      	  }
	      	  com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "移除广播 start");
	      	  c.removeMessages(0);
	      	  c.sendEmptyMessageDelayed(0, i);
	        }
		}
	}
	
	@Override
	public void b(Intent intent) {
		
	}

	/**
	 * 接收下载错误信息
	 */
	@Override
	public void a(int errorCode, Intent in) {
		// Only logs; task states stay unchanged.
		com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "downloadError  errorCode = " + errorCode);
	}
}
