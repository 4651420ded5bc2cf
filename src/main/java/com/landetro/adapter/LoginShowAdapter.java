/*
 * Shows a numbered list of Login_showbean entries, each with a name, project, time, two further
 * fields and a like icon. The constructor reads the logged-in user's spname once from the
 * "ydjtLogin" preferences, and each like request sends it. Tapping the icon flips the bean's DZ
 * flag between "1" and "0". Only the change to "1" starts a worker thread, which calls
 * WebServiceUtil and then posts message 1 to the handler on the thread that built the adapter.
 * Tapping a row opens Activity_Shouye and finishes the Login_show activity if it is still held.
 */
package com.landetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.Activity_Shouye;
import com.landetro.YDHZNew.Login_show;
import com.landetro.YDHZNew.R;
import com.landetro.model.Login_showbean;

import java.util.List;

public class LoginShowAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater listContainer;
	private List<Login_showbean> listItems;

	private String spname;

	public LoginShowAdapter(Context context, List<Login_showbean> listItems)
	{
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"ydjtLogin", Context.MODE_PRIVATE);
		// Read only here, so a later change to the stored name is not seen until a new adapter is
		// made.
		spname = sharedPreferences.getString("spname", "");
	}

	public int getCount()
	{
		return listItems == null ? 0 : listItems.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	public void setmes(List<Login_showbean> listItems)
	{
		this.listItems = listItems;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView = null;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.login_show_listitem,
					null);

			listItemView.text01 = (TextView) convertView
					.findViewById(R.id.text01);
			listItemView.text02 = (TextView) convertView
					.findViewById(R.id.text02);
			listItemView.text04 = (TextView) convertView
					.findViewById(R.id.text04);
			listItemView.text03 = (TextView) convertView
					.findViewById(R.id.text03);
			listItemView.text05 = (TextView) convertView
					.findViewById(R.id.text05);
			listItemView.text06 = (TextView) convertView
					.findViewById(R.id.text06);
			listItemView.Img1 = (ImageView) convertView.findViewById(R.id.Img1);

			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}


		// Rows are numbered from 1, so position 0 shows "1".
		listItemView.text01.setText((position + 1) + "");
		listItemView.text02.setText(listItems.get(position).getName());
		listItemView.text03.setText(listItems.get(position).getProname());
		// Drops the first 11 characters of stime and shows the rest, so a 19-character value shows
		// its last 8. A value shorter than 11 characters makes substring throw.
		listItemView.text04.setText(listItems.get(position).getStime()
				.substring(11, listItems.get(position).getStime().length()));
		listItemView.text05.setText(listItems.get(position).getZw());
		listItemView.text06.setText(listItems.get(position).getDzs());
		// The icon is set on every bind because a recycled row may still show the previous row's
		// state. Only the exact string "1" counts as liked.
		listItemView.Img1.setBackgroundResource("1".equals(listItems.get(position).getDZ()) ? R.drawable.zan : R.drawable.weizan);
		listItemView.Img1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				// A null DZ is treated like "0", so a row whose flag was never set becomes liked
				// on its first tap.
				if (listItems.get(position).getDZ() == null
						|| listItems.get(position).getDZ().equals("0"))
				{
					
					// The icon and flag change at once, before the server replies, so the list
					// shows the new state while the request is still running.
					view.setBackgroundResource(R.drawable.zan);
					listItems.get(position).setDZ("1");
					new Thread()
					{
						public void run()
						{
							// 点赞
							json = WebServiceUtil.everycanforStr2("username",
									"touser", "", "", "", "", spname,
									listItems.get(position).getName(), "", "",
									"", 0, "DZ");
							// The call's result is left in json, and message 1 hands control to
							// the handler, which reads json once the call has returned.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}.start();
				}else{
					// Un-liking only resets the local flag and icon; no request is sent.
					view.setBackgroundResource(R.drawable.weizan);
					listItems.get(position).setDZ("0");
				}
			}
		});
		convertView.setOnClickListener(new OnClickListener()
		{

			public void onClick(View view)
			{
				Intent intent1 = new Intent();
				intent1.setClass(context, Activity_Shouye.class);
				context.startActivity(intent1);
				if(Login_show.listact!=null)//可能已经执行关闭该进程
				{
					// Runs after the new activity has been started, closing the screen that hosts
					// this list.
					Login_show.listact.finish();
				}
				
			}
		});
		
		return convertView;
	}

	/**
	 * Written by the like thread and read by the handler after message 1 arrives.
	 */
	private String json;
	/**
	 * Built with the default constructor, so it binds to the Looper of the thread that creates the
	 * adapter, and that thread must have one.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 1)
			{

				if (json != null && !json.equals(""))
				{
					if (json.equals("null"))
					{

					}
					else
					{

					}

				}
			}
		}
	};

	/**
	 * Row holder stored in the view tag so recycled rows skip the lookups.
	 */
	public final class ListItemView
	{
		public TextView text01;
		public TextView text02;
		public TextView text03;
		public TextView text04;
		public TextView text05;
		public TextView text06;
		public ImageView Img1;
	}
}
