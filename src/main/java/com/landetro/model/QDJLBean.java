/*
 * Holds one record of thirteen QDXX_ fields, each with a setter that stores the argument and a
 * getter that returns it. The only int, QDXX_ID, reads 0 until set, and the twelve String fields
 * read null until set. With only primitive and String fields, an instance can be written to an
 * object stream as it is.
 */
package com.landetro.model;

import java.io.Serializable;

public class QDJLBean  implements Serializable{
	/**
	 * The setter accepts any int, so nothing here keeps QDXX_ID unique or positive.
	 */
	private int QDXX_ID;
	private String QDXX_RYID;
	private String QDXX_RYMC;
	private String QDXX_BMMC;
	private  String QDXX_SX;
	private String QDXX_QDSJ;
	/**
	 * QDXX_JD and QDXX_WD are Strings, so they are kept as text. Any numeric use needs parsing by
	 * the reader, and an unset value is null.
	 */
	private String QDXX_JD;
	private String QDXX_WD;
	private String QDXX_DZ;
	/**
	 * QDXX_Image is only a String; the class holds no image data of its own.
	 */
	private String QDXX_Image;
	private String QDXX_JL;
	private String QDXX_JG;
	private String QDXX_BZ;
	public void setQDXX_ID(int QDXX_ID) {
		this.QDXX_ID = QDXX_ID;
	}
	public int getQDXX_ID() {
		return QDXX_ID;
	}
	public void setQDXX_RYID(String QDXX_RYID) {
		this.QDXX_RYID = QDXX_RYID;
	}
	public String getQDXX_RYID() {
		return QDXX_RYID;
	}
	public void setQDXX_RYMC(String QDXX_RYMC) {
		this.QDXX_RYMC = QDXX_RYMC;
	}
	public String getQDXX_RYMC() {
		return QDXX_RYMC;
	}
	public void setQDXX_BMMC(String QDXX_BMMC) {
		this.QDXX_BMMC = QDXX_BMMC;
	}
	public String getQDXX_BMMC() {
		return QDXX_BMMC;
	}
	public void setQDXX_SX(String QDXX_SX) {
		this.QDXX_SX = QDXX_SX;
	}
	public String getQDXX_SX() {
		return QDXX_SX;
	}
	public void setQDXX_QDSJ(String QDXX_QDSJ) {
		this.QDXX_QDSJ = QDXX_QDSJ;
	}
	public String getQDXX_QDSJ() {
		return QDXX_QDSJ;
	}
	public void setQDXX_JD(String QDXX_JD) {
		this.QDXX_JD = QDXX_JD;
	}
	public String getQDXX_JD() {
		return QDXX_JD;
	}
	public void setQDXX_WD(String QDXX_WD) {
		this.QDXX_WD = QDXX_WD;
	}
	public String getQDXX_WD() {
		return QDXX_WD;
	}
	public void setQDXX_DZ(String QDXX_DZ) {
		this.QDXX_DZ = QDXX_DZ;
	}
	public String getQDXX_DZ() {
		return QDXX_DZ;
	}
	public void setQDXX_Image(String QDXX_Image) {
		this.QDXX_Image = QDXX_Image;
	}
	public String getQDXX_Image() {
		return QDXX_Image;
	}
	public void setQDXX_JL(String QDXX_JL) {
		this.QDXX_JL = QDXX_JL;
	}
	public String getQDXX_JL() {
		return QDXX_JL;
	}
	public void setQDXX_JG(String QDXX_JG) {
		this.QDXX_JG = QDXX_JG;
	}
	public String getQDXX_JG() {
		return QDXX_JG;
	}
	public void setQDXX_BZ(String QDXX_BZ) {
		this.QDXX_BZ = QDXX_BZ;
	}
	public String getQDXX_BZ() {
		return QDXX_BZ;
	}
	
	
}
