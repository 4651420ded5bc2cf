/*
 * Draws each tree row from the base adapter's Node: an open/closed arrow for parents, a check box
 * unless isHide, and the label. Ticking the box calls the base setChecked, which cascades to the
 * nodes below and reports the checked set. The base getView then indents the row by its level.
 */
package com.example.customtreeviewdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.landetro.YDHZNew.R;

import java.util.List;

/**
 * The tree's rows: an open/closed mark for nodes with children, a check box (unless isHide) and
 * the label.
 */
public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

	public MyTreeListViewAdapter(ListView tree, Context context, List<T> datas,
			int defaultExpandLevel, boolean isHide)
			throws IllegalArgumentException, IllegalAccessException {
		// The base constructor reads id, pId and label from each bean by reflection, so it can
		// throw IllegalAccessException. It throws IllegalArgumentException when a bean lacks one
		// of those fields.
		super(tree, context, datas, defaultExpandLevel, isHide);
	}

	@Override
	public View getConvertView(final Node node, final int position,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
		}
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.id_treenode_icon);
		CheckBox check = (CheckBox) convertView
				.findViewById(R.id.id_treeNode_check);
		TextView label = (TextView) convertView
				.findViewById(R.id.id_treenode_name);
		// INVISIBLE rather than GONE keeps the arrow's space, so leaf labels line up with their
		// siblings.
		icon.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
		icon.setImageResource(node.isExpand() ? R.drawable.z_arrow_down
				: R.drawable.left_arrow_icon);
		check.setVisibility(isHide ? View.GONE : View.VISIBLE);
		// setChecked here does not fire the click listener, so binding a row never triggers a
		// report.
		check.setChecked(node.isChecked());
		// The listener is replaced on every bind because recycled rows must act on this row's node
		// and position.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(node, position, ((CheckBox) v).isChecked());
			}
		});
		label.setText(node.getName());
		return convertView;
	}
}
