/*
 * Sets up the shared image loader with default settings once, when the process starts and before
 * any activity is created.
 */
package com.landetro.YDHZNew;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器（各页面的 displayImage 需要它）
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
