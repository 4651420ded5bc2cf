/*
 * Binds a list of MyBean records to list_item_new rows, filling text fields, a flow-state line, a
 * returned tag and an attachment thumbnail grid for each record. getView reuses rows through the
 * ListItemView holder, so each branch that hides a view or attaches a listener has a matching
 * branch that restores or clears it. Tapping a row opens InfoSLZZ with the record. Long-pressing
 * an eligible row asks for confirmation, then hands the record ID to ZlglActivity_New_F.listact
 * for deletion. Tapping a thumbnail goes through imageBrower, which opens images in
 * ImagePagerActivity and .mp4 files in an external viewer.
 */
package com.landetro.YDHZNew.SLZZ;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenvaro.util.WebServiceUtil;

import com.landetro.YDHZNew.ImagePagerActivity;
import com.landetro.YDHZNew.NoScrollGridView;
import com.landetro.YDHZNew.R;
import com.landetro.model.MyBean;
import com.landetro.photo.MyGridAdapter3;

import java.util.List;

/**
 * 列表适配器
 */
public class ZLListViewAdapter_N extends BaseAdapter
{

	private Context context;// 运行上下文
	private List<MyBean> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private String spname;
	/**
	 * Login user ID, reloaded from the "ydjtLogin" preferences on every getView call and compared
	 * with each record's SLZZ_WHR.
	 */
	private String uid;

	public ZLListViewAdapter_N(Context context, List<MyBean> listItems)
	{
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems;

	}

	/**
	 * Only swaps the backing list reference; no change notification is sent here.
	 */
	public void setmes(List<MyBean> listItems)
	{
		this.listItems = listItems;
	}

