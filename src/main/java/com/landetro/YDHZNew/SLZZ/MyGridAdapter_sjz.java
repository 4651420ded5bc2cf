/*
 * Adds no behaviour of its own: the constructor passes the parallel url and name arrays unchanged
 * to MyGridAdapter3.
 */
package com.landetro.YDHZNew.SLZZ;

import android.content.Context;

import com.landetro.photo.MyGridAdapter3;

/**
 * 进度时间轴附件网格：附件地址与文件名
 */
public class MyGridAdapter_sjz extends MyGridAdapter3 {

	public MyGridAdapter_sjz(String[] urls, String[] names, Context context) {
		super(urls, names, context);
	}
}
