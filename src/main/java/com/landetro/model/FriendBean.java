/*
 * Holds one record of forty-one fields as a serializable bean, each paired with a getter and
 * setter that assign or return it unchanged, with no validation, defaults or derived values. Text
 * fields start as null and numeric fields start at zero, so an unset number cannot be told from a
 * real zero. Field declarations are scattered among the accessors, sometimes after the methods
 * that use them, which Java permits.
 */
package com.landetro.model;

import java.io.Serializable;

public class FriendBean implements Serializable {
	private String proName;
	public void setProName(String proName) {
		this.proName = proName;
	}
	
	public String getProName() {
		return proName;
	}
	private String proRemark;
	private String prodq;
	private String proLocation;
	private String proDivideScope;

	private String address;
	private String locationNumber;
	private String background;
	private String buildContent;
	private String economicBenefit;
	private String imageProcess;
	/**
	 * JD and WD are Strings, so any numeric use needs parsing by the caller, and a malformed value
	 * is stored exactly as given.
	 */
	private String JD;
	private String WD;
	/**
	 * As an int, preYearFinish reads 0 until set, so 0 is both the default and a possible real
	 * value.
	 */
	private int preYearFinish;

	public void setPreYearFinish(int preYearFinish) {
		this.preYearFinish = preYearFinish;
	}

	/**
	 * yearnd is a String independent of preYearFinish and yearWorkPlan, and no method ties the
	 * three together.
	 */
	private String yearnd;

	public void setYearnd(String yearnd) {
		this.yearnd = yearnd;
	}

	public String getYearnd() {
		return yearnd;
	}

	public int getPreYearFinish() {
		return preYearFinish;
	}

	private String yearWorkPlan;

	public void setYearWorkPlan(String yearWorkPlan) {
		this.yearWorkPlan = yearWorkPlan;
	}

	public String getYearWorkPlan() {
		return yearWorkPlan;
	}

	/**
	 * whr, whrid and whsj are separate strings; setting one never touches the others, so nothing
	 * here keeps them consistent.
	 */
	private String whr;
	private String whrid;
	private String whsj;

	/**
	 * BY1 to BY3 are free String fields with no constraints in this class.
	 */
	private String BY1;
	private String BY2;
	private String BY3;
	private String proProfession;
	/**
	 * beginDate and endDate are plain Strings with no parsing or ordering check, so an endDate
	 * earlier than beginDate is stored without complaint.
	 */
	private String beginDate;
	private String proProfessionChild;
	private String endDate;
	/**
	 * The three double fields start at 0.0, and because they are binary floating point, sums of
	 * them may not be exact in decimal: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double cityFund;
	private double investTotal;
	private double landTotalArea;

	/**
	 * The ZT and SBSJ accessors come before their fields, which are declared further down; Java
	 * resolves fields across the whole class body.
	 */
	public void setZT(String ZT) {
		this.ZT = ZT;
	}

	public String getZT() {
		return ZT;
	}

	public void setSBSJ(String SBSJ) {
		this.SBSJ = SBSJ;
	}

	public String getSBSJ() {
		return SBSJ;
	}

	private String ZT;
	private String SBSJ;
	// 所属工业园区
	private String unitName1;
	public void setUnitName1(String unitName1) {
		this.unitName1 = unitName1;
	}
	
	public String getUnitName1() {
		return unitName1;
	}
	// 所属重大产业项目
	private String unitName2;
	

	public void setUnitName2(String unitName2) {
		this.unitName2 = unitName2;
	}
	

	public String getUnitName2() {
		return unitName2;
	}


	/**
	 * setUnitName3 and getUnitName3 use a field declared further down, next to its own comment.
	 */
	public void setUnitName3(String unitName3) {
		this.unitName3 = unitName3;
	}
	public String getUnitName3() {
		return unitName3;
	}


	// 所属关联产业
	private String unitName3;



	public void setBY1(String BY1) {
		this.BY1 = BY1;
	}

	public String getBY1() {
		return BY1;
	}

	public void setBY2(String BY2) {
		this.BY2 = BY2;
	}

	public String getBY2() {
		return BY2;
	}

	public void setBY3(String BY3) {
		this.BY3 = BY3;
	}

