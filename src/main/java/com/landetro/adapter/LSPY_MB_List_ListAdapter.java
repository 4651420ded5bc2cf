/*
 * Shows each common opinion's text as a row backed by a list of CYYJBean. getView captures the
 * row's text when it binds the row. A click passes that text to the live ZLCL through its static
 * list_Act, then closes MB_List through its static listact.
 */
package com.landetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetro.YDHZNew.MB_List;
import com.landetro.YDHZNew.R;
import com.landetro.YDHZNew.ZLCL;
import com.landetro.model.CYYJBean;

import java.util.List;

/**
 * The common opinions of MB_List. Tapping one makes it the opinion of the open ZLCL step and
 * closes the list.
 */
public class LSPY_MB_List_ListAdapter extends BaseAdapter
{
	private LayoutInflater listContainer;
	private List<CYYJBean> listItems;

	public LSPY_MB_List_ListAdapter(Context context, List<CYYJBean> listItems)
	{
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	/**
	 * Swaps the list only; it does not redraw the rows by itself.
	 */
	public void setmes(List<CYYJBean> listItems)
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.mb_list_item, null);
		}
		// Captured on each bind so that a recycled view's listener uses its current row's text.
		final String text = listItems.get(position).getGCCYY_CYY();
		((TextView) convertView.findViewById(R.id.text01)).setText(text);
		convertView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both statics are checked because either screen may already have closed.
				if (ZLCL.list_Act != null)
				{
					ZLCL.list_Act.setyj(text);
				}
				if (MB_List.listact != null)
				{
					MB_List.listact.finish();
				}
			}
		});
		return convertView;
	}
}
