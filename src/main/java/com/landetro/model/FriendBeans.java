/*
 * Holder for one page of the list: the setters store the paging counters and rows as given, and
 * the getters return them unchanged.
 */
package com.landetro.model;

import java.util.List;

/**
 * 河长信息列表一页（ZDXMGetList2 的应答）：total 为页数，records 为总条数，rows 为本页河道。
 */
public class FriendBeans {
	private int total;
	private int page;
	private int records;
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<FriendBean> rows;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public List<FriendBean> getRows() {
		return rows;
	}

	public void setRows(List<FriendBean> rows) {
		this.rows = rows;
	}
}
