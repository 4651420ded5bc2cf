/*
 * Holds fourteen public String fields as a serializable bean with a getter and setter for each.
 * Because every field is public, callers may bypass the accessors entirely. All fields start as
 * null, including ID and FID, which are Strings here.
 */
package com.landetro.model;

import java.io.Serializable;

public class JDSJZ_Bean implements Serializable {
	public String ID;
	public String JDSM;
	public String jdzt;
	/**
	 * wd and jd are lowercase here, unlike JD and WD in MapBean and FriendBean, so code that
	 * matches these names exactly must use this spelling.
	 */
	public String wd;
	public String wz;
	public String FID;
	public String jd;
	public String addtime;
	public String whr;
	public String whrid;
	public String JDFJ;
	/**
	 * SLZZFJ_FileName and SLZZFJ_FullName match DocList's field names; SLZZFJ_WHRID and whrid are
	 * separate fields that nothing here keeps in step.
	 */
	public String SLZZFJ_FileName;
	public String SLZZFJ_WHRID;
	public String SLZZFJ_FullName;
	public String getJdzt() {
		return jdzt;
	}
	public void setJdzt(String jdzt) {
		this.jdzt = jdzt;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		// Setters like this one assign without this. and rely on the parameter differing in case
		// from the field.
		ID = iD;
	}
	public String getJDSM() {
		return JDSM;
	}
	public void setJDSM(String jDSM) {
		JDSM = jDSM;
	}
	public String getWhr() {
		return whr;
	}
	public void setWhr(String whr) {
		this.whr = whr;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getWhrid() {
		return whrid;
	}
	public void setWhrid(String whrid) {
		this.whrid = whrid;
	}
	public String getJd() {
		return jd;
	}
	public void setJd(String jd) {
		this.jd = jd;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public String getWz() {
		return wz;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getJDFJ() {
		return JDFJ;
	}
	public void setJDFJ(String jDFJ) {
		JDFJ = jDFJ;
	}
	public String getSLZZFJ_FileName() {
		return SLZZFJ_FileName;
	}
	public void setSLZZFJ_FileName(String sLZZFJ_FileName) {
		SLZZFJ_FileName = sLZZFJ_FileName;
	}
	public String getSLZZFJ_WHRID() {
		return SLZZFJ_WHRID;
	}
	public void setSLZZFJ_WHRID(String sLZZFJ_WHRID) {
		SLZZFJ_WHRID = sLZZFJ_WHRID;
	}
	public String getSLZZFJ_FullName() {
		return SLZZFJ_FullName;
	}
	public void setSLZZFJ_FullName(String sLZZFJ_FullName) {
		SLZZFJ_FullName = sLZZFJ_FullName;
	}
}
