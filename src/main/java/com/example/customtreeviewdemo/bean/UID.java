/*
 * Holds one directory row as nine string fields, all null until set; seven have getters and all
 * nine have setters, none of which check or convert values.
 */
package com.example.customtreeviewdemo.bean;

/**
 * 通讯录一行（GetXTTXL）：FL 为 "L" 的是部门，"R" 的是人员；ID2/FID2 为建树用的编号。
 */
public class UID {
	private String ID, FID, SJHM, BGSHM, FL, ZW, MC, ID2, FID2;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getFID() {
		return FID;
	}

	public void setFID(String FID) {
		this.FID = FID;
	}

	public void setSJHM(String SJHM) {
		this.SJHM = SJHM;
	}

	public String getBGSHM() {
		return BGSHM;
	}

	public void setBGSHM(String BGSHM) {
		this.BGSHM = BGSHM;
	}

	public String getFL() {
		return FL;
	}

	public void setFL(String FL) {
		this.FL = FL;
	}

	public void setZW(String ZW) {
		this.ZW = ZW;
	}

	public String getMC() {
		return MC;
	}

	public void setMC(String MC) {
		this.MC = MC;
	}

	public String getID2() {
		return ID2;
	}

	public void setID2(String ID2) {
		this.ID2 = ID2;
	}

	public String getFID2() {
		return FID2;
	}

	public void setFID2(String FID2) {
		this.FID2 = FID2;
	}
}
