package com.example.customtreeviewdemo.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree: the bean's id, parent id and label, its place among the others, and whether
 * it is open and checked.
 */
public class Node {
	private int id;
	private int pId;
	private String name;
	Node parent;
	List<Node> children = new ArrayList<Node>();
	boolean expand;
	boolean checked;

	public Node(int id, int pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isExpand() {
		return expand;
	}

	/** 0 for a root, one more for each parent above. */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	boolean isShown() {
		return parent == null || parent.expand && parent.isShown();
	}

	boolean isUnder(Node other) {
		for (Node p = this; p != null; p = p.parent) {
			if (p == other) {
				return true;
			}
		}
		return false;
	}
}