	public String getBY3() {
		return BY3;
	}

	public void setWhr(String whr) {
		this.whr = whr;
	}

	public String getWhr() {
		return whr;
	}

	public void setWhrid(String whrid) {
		this.whrid = whrid;
	}

	public String getWhrid() {
		return whrid;
	}

	public void setWhsj(String whsj) {
		this.whsj = whsj;
	}

	public String getWhsj() {
		return whsj;
	}

	/**
	 * landNum is a String separate from the double landTotalArea, and no method relates the two.
	 */
	private String landNum;

	public void setLandNum(String landNum) {
		this.landNum = landNum;
	}

	public String getLandNum() {
		return landNum;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setLocationNumber(String locationNumber) {
		this.locationNumber = locationNumber;
	}

	public String getLocationNumber() {
		return locationNumber;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getBackground() {
		return background;
	}

	public void setBuildContent(String buildContent) {
		this.buildContent = buildContent;
	}

	public String getBuildContent() {
		return buildContent;
	}

	public void setEconomicBenefit(String economicBenefit) {
		this.economicBenefit = economicBenefit;
	}

	public String getEconomicBenefit() {
		return economicBenefit;
	}

	public void setImageProcess(String imageProcess) {
		this.imageProcess = imageProcess;
	}

	public String getImageProcess() {
		return imageProcess;
	}

	public void setJD(String JD) {
		this.JD = JD;
	}

	public String getJD() {
		return JD;
	}

	public void setWD(String WD) {
		this.WD = WD;
	}

	public String getWD() {
		return WD;
	}

	public void setProRemark(String proRemark) {
		this.proRemark = proRemark;
	}

	public String getProRemark() {
		return proRemark;
	}

	public void setProLocation(String proLocation) {
		this.proLocation = proLocation;
	}

	public String getProLocation() {
		return proLocation;
	}

	public void setProDivideScope(String proDivideScope) {
		this.proDivideScope = proDivideScope;
	}

	public String getProDivideScope() {
		return proDivideScope;
	}

	public void setProDivideOther(String proDivideOther) {
		this.proDivideOther = proDivideOther;
	}

	public String getProDivideOther() {
		return proDivideOther;
	}

	public void setProProfession(String proProfession) {
		this.proProfession = proProfession;
	}

	public String getProProfession() {
		return proProfession;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setProProfessionChild(String proProfessionChild) {
		this.proProfessionChild = proProfessionChild;
	}

	public String getProProfessionChild() {
		return proProfessionChild;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setCityFund(double cityFund) {
		this.cityFund = cityFund;
	}

	public double getCityFund() {
		return cityFund;
	}

	public void setInvestTotal(double investTotal) {
		this.investTotal = investTotal;
	}

	public double getInvestTotal() {
		return investTotal;
	}

	public void setLandTotalArea(double landTotalArea) {
		this.landTotalArea = landTotalArea;
	}

	public double getLandTotalArea() {
		return landTotalArea;
	}

	/**
	 * proDivideOther backs the accessors above it and is independent of proDivideScope.
	 */
	private String proDivideOther;

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getSeq() {
		return seq;
	}

	public void setIsUploadAttr(String isUploadAttr) {
		this.isUploadAttr = isUploadAttr;
	}

	public String getIsUploadAttr() {
		return isUploadAttr;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}

	public int getIsFull() {
		return isFull;
	}

	/**
	 * seq and isFull are ints that read 0 until set, whereas isUploadAttr is a String that reads
	 * null, so a check for an unset value must be written differently for each.
	 */
	private int seq;
	private int isFull;
	private String isUploadAttr;

	public void setProdq(String prodq) {
		this.prodq = prodq;
	}

	public String getProdq() {
		return prodq;
	}

	public void setReceiptCode(int receiptCode) {
		this.receiptCode = receiptCode;
	}

	public int getReceiptCode() {
		return receiptCode;
	}

	public void setWantTo(String wantTo) {
		this.wantTo = wantTo;
	}

	public String getWantTo() {
		return wantTo;
	}

	/**
	 * receiptCode is an int that reads 0 until set; wantTo is a String that reads null.
	 */
	private int receiptCode;
	private String wantTo;
}
