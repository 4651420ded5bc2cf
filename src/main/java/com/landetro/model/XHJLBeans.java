package com.landetro.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of patrol records as GetXHJL returns it: total is the number of pages, page the page
 * number, records the number of records over all pages, rows this page's records.
 */
public class XHJLBeans implements Serializable {
	private int total;
	private int page;
	private int records;
	private List<XHJLBean> rows;
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPage() {
		return page;
	}
	public void setRecords(int records) {
		this.records = records;
	}
	public int getRecords() {
		return records;
	}
	public void setRows(List<XHJLBean> rows) {
		this.rows = rows;
	}
	public List<XHJLBean> getRows() {
		return rows;
	}
}
