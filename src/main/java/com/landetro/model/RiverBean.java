/*
 * Holds one record of project-style data: names, location and scope text, dates as strings, three
 * double amounts, status strings and maintenance fields, each with a plain setter and getter. No
 * member reads or changes another, so calls can come in any order and each field keeps the last
 * value set. Unset int fields read 0, double fields read 0.0 and String fields read null. With
 * only primitives and Strings, an instance can be written to an object stream as it is.
 */
package com.landetro.model;

import java.io.Serializable;

public class RiverBean implements Serializable {
	private int seq;
	private String isUploadAttr;
	private String proName;
	private String wantTo;
	/**
	 * receiptCode is an int here, while Pmodel keeps preceiptCode as a String. Moving a value
	 * between the two needs a conversion, and text that is not a whole number has no int form.
	 */
	private int receiptCode;
	private String prodq;
	private String proLocation;
	private String proDivideScope;
	private String proDivideOther;
	private String proProfession;
	private String proProfessionChild;
	/**
	 * beginDate and endDate are plain strings with no parsing, so any format, empty text or null
	 * is kept. Nothing checks that endDate is not before beginDate.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * cityFund, investTotal and landTotalArea are double, so decimal values are stored in binary
	 * and can be inexact. For example, 0.1 + 0.2 gives 0.30000000000000004, so sums should be
	 * rounded or compared with a tolerance.
	 */
	private double cityFund;
	private double investTotal;
	private double landTotalArea;
	private String landNum;
	private String address;
	private String locationNumber;
	private String background;
	private String buildContent;
	private String economicBenefit;
	private String imageProcess;
	/**
	 * JD and WD are Strings, so an empty or malformed value is stored without complaint and
	 * readers must parse it.
	 */
	private String JD;
	private String WD;
	private String proRemark;
	private String yearWorkPlan;
	/**
	 * preYearFinish is an int, so it holds whole numbers only and reads 0 until set.
	 */
	private int preYearFinish;
	private String BY1;
	private String BY2;
	private String BY3;
	/**
	 * whr, whrid and whsj are set separately, and nothing keeps them in step. Updating whr alone
	 * leaves whsj holding its old text.
	 */
	private String whr;
	private String whrid;
	private String whsj;
	/**
	 * isFull is an int rather than a boolean, so the setter accepts any value, not only two
	 * states.
	 */
	private int isFull;
	private String unitName1;
	private String unitName2;
	private String unitName3;
	/**
	 * yearnd is a String here, unlike the int yearND in Pmodel. Leading zeros or non-numeric text
	 * survive, but arithmetic needs parsing.
	 */
	private String yearnd;
	/**
	 * ZT and SBSJ, like xhcs below, are stored as free text with no check against allowed values.
	 */
	private String ZT;
	private String SBSJ;
	private String xhcs;

	/**
	 * The xhcs accessors come first although its field is declared last; member order has no
	 * effect on behavior.
	 */
	public String getXhcs() {
		return xhcs;
	}

	public void setXhcs(String xhcs) {
		this.xhcs = xhcs;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getSeq() {
		return seq;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setYearnd(String yearnd) {
		this.yearnd = yearnd;
	}

	public String getYearnd() {
		return yearnd;
	}

	public void setIsUploadAttr(String isUploadAttr) {
		this.isUploadAttr = isUploadAttr;
	}

	public String getIsUploadAttr() {
		return isUploadAttr;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProName() {
		return proName;
	}

	public void setWantTo(String wantTo) {
		this.wantTo = wantTo;
	}

	public String getWantTo() {
		return wantTo;
	}

	public void setReceiptCode(int receiptCode) {
		this.receiptCode = receiptCode;
	}

	public int getReceiptCode() {
		return receiptCode;
	}

	public void setProdq(String prodq) {
		this.prodq = prodq;
	}

	public String getProdq() {
		return prodq;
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

	public void setYearWorkPlan(String yearWorkPlan) {
		this.yearWorkPlan = yearWorkPlan;
	}

	public String getYearWorkPlan() {
		return yearWorkPlan;
	}

	public void setPreYearFinish(int preYearFinish) {
		this.preYearFinish = preYearFinish;
	}

	public int getPreYearFinish() {
		return preYearFinish;
	}

	public void setUnitName1(String unitName1) {
		this.unitName1 = unitName1;
	}

	public String getUnitName1() {
		return unitName1;
	}

	public void setUnitName2(String unitName2) {
		this.unitName2 = unitName2;
	}

	public String getUnitName2() {
		return unitName2;
	}

	public void setUnitName3(String unitName3) {
		this.unitName3 = unitName3;
	}

	public String getUnitName3() {
		return unitName3;
	}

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
}
