/*
 * Holds one entry of two int and four String fields as a serializable bean, each with a getter and
 * setter that pass the value through unchanged.
 */
package com.landetro.model;

import java.io.Serializable;

public class GGWJ2 implements Serializable {
	private int ID;	//是*	主键ID
	private String MC;//	是	文件名称
	private String lx;//	否	文件类型
	private String scsj;
	private String scr;//	否	创建人
	/**
	 * lbid is an int and reads 0 until set, while scsj, like the other Strings, reads null.
	 */
	private int lbid;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getLbid() {
		return lbid;
	}
	public void setLbid(int lbid) {
		this.lbid = lbid;
	}
	public String getMC() {
		return MC;
	}
	public void setMC(String mC) {
		MC = mC;
	}
	public String getLx() {
		return lx;
	}
	public void setLx(String lx) {
		this.lx = lx;
	}
	public String getScr() {
		return scr;
	}
	public void setScr(String scr) {
		this.scr = scr;
	}
	public String getScsj() {
		return scsj;
	}
	public void setScsj(String scsj) {
		this.scsj = scsj;
	}
}
