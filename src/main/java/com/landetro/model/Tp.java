/*
 * Holds one record of twelve SJWSFJ_ fields, two int and ten String, each with a setter that
 * stores the argument and a getter that returns it. XHJLBean keeps a list of these records. With
 * only primitives and Strings, an instance can be written to an object stream as it is.
 */
package com.landetro.model;

import java.io.Serializable;

public class Tp implements Serializable
{
	
	/**
	 * SJWSFJ_GRPID and SJWSFJ_XH are int and read 0 until set. Nothing here keeps them unique or
	 * in order across records.
	 */
	private int SJWSFJ_GRPID;
	private int SJWSFJ_XH;
	/**
	 * The file-related strings are stored separately and never combined here. Changing
	 * SJWSFJ_FileName does not update SJWSFJ_FilePath or SJWSFJ_FullName.
	 */
	private String SJWSFJ_FileName;
	private String SJWSFJ_FileType;
	private String SJWSFJ_FilePath;
	private String SJWSFJ_WHRID;
	private String SJWSFJ_WHR;
	private String SJWSFJ_WHSJ;
	private String SJWSFJ_FullName;
	private String SJWSFJ_WJJ;
	private String SJWSFJ_DID;
	private String SJWSFJ_XID;
	public void setSJWSFJ_GRPID(int SJWSFJ_GRPID) {
		this.SJWSFJ_GRPID = SJWSFJ_GRPID;
	}
	public int getSJWSFJ_GRPID() {
		return SJWSFJ_GRPID;
	}
	public void setSJWSFJ_XH(int SJWSFJ_XH) {
		this.SJWSFJ_XH = SJWSFJ_XH;
	}
	public int getSJWSFJ_XH() {
		return SJWSFJ_XH;
	}
	public void setSJWSFJ_FileName(String SJWSFJ_FileName) {
		this.SJWSFJ_FileName = SJWSFJ_FileName;
	}
	public String getSJWSFJ_FileName() {
		return SJWSFJ_FileName;
	}
	public void setSJWSFJ_FileType(String SJWSFJ_FileType) {
		this.SJWSFJ_FileType = SJWSFJ_FileType;
	}
	public String getSJWSFJ_FileType() {
		return SJWSFJ_FileType;
	}
	public void setSJWSFJ_FilePath(String SJWSFJ_FilePath) {
		this.SJWSFJ_FilePath = SJWSFJ_FilePath;
	}
	public String getSJWSFJ_FilePath() {
		return SJWSFJ_FilePath;
	}
	public void setSJWSFJ_WHRID(String SJWSFJ_WHRID) {
		this.SJWSFJ_WHRID = SJWSFJ_WHRID;
	}
	public String getSJWSFJ_WHRID() {
		return SJWSFJ_WHRID;
	}
	public void setSJWSFJ_WHR(String SJWSFJ_WHR) {
		this.SJWSFJ_WHR = SJWSFJ_WHR;
	}
	public String getSJWSFJ_WHR() {
		return SJWSFJ_WHR;
	}
	public void setSJWSFJ_WHSJ(String SJWSFJ_WHSJ) {
		this.SJWSFJ_WHSJ = SJWSFJ_WHSJ;
	}
	public String getSJWSFJ_WHSJ() {
		return SJWSFJ_WHSJ;
	}
	public void setSJWSFJ_FullName(String SJWSFJ_FullName) {
		this.SJWSFJ_FullName = SJWSFJ_FullName;
	}
	public String getSJWSFJ_FullName() {
		return SJWSFJ_FullName;
	}
	public void setSJWSFJ_WJJ(String SJWSFJ_WJJ) {
		this.SJWSFJ_WJJ = SJWSFJ_WJJ;
	}
	public String getSJWSFJ_WJJ() {
		return SJWSFJ_WJJ;
	}
	public void setSJWSFJ_DID(String SJWSFJ_DID) {
		this.SJWSFJ_DID = SJWSFJ_DID;
	}
	public String getSJWSFJ_DID() {
		return SJWSFJ_DID;
	}
	public void setSJWSFJ_XID(String SJWSFJ_XID) {
		this.SJWSFJ_XID = SJWSFJ_XID;
	}
	public String getSJWSFJ_XID() {
		return SJWSFJ_XID;
	}
	
	
}
