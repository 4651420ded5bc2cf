/*
 * Carries one row of user and department strings as a serializable bean. Eleven fields are public
 * and can be read or written directly, bypassing the accessors, while ID2 is private and reachable
 * only through getID2 and setID2. No accessor validates or transforms its value.
 */
package com.landetro.model;

import java.io.Serializable;

public class ChoseUser2 implements Serializable{
	public String ID;
	public String DepartID;
	public String MC;
	public String truename;
	public String LX;
	public String qp;
	public String jp;
	public String username;
	public String DepartFID;
	private String ID2;
	public String DepartFID2;
	public String DepartName;/* 部门名称*/
	public String getDepartName() {
		return DepartName;
	}
	public void setDepartName(String departName) {
		DepartName = departName;
	}
	public String getDepartFID2() {
		return DepartFID2;
	}
	public void setDepartFID2(String departFID2) {
		DepartFID2 = departFID2;
	}
	public String getID2() {
		return ID2;
	}
	public void setID2(String iD2) {
		ID2 = iD2;
	}
	public String getDepartFID() {
		return DepartFID;
	}
	public void setDepartFID(String departFID) {
		DepartFID = departFID;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The setters assign without this. and rely on the parameter differing in case from the field,
	 * as iD against ID. Renaming a parameter to match its field would make the line assign the
	 * parameter to itself, and the field would stay unchanged.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getJp() {
		return jp;
	}
	public void setJp(String jp) {
		this.jp = jp;
	}
	public String getQp() {
		return qp;
	}
	public void setQp(String qp) {
		this.qp = qp;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getLX() {
		return LX;
	}
	public void setLX(String lX) {
		LX = lX;
	}
	public String getMC() {
		return MC;
	}
	public void setMC(String mC) {
		MC = mC;
	}
	public String getDepartID() {
		return DepartID;
	}
	public void setDepartID(String departID) {
		DepartID = departID;
	}
}
