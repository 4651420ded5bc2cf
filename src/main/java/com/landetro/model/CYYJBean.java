/*
 * Holds one record of eight GCCYY_ fields as a serializable bean, with a getter and setter per
 * field that pass the value through unchanged and no checks, defaults or derived values. The two
 * int fields, GCCYY_ID and GCCYY_PXH, read 0 until set, and the six String fields read null.
 */
package com.landetro.model;

import java.io.Serializable;

public class CYYJBean implements Serializable {
	/**
	 * Because GCCYY_ID is an int, an unset value cannot be told apart from one explicitly set to
	 * 0.
	 */
	private int GCCYY_ID;
	private String GCCYY_FHID;
	private String GCCYY_CYYLX;
	private String GCCYY_CYY;
	/**
	 * GCCYY_PXH is also an int, so 0 is both its unset value and a possible real one.
	 */
	private int GCCYY_PXH;
	private String GCCYY_WHRID;
	private String GCCYY_WHR;
	private String GCCYY_WHSJ;
	public void setGCCYY_ID(int GCCYY_ID) {
		this.GCCYY_ID = GCCYY_ID;
	}
	public int getGCCYY_ID() {
		return GCCYY_ID;
	}
	public void setGCCYY_FHID(String GCCYY_FHID) {
		this.GCCYY_FHID = GCCYY_FHID;
	}
	public String getGCCYY_FHID() {
		return GCCYY_FHID;
	}
	public void setGCCYY_CYYLX(String GCCYY_CYYLX) {
		this.GCCYY_CYYLX = GCCYY_CYYLX;
	}
	public String getGCCYY_CYYLX() {
		return GCCYY_CYYLX;
	}
	public void setGCCYY_CYY(String GCCYY_CYY) {
		this.GCCYY_CYY = GCCYY_CYY;
	}
	public String getGCCYY_CYY() {
		return GCCYY_CYY;
	}
	public void setGCCYY_PXH(int GCCYY_PXH) {
		this.GCCYY_PXH = GCCYY_PXH;
	}
	public int getGCCYY_PXH() {
		return GCCYY_PXH;
	}
	public void setGCCYY_WHRID(String GCCYY_WHRID) {
		this.GCCYY_WHRID = GCCYY_WHRID;
	}
	public String getGCCYY_WHRID() {
		return GCCYY_WHRID;
	}
	public void setGCCYY_WHR(String GCCYY_WHR) {
		this.GCCYY_WHR = GCCYY_WHR;
	}
	public String getGCCYY_WHR() {
		return GCCYY_WHR;
	}
	public void setGCCYY_WHSJ(String GCCYY_WHSJ) {
		this.GCCYY_WHSJ = GCCYY_WHSJ;
	}
	public String getGCCYY_WHSJ() {
		return GCCYY_WHSJ;
	}
	
}
