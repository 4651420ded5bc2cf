/*
 * Holds five public String fields with accessors. Because the fields are public, callers can also
 * read and write them directly; the class shares the HDMC, RYMC, RYLX and LXDH names with HZBean.
 */
package com.landetro.model;

import java.io.Serializable;

public class HLXXlist implements Serializable {
	public String ID;
	public String HDMC;
	public String RYMC;
	public String RYLX;
	public String LXDH;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getHDMC() {
		return HDMC;
	}
	public void setHDMC(String hDMC) {
		HDMC = hDMC;
	}
	public String getLXDH() {
		return LXDH;
	}
	public void setLXDH(String lXDH) {
		LXDH = lXDH;
	}
	public String getRYLX() {
		return RYLX;
	}
	public void setRYLX(String rYLX) {
		RYLX = rYLX;
	}
	public String getRYMC() {
		return RYMC;
	}
	public void setRYMC(String rYMC) {
		RYMC = rYMC;
	}
	
}
