/*
 * Binds a list of MyBean to rows: each row shows content, name, step and dMaxSJ in four text
 * views, plus the avator image. setmes replaces the list, but it does not redraw the rows by
 * itself.
 */
package com.landetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The rows of ZlglActivity2_1: a document's "number-name", its sender, its step and time, and the
 * sender's picture. getItem gives the row's MyBean; the list's own item click opens it.
 */
public class ZLListViewAdapter extends BaseAdapter
{
	private LayoutInflater listContainer;
	private List<MyBean> listItems;

	public ZLListViewAdapter(Context context, List<MyBean> listItems)
	{
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	public void setmes(List<MyBean> listItems)
	{
		this.listItems = listItems;
	}

	public int getCount()
	{
		// A null list shows as an empty list.
		return listItems != null ? listItems.size() : 0;
	}

	public Object getItem(int position)
	{
		return listItems.get(position);
	}

	public long getItemId(int position)
	{
		// Row ids are the bean's id field rather than the position, so item click callbacks
		// receive that id.
		return listItems.get(position).id;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.list_item2_1, null);
		}
		// All fields are set on each bind, because a recycled convertView may still hold another
		// document's values.
		MyBean b = listItems.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(b.content);
		((TextView) convertView.findViewById(R.id.textView2)).setText(b.name);
		((TextView) convertView.findViewById(R.id.textView3)).setText(b.step);
		((TextView) convertView.findViewById(R.id.textView4)).setText(b.dMaxSJ);
		// ImageLoader loads the avatar in the background and sets it on the ImageView when it is
		// ready.
		ImageLoader.getInstance().displayImage(b.avator,
				(ImageView) convertView.findViewById(R.id.imageView1));
		return convertView;
	}
}
