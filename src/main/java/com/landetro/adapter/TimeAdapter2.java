/*
 * Renders a timeline of JDSJZ_Bean progress records with time, content, status, inspector and a
 * grid of attachment thumbnails. On each call getView reads the current user's uid from the
 * "ydjtLogin" preferences. If the uid matches the record's Whrid and SLZZ_SJZ.list_Act is set, a
 * long press asks for confirmation and then calls DelSLZZJD with the record ID. Attachment names
 * arrive as one comma-separated string and are turned into full server URLs for display. Tapping a
 * thumbnail goes to imageBrower, which opens an image pager over the non-video attachments or
 * hands an .mp4 to another app.
 */
package com.landetro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.ImagePagerActivity;
import com.landetro.YDHZNew.NoScrollGridView;
import com.landetro.YDHZNew.R;
import com.landetro.YDHZNew.SLZZ.MyGridAdapter_sjz;
import com.landetro.YDHZNew.SLZZ.SLZZ_SJZ;
import com.landetro.model.JDSJZ_Bean;

import java.util.Date;
import java.util.List;

public class TimeAdapter2 extends BaseAdapter {
	Date dBegin;
	Date dEnd;
	private Context context;
	private LayoutInflater listContainer;
	private List<JDSJZ_Bean> listItems;

	private String times;
	private String uid;// 用户id
	private String spname;

	private String gcmc;
	

	public TimeAdapter2(Context context, List<JDSJZ_Bean> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public void setmes(List<JDSJZ_Bean> listItems) {
		this.listItems = listItems;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.time_item2, null);

			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.text1);
			listItemView.text02 = (TextView) convertView
					.findViewById(R.id.text2);
			listItemView.text02_1 = (TextView) convertView
					.findViewById(R.id.text2_1);
			listItemView.text03 = (TextView) convertView
					.findViewById(R.id.text3);
			listItemView.detail = (NoScrollGridView) convertView
					.findViewById(R.id.gridView);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 获取当前登录用户id
		SharedPreferences preferences = context.getSharedPreferences(
				"ydjtLogin", Context.MODE_PRIVATE);
		// Re-read on every bind, so a change of logged-in user shows up the next time a row is
		// drawn.
		uid = preferences.getString("uid", "");

		// The space between date and time becomes a line break, stacking them on two lines.
		listItemView.text01.setText(listItems.get(position).getAddtime().replace(" ", "\n"));
		listItemView.text02.setText("进度内容:"
				+ listItems.get(position).getJDSM());
		// The text "null" from the bean is shown as an empty status instead of the word null.
		if (listItems.get(position).getJdzt().equals("null")) {
			listItemView.text02_1.setText("整治状态:");
		} else {
			listItemView.text02_1.setText("整治状态:"
					+ listItems.get(position).getJdzt());
		}
		listItemView.text03.setText("督查人:"
				+ listItems.get(position).getWhr());

		// 本人添加的进度可长按删除
		if (listItems.get(position).getWhrid().equals(uid) && SLZZ_SJZ.list_Act != null) {
			// The ID is captured now, so the dialog deletes the record this row showed when the
			// listener was set.
			final String id = listItems.get(position).getID();
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("是否确定删除记录?")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									SLZZ_SJZ.list_Act.DelSLZZJD(id);
								}
							}).show();
					return true;
				}
			});
		} else {
			// Cleared so that a recycled row which belonged to the user does not keep a delete
			// handler for someone else's record.
			convertView.setOnLongClickListener(null);
		}

		// 把图片url按逗号拆分成数组
		final String[] TP_urls = listItems.get(position).getSLZZFJ_FullName().split(",");
		// This second split keeps the bare file names while TP_urls is rewritten in place with the
		// server prefix, and both arrays go to the grid adapter. For "a.jpg,b.mp4", TP_urls
		// becomes SERVICE_URL2 + "FJuploadfiles/a.jpg" and the same for b.mp4.
		String[] TP_urls2 = listItems.get(position).getSLZZFJ_FullName().split(",");
		// An empty string splits into one empty element, so the prefix is skipped here to leave
		// that element empty for the visibility check below.
		if (listItems.get(position).getSLZZFJ_FullName().length() != 0) {

			for (int i = 0; i < TP_urls.length; i++) {
				TP_urls[i] = WebServiceUtil.SERVICE_URL2 + "FJuploadfiles/"
						+ TP_urls[i];
			}
		}

		// 没有附件时隐藏部件
		if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
			listItemView.detail.setVisibility(View.VISIBLE);

			listItemView.detail
					.setAdapter(new MyGridAdapter_sjz(TP_urls, TP_urls2,
							context));
			// 点击查看大图
			listItemView.detail.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Here position is the tapped grid cell, not the list row, and it indexes
					// TP_urls.
					imageBrower(position, TP_urls);
				}
			});

		} else {
			listItemView.detail.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void imageBrower(int position, String[] urls) {
		// Only the ".mp4" substring decides between image and video.
		if (!urls[position].contains(".mp4")) {
			String aa = "";
			for (int i = 0; i < urls.length; i++) {
				if (!urls[i].contains(".mp4")) {
					aa = aa + urls[i] + ",";
				}
			}

			// Joining and re-splitting keeps only the images. The trailing comma leaves no empty
			// last element because split drops trailing empty strings.
			String[] urls2 = aa.split(",");
			int position2 = 0;
			// Finds where the tapped image sits among the images only. For a.jpg, b.mp4, c.jpg
			// with c.jpg tapped, urls2 is a.jpg, c.jpg and position2 is 1. With duplicate URLs the
			// last match wins.
			for (int i = 0; i < urls2.length; i++) {
				if (urls2[i].equals(urls[position])) {
					position2 = i;
				}
			}

			Intent imageIntent = new Intent(context, ImagePagerActivity.class);
			imageIntent.putExtra("image_urls", urls2);
			imageIntent.putExtra("image_index", position2);
			context.startActivity(imageIntent);

		} else {// 播放视频
			Uri uri = Uri.parse("" + urls[position]);
			String url = uri.toString();

			// The MIME type comes from the URL's extension, "mp4" giving "video/mp4", so the
			// system can pick an installed app that plays that type.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			String mimeType = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension);
			// 使用Intent调用其他的应用程序
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), mimeType);
			context.startActivity(intent);
		}
	}

	/**
	 * Row holder kept in the view tag so recycled rows skip the view lookups.
	 */
	public final class ListItemView {
		public TextView text01;
		public TextView text02;
		public TextView text02_1;
		public TextView text03;
		public NoScrollGridView detail;
	}
}
