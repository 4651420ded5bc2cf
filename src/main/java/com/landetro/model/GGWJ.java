/*
 * Holds an ID, FID, MC and PX as a serializable bean with plain accessors that pass values through
 * unchanged.
 */
package com.landetro.model;

import java.io.Serializable;

public class GGWJ implements Serializable {
	private int ID; //是*	主键ID
	private int FID; //是*	父ID  默认为0
	private String MC;//	是	名称
	/**
	 * PX is held as a String, so ordering by string comparison puts "10" before "9".
	 */
	private String PX; //是*	排序号
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getFID() {
		return FID;
	}
	public void setFID(int fID) {
		FID = fID;
	}
	public String getMC() {
		return MC;
	}
	public void setMC(String mC) {
		MC = mC;
	}
	public String getPX() {
		return PX;
	}
	public void setPX(String pX) {
		PX = pX;
	}			
}
