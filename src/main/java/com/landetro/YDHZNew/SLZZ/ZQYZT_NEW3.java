/*
 * Shows the attachments of one MyBean record, passed in the intent under "XKG", as a list of
 * thumbnail rows with file names. onCreate splits SLZZFJ_FullName into names before attaching
 * MyAdapter, which reads names and ap on every bind. Each row loads its image through ImageLoader,
 * and a tap opens ImagePagerActivity over every attachment, starting at that row. The row's
 * RelativeLayout is visible for SLZZFJ_WHRID "3" and hidden for "1" or "2".
 */
package com.landetro.YDHZNew.SLZZ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landetro.YDHZNew.ImagePagerActivity;
import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;

public class ZQYZT_NEW3 extends Activity {
	String[] names = null;
	String psid2 = "";
	/**
	 * Memory and disc caching for thumbnails, built once in onCreate.
	 */
	DisplayImageOptions options;
	private ListView listView;
    private MyBean ap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zqyzt);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		
		ap = (MyBean) getIntent().getSerializableExtra("XKG");
		  // Prefixing a comma and then cutting the first character leaves the same list:
		  // "a.jpg,b.jpg" gives names [a.jpg, b.jpg]. An empty value gives one empty name, and so
		  // one row.
		  psid2 +=","+ap.getSLZZFJ_FullName();
			names = (psid2.substring(1, psid2.length()).split(","));
    		listView = (ListView) findViewById(R.id.listView1);
    		listView.setAdapter(new MyAdapter());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	class MyAdapter extends BaseAdapter {
		private Context context;
		
		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int w=position;
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.zqyzt_item,
						null);
				holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.tv = (TextView) convertView.findViewById(R.id.textView1);
				holder.R1=(RelativeLayout) convertView.findViewById(R.id.R1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(names[position]);
			// Emptiness only sets a default that the SLZZFJ_WHRID check below can override. "1" or
			// "2" hides R1, "3" shows it, and any other value keeps the default.
			if(ap.getSLZZFJ_FullName().equals(""))
			{
				holder.R1.setVisibility(View.GONE);
			}else
			{
				holder.R1.setVisibility(View.VISIBLE);
			}
			if (ap.getSLZZFJ_WHRID().equals("1")||ap.getSLZZFJ_WHRID().equals("2"))
			{
				holder.R1.setVisibility(View.GONE);
			}
			else if (ap.getSLZZFJ_WHRID().equals("3"))
			{
				holder.R1.setVisibility(View.VISIBLE);
			}
			// The thumbnail URL uses getURL2(), while the tap list below uses SERVICE_URL2.
			String url = WebServiceUtil.getURL2()+"FJuploadfiles/"+names[position];
			ImageLoader.getInstance().displayImage(url, holder.iv,options); 
			// The full URL list is rebuilt on every bind so that the tapped row's index w lines up
			// with it.
			String[] TP_urls = ap.getSLZZFJ_FullName().split(",");
			for (int i = 0; i< TP_urls.length; i++)
			{
				TP_urls[i] =  WebServiceUtil.SERVICE_URL2+ "FJuploadfiles/"+ TP_urls[i];
				
			  }
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					imageBrower(w, TP_urls);
				}
			});
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView iv;
		TextView tv;
		RelativeLayout R1; 
	}
	/**
	 * Passes the whole URL array and the start index under the keys image_urls and image_index.
	 */
	private void imageBrower(int position, String[] urls)
	{
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
