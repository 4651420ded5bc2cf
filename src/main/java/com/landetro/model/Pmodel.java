/*
 * Holds one record of project plan figures, investment amounts, schedule text, contact details and
 * pmMonthScheduleBase_ workflow fields. Each private field has one setter that stores its argument
 * unchanged and one getter that returns it. No method reads another field, so calls may come in
 * any order. Unset int fields read 0 and unset String fields read null, so a reader cannot tell a
 * stored 0 from a value that was never set. Every field is a primitive or a String, so an instance
 * can be written to an object stream as it is.
 */
package com.landetro.model;

import java.io.Serializable;

public class Pmodel implements Serializable{
	
	/**
	 * Reads 0 on a new object until setId runs, so a 0 here does not by itself show whether a key
	 * was ever assigned.
	 */
	private int id;
	private int proSeq;
	private String proName;
	/**
	 * yearND and yearYF are int, and the setters check no range, so negative or out-of-range
	 * numbers are stored as given.
	 */
	private int yearND;
	private int yearYF;
	/**
	 * The fields from here through zjsyThisyearInvestPercent are all int. An amount with a
	 * fractional part must be rounded or scaled before it is set, and a total above
	 * Integer.MAX_VALUE (2147483647) cannot be held.
	 */
	private int yearPlanFundSum;
	private int totalInvestFromBegin;
	private int monthInvest;
	private int lastInvestThisYear;
	/**
	 * Although named as a percent, this is an int, so a share such as 37.5 must become 37 or 38
	 * before it is set. The class never derives it from the amount fields; it changes only through
	 * its setter.
	 */
	private int zjsyLastyearInvestPercent;
	private int finishInvestThisYear;
	private int zjsyThisyearInvestPercent;
	private String buildStep;
	private int approSeq;
	private String preceiptCode;
	/**
	 * Dates are kept as raw strings with no parsing or format check, so any text, including an
	 * empty string or null, is stored as given and readers must parse it themselves.
	 */
	private String beginDatestr;
	private String overDate;
	private String deferReason;
	private String proSchedule;
	private String existProblem;
	private String adviseDo;
	private String changeCondition;
	private String proLinkMan;
	private String officeTel;
	private String mobileTel;
	private String qqNumber;
	private String fax;
	/**
	 * The five pmMonthScheduleBase_ fields are stored as given. Only _WFInst is numeric and reads
	 * 0 until set; the other four read null.
	 */
	private String pmMonthScheduleBase_WFID;
	private int pmMonthScheduleBase_WFInst;
	private String pmMonthScheduleBase_WPID;
	private String pmMonthScheduleBase_Awaiter;
	private String pmMonthScheduleBase_Handler;
	/**
	 * stime and etime are free strings like the date fields above, and nothing checks that one
	 * comes before the other.
	 */
	private String stime;
    private String etime;
	/**
	 * Setters do no validation, so a later call simply overwrites the earlier value.
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Getters return the field directly. Because the fields are primitives or immutable Strings, a
	 * caller cannot change the record through a returned value.
	 */
	public int getId() {
		return id;
	}
	public void setProSeq(int proSeq) {
		this.proSeq = proSeq;
	}
	public int getProSeq() {
		return proSeq;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getProName() {
		return proName;
	}
	public void setYearND(int yearND) {
		this.yearND = yearND;
	}
	public int getYearND() {
		return yearND;
	}
	public void setYearYF(int yearYF) {
		this.yearYF = yearYF;
	}
	public int getYearYF() {
		return yearYF;
	}
	public void setYearPlanFundSum(int yearPlanFundSum) {
		this.yearPlanFundSum = yearPlanFundSum;
	}
	public int getYearPlanFundSum() {
		return yearPlanFundSum;
	}
	public void setTotalInvestFromBegin(int totalInvestFromBegin) {
		this.totalInvestFromBegin = totalInvestFromBegin;
	}
	public int getTotalInvestFromBegin() {
		return totalInvestFromBegin;
	}
	public void setMonthInvest(int monthInvest) {
		this.monthInvest = monthInvest;
	}
	public int getMonthInvest() {
		return monthInvest;
	}
	public void setLastInvestThisYear(int lastInvestThisYear) {
		this.lastInvestThisYear = lastInvestThisYear;
	}
	public int getLastInvestThisYear() {
		return lastInvestThisYear;
	}
	public void setZjsyLastyearInvestPercent(int zjsyLastyearInvestPercent) {
		this.zjsyLastyearInvestPercent = zjsyLastyearInvestPercent;
	}
	public int getZjsyLastyearInvestPercent() {
		return zjsyLastyearInvestPercent;
	}
	public void setFinishInvestThisYear(int finishInvestThisYear) {
		this.finishInvestThisYear = finishInvestThisYear;
	}
	public int getFinishInvestThisYear() {
		return finishInvestThisYear;
	}
	public void setZjsyThisyearInvestPercent(int zjsyThisyearInvestPercent) {
		this.zjsyThisyearInvestPercent = zjsyThisyearInvestPercent;
	}
	public int getZjsyThisyearInvestPercent() {
		return zjsyThisyearInvestPercent;
	}
	public void setBuildStep(String buildStep) {
		this.buildStep = buildStep;
	}
	public String getBuildStep() {
		return buildStep;
	}
	public void setApproSeq(int approSeq) {
		this.approSeq = approSeq;
	}
	public int getApproSeq() {
		return approSeq;
	}
	public void setPreceiptCode(String preceiptCode) {
		this.preceiptCode = preceiptCode;
	}
	public String getPreceiptCode() {
		return preceiptCode;
	}
	public void setBeginDatestr(String beginDatestr) {
		this.beginDatestr = beginDatestr;
	}
	public String getBeginDatestr() {
		return beginDatestr;
	}
	public void setOverDate(String overDate) {
		this.overDate = overDate;
	}
	public String getOverDate() {
		return overDate;
	}
	public void setDeferReason(String deferReason) {
		this.deferReason = deferReason;
	}
	public String getDeferReason() {
		return deferReason;
	}
	public void setProSchedule(String proSchedule) {
		this.proSchedule = proSchedule;
	}
	public String getProSchedule() {
		return proSchedule;
	}
	public void setExistProblem(String existProblem) {
		this.existProblem = existProblem;
	}
	public String getExistProblem() {
		return existProblem;
	}
	public void setAdviseDo(String adviseDo) {
		this.adviseDo = adviseDo;
	}
	public String getAdviseDo() {
		return adviseDo;
	}
	public void setChangeCondition(String changeCondition) {
		this.changeCondition = changeCondition;
	}
	public String getChangeCondition() {
		return changeCondition;
	}
	public void setProLinkMan(String proLinkMan) {
		this.proLinkMan = proLinkMan;
	}
	public String getProLinkMan() {
		return proLinkMan;
	}
	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}
	public String getOfficeTel() {
		return officeTel;
	}
	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}
	public String getMobileTel() {
		return mobileTel;
	}
	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}
	public String getQqNumber() {
		return qqNumber;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getFax() {
		return fax;
	}
	public void setPmMonthScheduleBase_WFID(String pmMonthScheduleBase_WFID) {
		this.pmMonthScheduleBase_WFID = pmMonthScheduleBase_WFID;
	}
	public String getPmMonthScheduleBase_WFID() {
		return pmMonthScheduleBase_WFID;
	}
	public void setPmMonthScheduleBase_WFInst(int pmMonthScheduleBase_WFInst) {
		this.pmMonthScheduleBase_WFInst = pmMonthScheduleBase_WFInst;
	}
	public int getPmMonthScheduleBase_WFInst() {
		return pmMonthScheduleBase_WFInst;
	}
	public void setPmMonthScheduleBase_WPID(String pmMonthScheduleBase_WPID) {
		this.pmMonthScheduleBase_WPID = pmMonthScheduleBase_WPID;
	}
	public String getPmMonthScheduleBase_WPID() {
		return pmMonthScheduleBase_WPID;
	}
	public void setPmMonthScheduleBase_Awaiter(String pmMonthScheduleBase_Awaiter) {
		this.pmMonthScheduleBase_Awaiter = pmMonthScheduleBase_Awaiter;
	}
	public String getPmMonthScheduleBase_Awaiter() {
		return pmMonthScheduleBase_Awaiter;
	}
	public void setPmMonthScheduleBase_Handler(String pmMonthScheduleBase_Handler) {
		this.pmMonthScheduleBase_Handler = pmMonthScheduleBase_Handler;
	}
	public String getPmMonthScheduleBase_Handler() {
		return pmMonthScheduleBase_Handler;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getStime() {
		return stime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getEtime() {
		return etime;
	}
	
	
	
}
