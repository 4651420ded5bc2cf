package com.example.customtreeviewdemo.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows beans with the fields id, pId and label as a tree in a ListView. A node hangs under the
 * first other node whose id is its pId (when that makes no loop); the rest are roots. Each node is
 * shown right below its parent, its children after it in the order given. Tapping a row opens or
 * closes it; checking one reports every checked node.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);

		void onCheckChange(Node node, int position, List<Node> checkedNodes);
	}

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected boolean isHide;
	protected List<Node> mAllNodes = new ArrayList<Node>();
	protected List<Node> mNodes = new ArrayList<Node>();
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public TreeListViewAdapter(ListView tree, Context context, List<T> datas,
			int defaultExpandLevel, boolean isHide)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.isHide = isHide;
		for (T t : datas) {
			mAllNodes.add(new Node(field(t, "id").getInt(t), field(t, "pId")
					.getInt(t), String.valueOf(field(t, "label").get(t))));
		}
		for (Node n : mAllNodes) {
			for (Node m : mAllNodes) {
				if (m.getId() == n.getpId() && !m.isUnder(n)) {
					n.parent = m;
					m.children.add(n);
					break;
				}
			}
		}
		for (Node n : mAllNodes) {
			n.expand = n.getLevel() < defaultExpandLevel;
		}
		filterVisible();
		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Node n = mNodes.get(position);
				if (!n.isLeaf()) {
					n.expand = !n.expand;
					filterVisible();
					notifyDataSetChanged();
				}
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(n, position);
				}
			}
		});
	}

	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new IllegalArgumentException(name);
	}

	private void filterVisible() {
		mNodes.clear();
		for (Node n : mAllNodes) {
			if (n.parent == null) {
				addShown(n);
			}
		}
	}

	/** Adds the node if it is shown and, depth first, the nodes under it. */
	private void addShown(Node node) {
		if (node.isShown()) {
			mNodes.add(node);
		}
		for (Node n : node.children) {
			addShown(n);
		}
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
		onTreeNodeClickListener = listener;
	}

	/** Checks or unchecks a node and the nodes under it, then reports all that are checked. */
	protected void setChecked(Node node, int position, boolean checked) {
		for (Node n : mAllNodes) {
			if (n.isUnder(node)) {
				n.checked = checked;
			}
		}
		notifyDataSetChanged();
		if (onTreeNodeClickListener != null) {
			List<Node> checkedNodes = new ArrayList<Node>();
			for (Node n : mAllNodes) {
				if (n.checked) {
					checkedNodes.add(n);
				}
			}
			onTreeNodeClickListener.onCheckChange(node, position, checkedNodes);
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position,
			View convertView, ViewGroup parent);
}