	@Override
	public int getCount()
	{
		return listItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the record's own id field rather than the position.
		return listItems.get(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The listeners below read position and b after getView returns, so both must be final.
		final MyBean b = listItems.get(position);
		ListItemView listItemView = null;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_item_new, null);
			listItemView.text1 = (TextView) convertView.findViewById(R.id.text1);
			listItemView.text2 = (TextView) convertView.findViewById(R.id.text2);
			listItemView.text3 = (TextView) convertView.findViewById(R.id.text3);
			listItemView.text4 = (TextView) convertView.findViewById(R.id.text4);
			listItemView.text6 = (TextView) convertView.findViewById(R.id.text6);
			listItemView.text1_2 = (TextView) convertView.findViewById(R.id.text1_2);
			listItemView.lc = (TextView) convertView.findViewById(R.id.textlc);
			listItemView.xm = (TextView) convertView.findViewById(R.id.xm);
			listItemView.zt = (TextView) convertView.findViewById(R.id.zt);
			listItemView.detail = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.xm.setText(b.sGCMC);
		listItemView.text1.setText(b.XMMC);
		listItemView.text2.setText(b.DW);
		listItemView.text3.setText(b.sAwaiter);
		listItemView.text4.setText(b.ZZLX);
		listItemView.text6.setText(b.XCZT);

		// 去掉完成期限末尾的5个字符
		listItemView.text1_2.setText(b.WCQX.substring(0, b.WCQX.length() - 5));
		uid = context.getSharedPreferences("ydjtLogin", Context.MODE_PRIVATE).getString("uid", "");
		// 复用的视图可能在上一项中被隐藏
		listItemView.lc.setVisibility(View.VISIBLE);
		// When SLZZ_ZD2 contains "退回", the row shows SLZZ_ZD5 as the flow state plus the "[被退回]"
		// tag. Otherwise the tag is cleared, and SLZZ_ZD2 is shown unless it is the literal string
		// "null", which hides the line.
		if (b.SLZZ_ZD2.contains("退回"))
		{
			listItemView.lc.setText(Html.fromHtml("流程状态: <font color='#3592D1'>" + b.SLZZ_ZD5 + "</font> "));
			listItemView.zt.setText("[被退回]");
		}
		else
		{
			listItemView.zt.setText("");

			if (b.SLZZ_ZD2.equals("null"))
			{
				listItemView.lc.setVisibility(View.GONE);
			}
			else
			{
				listItemView.lc.setText(Html.fromHtml("流程状态: <font color='#3592D1'>" + b.SLZZ_ZD2 + "</font> "));
			}
		}
		// 仅本人维护且状态为0010的记录可长按删除
		if (listItems.get(position).getSLZZ_WHR().equals(uid) && listItems.get(position).getSLZZ_WPID().equals("0010"))
		{
			convertView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@SuppressLint("InlinedApi")
				@Override
				public boolean onLongClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("提示");
					builder.setMessage("是否确定删除记录?");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The delete request goes through a static activity reference; when
							// that reference is null, confirming does nothing.
							if (ZlglActivity_New_F.listact != null)
							{
								ZlglActivity_New_F.listact.DelSLZZ(listItems.get(position).getID());
							}

						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});
		}
		else
		{
			// Clearing is required because a recycled row may still carry the delete listener of
			// an earlier, eligible record.
			convertView.setOnLongClickListener(null);
		}

		// Builds two URL arrays from the same comma list. TP_urls points into uploadfile/ with
		// underscores removed and feeds the thumbnails; TP_urls2 points into FJUploadFiles/ with
		// the name unchanged and is what a tap opens. For "a_b.jpg,c.mp4", TP_urls[0] ends with
		// "uploadfile/ab.jpg" and TP_urls2[0] ends with "FJUploadFiles/a_b.jpg".
		String[] TP_urls = listItems.get(position).getSLZZFJ_FullName().split(",");
		final String[] TP_urls2 = listItems.get(position).getSLZZFJ_FullName().split(",");
		// An empty list splits to a single empty string, which is left unprefixed so the check
		// below hides the grid instead of keeping a recycled row's thumbnails.
		if (listItems.get(position).getSLZZFJ_FullName().length() != 0)
		{
			for (int i = 0; i < TP_urls.length; i++)
			{
				TP_urls[i] = WebServiceUtil.SERVICE_URL2 + "uploadfile/" + TP_urls[i].replace("_", "");
				TP_urls2[i] = WebServiceUtil.SERVICE_URL2 + "FJUploadFiles/" + TP_urls2[i];
			}

		}
		if (TP_urls.length > 0 && !TP_urls[0].equals(""))
		{
			listItemView.detail.setVisibility(View.VISIBLE);
			listItemView.detail.setAdapter(new MyGridAdapter3(TP_urls, TP_urls2, context));
			listItemView.detail.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int ps, long id)
				{
					imageBrower(ps, TP_urls2);
				}
			});
		}
		else
		{
			listItemView.detail.setVisibility(View.GONE);
		}
		// A row tap serializes the whole record under "rows" for InfoSLZZ.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.setClass(context, InfoSLZZ.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("rows", b);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the looked-up row views so a recycled row skips findViewById.
	 */
	public final class ListItemView
	{ // 自定义控件集合
		public TextView text1;
		public TextView text1_2;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text6;
		public TextView lc;
		public TextView xm;
		public TextView zt;
		public NoScrollGridView detail;

	}

	/**
	 * For a non-video entry, rebuilds the list without .mp4 entries and recomputes the index
	 * inside it. For urls [x.jpg, y.mp4, z.jpg] and position 2, po is [x.jpg, z.jpg] and ps is 1.
	 * The trailing comma adds no empty entry because split drops trailing empty strings.
	 */
	private void imageBrower(int position, String[] urls)
	{
		if (!urls[position].contains(".mp4"))
		{
			// 图片只在非视频文件中浏览
			String p = "";
			for (int i = 0; i < urls.length; i++)
			{
				if (!urls[i].contains(".mp4"))
				{
					p += urls[i] + ",";
				}
			}
			String[] po = p.split(",");
			int ps = 0;
			for (int i = 0; i < po.length; i++)
			{
				if (po[i].equals(urls[position]))
					ps = i;
			}
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", po);
			intent.putExtra("image_index", ps);
			context.startActivity(intent);
		}
		else
		{
			// Videos are handed to any app registered for ACTION_VIEW, with the MIME type looked
			// up from the URL's extension.
			Uri uri = Uri.parse("" + urls[position]);

			String url = uri.toString();
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
			mediaIntent.setDataAndType(Uri.parse(url), mimeType);
			context.startActivity(mediaIntent);
		}
	}

}
