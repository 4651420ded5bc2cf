/*
 * Holds one ten-field record as a serializable bean, each field with a getter and setter that pass
 * the value through unchanged. It shares the HDMC, RYLX, RYMC and LXDH names with HLXXlist but
 * keeps them private.
 */
package com.landetro.model;

import java.io.Serializable;

public class HZBean implements Serializable {
	private int ID; // 主键ID
	/**
	 * ID and HDID are ints and read 0 until set, so 0 is both the unset value and a possible real
	 * one.
	 */
	private int HDID; // 活动ID
	private String HDMC; // 活动名称
	private String RYLX; // 人员类型
	private String RYMC; // 人员名称
	private String LXDH; // 联系电话
	private String SZBM; // 所在部门
	private String ZW; // 职务
	private String BY1; // 备用1
	private String BY2; // 备用2

	/**
	 * These setters use this. because each parameter has the same name as its field; without it
	 * the parameter would be assigned to itself.
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}

	public void setHDID(int HDID) {
		this.HDID = HDID;
	}

	public int getHDID() {
		return HDID;
	}

	public void setHDMC(String HDMC) {
		this.HDMC = HDMC;
	}

	public String getHDMC() {
		return HDMC;
	}

	public void setRYLX(String RYLX) {
		this.RYLX = RYLX;
	}

	public String getRYLX() {
		return RYLX;
	}

	public void setRYMC(String RYMC) {
		this.RYMC = RYMC;
	}

	public String getRYMC() {
		return RYMC;
	}

	public void setLXDH(String LXDH) {
		this.LXDH = LXDH;
	}

	public String getLXDH() {
		return LXDH;
	}

	public void setSZBM(String SZBM) {
		this.SZBM = SZBM;
	}

	public String getSZBM() {
		return SZBM;
	}

	public void setZW(String ZW) {
		this.ZW = ZW;
	}

	public String getZW() {
		return ZW;
	}

	public void setBY1(String BY1) {
		this.BY1 = BY1;
	}

	public String getBY1() {
		return BY1;
	}

	public void setBY2(String BY2) {
		this.BY2 = BY2;
	}

	public String getBY2() {
		return BY2;
	}
}
