/*
 * Holds one row made of a DQMC string and four int values, ZJYI, ZJYING, CJYI and CJYING, each
 * with a plain setter and getter. The ints read 0 until set.
 */
package com.landetro.model;

import java.io.Serializable;

public class TJHZBean implements Serializable
{
	private String DQMC;
	private int ZJYI;
	private int ZJYING;
	private int CJYI;
	private int CJYING;
	public void setDQMC(String DQMC) {
		this.DQMC = DQMC;
	}
	public String getDQMC() {
		return DQMC;
	}
	public void setZJYI(int ZJYI) {
		this.ZJYI = ZJYI;
	}
	public int getZJYI() {
		return ZJYI;
	}
	public void setZJYING(int ZJYING) {
		this.ZJYING = ZJYING;
	}
	public int getZJYING() {
		return ZJYING;
	}
	public void setCJYI(int CJYI) {
		this.CJYI = CJYI;
	}
	public int getCJYI() {
		return CJYI;
	}
	public void setCJYING(int CJYING) {
		this.CJYING = CJYING;
	}
	public int getCJYING() {
		return CJYING;
	}
	
	
}
