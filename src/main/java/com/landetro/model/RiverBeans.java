package com.landetro.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rivers as GetHDXX and NewZDXMGetList3 return it: total is the number of pages, page the page
 * number, records the number of rivers over all pages, rows this page's rivers.
 */
public class RiverBeans implements Serializable {
	private int total;
	private int page;
	private int records;
	private List<RiverBean> rows;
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
	public void setRows(List<RiverBean> rows) {
		this.rows = rows;
	}
	public List<RiverBean> getRows() {
		return rows;
	}
}
