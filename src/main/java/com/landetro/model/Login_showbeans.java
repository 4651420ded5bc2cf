/*
 * Wraps a list of Login_showbean together with a separate colCount. setCol never updates colCount,
 * so a three-element list still reports 0 until setColCount is called.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

public class Login_showbeans implements Serializable {
	private int colCount;
	private List<Login_showbean> col;

	public void setCol(List<Login_showbean> col) {
		this.col = col;
	}

	public List<Login_showbean> getCol() {
		return col;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public int getColCount() {
		return colCount;
	}
}
