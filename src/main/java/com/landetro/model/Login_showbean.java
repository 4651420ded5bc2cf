/*
 * Holds seven private String fields with accessors, plus position(), which returns zw just as
 * getZw() does.
 */
package com.landetro.model;

import java.io.Serializable;

public class Login_showbean implements Serializable {
	private String dzs;
	public void setDzs(String dzs) {
		this.dzs = dzs;
	}

	public String getDzs() {
		return dzs;
	}
	private String ID;
	private String proname;
	private String name;

	private String stime;

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID() {
		return ID;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProname() {
		return proname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getStime() {
		return stime;
	}

	/**
	 * Without a get prefix, position() is not a JavaBeans property getter, so tools that use
	 * introspection see zw only through getZw.
	 */
	public String position() {
		return zw;
	}
	
	/**
	 * DZ and dzs are distinct fields; setting one leaves the other untouched.
	 */
	private String DZ;
	private String zw;
	public void setZw(String zw) {
		this.zw = zw;
	}
	
	public String getZw() {
		return zw;
	}
	public void setDZ(String dZ) {
		DZ = dZ;
	}
	
	public String getDZ() {
		return DZ;
	}
}
