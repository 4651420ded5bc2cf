/*
 * Adds nothing to MyGridAdapter3; the names take the files role, one per url.
 */
package com.landetro.photo;

import android.content.Context;

/**
 * 巡河记录附件网格：缩略图与文件名
 */
public class MyGridAdapter4 extends MyGridAdapter3 {

	public MyGridAdapter4(String[] urls, String[] names, Context context) {
		super(urls, names, context);
	}
}
