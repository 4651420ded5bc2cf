package com.example.customtreeviewdemo.bean;

/**
 * One row of the tree: its id, its parent's id (pId) and the label shown. TreeListViewAdapter
 * reads the three fields by name.
 */
public class MyNodeBean {
	private int id;
	private int pId;
	private String label;

	public MyNodeBean(int id, int pId, String label) {
		this.id = id;
		this.pId = pId;
		this.label = label;
	}
}
