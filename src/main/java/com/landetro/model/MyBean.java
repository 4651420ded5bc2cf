/*
 * Mutable record shared by two kinds of list screens. Code reads and writes the public fields
 * directly, and the getters and setters wrap only a few of them. Because it is Serializable, a
 * whole instance can go into an Intent or Bundle, so every field type must stay serializable.
 */
package com.landetro.model;

import java.io.Serializable;

/**
 * One bean for two lists: the SLZZ (整治) records (ID, XMMC, SLZZ_* ...) and the workflow documents
 * (iZLID, sZL*, sWF* ...). The screens write the fields directly. The SLZZ_ZD* fields and SLZZ_GRPID
 * start as "" because ZlglActivity_New never sets them, yet its adapter and InfoSLZZ read them.
 */
public class MyBean implements Serializable {
	/**
	 * These fields start null. Only the SLZZ_ZD* and SLZZ_GRPID group below starts empty, so code
	 * that reads both groups must handle null here.
	 */
	public String ID, XMMC, ZZLX, DW, XMGS, XCZT, WCQX, XMWZ, SLZZ_WHSJ, SLZZ_WHRID, SLZZ_WHR, SLZZ_WZ, SLZZ_WFID, SLZZ_WFInst, SLZZ_WPID, SLZZ_Awaiter, SLZZ_Handler, SLZZ_JD, SLZZ_WD, sAwaiter, sHandler, sWPName, SLZZ_BY1, SLZZ_BY2, SLZZ_BY3, SLZZ_BY4, SLZZ_BY5;
	public String SLZZ_ZD1 = "", SLZZ_ZD2 = "", SLZZ_ZD3 = "", SLZZ_ZD4 = "", SLZZ_ZD5 = "", SLZZ_GRPID = "";
	public String SLZZFJ_FullName, SLZZFJ_WHRID, zt;
	public int iZLID, sFJS;
	/**
	 * A separate field from the String ID above, because Java names are case-sensitive.
	 */
	public long id;
	public String sGCMC, iMBID, sZLBH, sZLMC, sZLZT, sDCLR, dMaxSJ, dMinSJ, sJSDW, sXMJL, sSGDW, sZJLGCS, sJLDW, sJDY, sWPID;
	public String sWFInst, sWFID, sWHR, sWHRTX, avator, step, m_GetLog, content, WorkFlowInfoList, name;
	/**
	 * Null until assigned, and it has no getter.
	 */
	public String[] urls;

	public String getID() {
		return ID;
	}

	public String getXMMC() {
		return XMMC;
	}

	public String getZZLX() {
		return ZZLX;
	}

	public String getDW() {
		return DW;
	}

	public String getXMGS() {
		return XMGS;
	}

	public String getXMWZ() {
		return XMWZ;
	}

	public String getXCZT() {
		return XCZT;
	}

	public String getWCQX() {
		return WCQX;
	}

	public String getSLZZ_BY1() {
		return SLZZ_BY1;
	}

	public String getSLZZ_BY2() {
		return SLZZ_BY2;
	}

	public String getSLZZ_BY3() {
		return SLZZ_BY3;
	}

	public String getSLZZ_BY5() {
		return SLZZ_BY5;
	}

	public String getSLZZ_ZD1() {
		return SLZZ_ZD1;
	}

	public String getSLZZ_ZD2() {
		return SLZZ_ZD2;
	}

	public String getSLZZ_ZD5() {
		return SLZZ_ZD5;
	}

	public String getSLZZ_JD() {
		return SLZZ_JD;
	}

	public String getSLZZ_WD() {
		return SLZZ_WD;
	}

	public String getSLZZ_WHR() {
		return SLZZ_WHR;
	}

	public String getSLZZ_WHRID() {
		return SLZZ_WHRID;
	}

	public String getSLZZ_WPID() {
		return SLZZ_WPID;
	}

	public String getSLZZ_WFID() {
		return SLZZ_WFID;
	}

	public String getSLZZ_WZ() {
		return SLZZ_WZ;
	}

	/**
	 * Gives "" when no screen has assigned the field, and null only if one assigns null.
	 */
	public String getSLZZ_GRPID() {
		return SLZZ_GRPID;
	}

	public String getSLZZ_Handler() {
		return SLZZ_Handler;
	}

	/**
	 * Reads the workflow-side sAwaiter, not SLZZ_Awaiter, which has no getter.
	 */
	public String getsAwaiter() {
		return sAwaiter;
	}

	public String getSLZZFJ_FullName() {
		return SLZZFJ_FullName;
	}
	public void setSLZZFJ_FullName(String SLZZFJ_FullName) {
		this.SLZZFJ_FullName = SLZZFJ_FullName;
	}

	public String getSLZZFJ_WHRID() {
		return SLZZFJ_WHRID;
	}
	public void setSLZZFJ_WHRID(String SLZZFJ_WHRID) {
		this.SLZZFJ_WHRID = SLZZFJ_WHRID;
	}

	/**
	 * zt and name have setters but no getters here, so they are read through the fields.
	 */
	public void setZt(String zt) {
		this.zt = zt;
	}
	public void setName(String name) {
		this.name = name;
	}
}
