package com.iflytek.voiceads.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * broadcast receiver to track package installation
 */
class h extends BroadcastReceiver {
	final a tracker;
    h(a tracker) {
    	this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	
      if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
      	com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "有应用被add"+intent.getDataString());
        // The receiver unregisters once no task is left waiting for its install.
        boolean waiting = false;
        //检测多个任务的程序
        for (a.DownloadTask downloadTask : tracker.f){
        	// Only finished tasks are checked, and setting g to 2 keeps install URLs from being
        	// reported twice.
        	if(downloadTask.g==1){
        		com.iflytek.voiceads.g.l.d("Ad_Android_SDK", downloadTask.b);
        		com.iflytek.voiceads.g.l.d("Ad_Android_SDK", intent.getDataString());
        		// The installed package must be the task's own: "com.x" does not match "com.x.y", and
        		// an empty name matches no install.
        		if(downloadTask.b.equals(intent.getData().getSchemeSpecificPart())){
        			downloadTask.g=2;		
        	        a.report(tracker, downloadTask.e);
        			
        		}else{
        			// A "noPackage" task counts as installed on any install.
        			if(downloadTask.b.equals("noPackage") ){
        				downloadTask.g=2;       				
        				a.report(tracker, downloadTask.e);
        			}
        		}
        		
        		 com.iflytek.voiceads.g.l.d("Ad_Android_SDK", "安装监控");
        		 com.iflytek.voiceads.g.l.a(tracker.appContext,"监控：安装完成",2);
        	}
        	waiting |= downloadTask.g != 2;
        }
        if (!waiting)
        	tracker.b();
      }
    }
    
    
}
