/*
 * Grid adapter that shows one thumbnail per position. getView inflates or reuses a cell, labels
 * its image with the matching files entry, and asks the shared ImageLoader to show urls[position].
 * The display options use one placeholder for loading, empty and failed images, and cache bitmaps
 * in memory.
 */
package com.landetro.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landetro.YDHZNew.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 附件缩略图网格：每格显示一张缩略图(urls)，files为对应的文件名或地址
 */
public class MyGridAdapter3 extends BaseAdapter {
	private String[] urls;
	private String[] files;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	/**
	 * files needs at least as many entries as urls, because getView indexes both by position while
	 * getCount counts urls alone.
	 */
	public MyGridAdapter3(String[] urls, String[] files, Context context) {
		this.urls = urls;
		this.files = files;
		mInflater = LayoutInflater.from(context);
		// 视频、录音等非图片文件解码失败时显示默认图
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.build();
	}

	public int getCount() {
		return urls.length;
	}

	public Object getItem(int position) {
		return urls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
		image.setContentDescription(files[position]);
		// ImageLoader.getInstance() must be initialized before the first cell binds, or it throws.
		ImageLoader.getInstance().displayImage(urls[position], image, options);
		return convertView;
	}
}
