/*
 * Binds a list of FriendBean rows into a list view, each row showing the item's address beside an
 * avatar chosen by row position. getView inflates a row only once, caches its child views in a
 * ListItemView tag for reuse, and rebinds the text, image and click handler on every call. Tapping
 * a row opens HZXX_Main with that row's bean under the "ROWS" extra. setmes swaps the backing
 * list, and nothing in this class refreshes the view afterwards.
 */
package com.landetro.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetro.YDHZNew.HZXX_Main;
import com.landetro.YDHZNew.R;
import com.landetro.model.FriendBean;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HZXX2_List_ListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater listContainer;
	private List<FriendBean> listItems;

	public HZXX2_List_ListAdapter(Context context, List<FriendBean> listItems)
	{
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
	}

	public int getCount()
	{
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return listItems != null ? listItems.size() : 0;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public void setmes(List<FriendBean> listItems)
	{
		this.listItems = listItems;
	}

	public long getItemId(int position)
	{
		return 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.listview_hzxx3, null);

			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.text01);

			listItemView.image = (ImageView) convertView.findViewById(R.id.im1);

			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// 显示图像
		try
		{
			// Cycles through seven avatars by 1-based row number. Position 0 gives remainder 1 and
			// hd1, position 6 gives 7 % 7 = 0 and hd7, and position 7 starts over at hd1.
			if (((position + 1) % 7) == 1)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd1);
			}
			else if (((position + 1) % 7) == 2)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd2);
			}
			else if (((position + 1) % 7) == 3)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd3);
			}
			else if (((position + 1) % 7) == 4)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd4);
			}
			else if (((position + 1) % 7) == 5)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd5);
			}
			else if (((position + 1) % 7) == 6)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd6);
			}
			else if (((position + 1) % 7) == 0)
			{
				listItemView.image.setBackgroundResource(R.drawable.hd7);
			}
		}
		catch (OutOfMemoryError e)
		{
			// If loading the drawable runs out of memory, the error is only logged, and a recycled
			// row keeps the image it showed before.
			Log.d("yin3", "OOM");
		}

		listItemView.text01.setText(listItems.get(position).getAddress());

		// A new listener replaces the old one on each bind, so a recycled row always opens the
		// bean at its current position, captured through the final parameter.
		convertView.setOnClickListener(new OnClickListener()
		{

			public void onClick(View view)
			{
				Intent intent1 = new Intent();
				intent1.setClass(context, HZXX_Main.class);

				Bundle bundle = new Bundle();
				// putSerializable only accepts a Serializable, so FriendBean has to implement it
				// for this line to compile.
				bundle.putSerializable("ROWS", listItems.get(position));
				intent1.putExtras(bundle);

				context.startActivity(intent1);
			}
		});

		return convertView;
	}

	// Holder kept as the row's tag, so findViewById runs only when a row is first inflated.
	public final class ListItemView
	{
		public ImageView image;

		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView text05;
		public TextView text06;

	}
}
