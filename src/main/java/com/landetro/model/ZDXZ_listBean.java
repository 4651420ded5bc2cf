/*
 * Nested holders mirror one reply: a list of items, each with a stake block, a patroller block,
 * time, place and remark text, and an attachment list. The nested classes are static and
 * Serializable, so a single item can go into a Bundle by itself. The outer wrapper is not
 * Serializable, so it cannot.
 */
package com.landetro.model;

import java.io.Serializable;
import java.util.List;

/**
 * 巡桩记录列表（JZXS_List 的应答）：data 为巡桩记录，每条带界桩、巡桩员和附件。
 */
public class ZDXZ_listBean {
	/**
	 * Null until set or filled, so check it before iterating.
	 */
	private List<DataItem> data;

	public List<DataItem> getData() {
		return data;
	}

	public void setData(List<DataItem> data) {
		this.data = data;
	}

	/** 一次巡桩 */
	public static class DataItem implements Serializable {
		/**
		 * Null when the item carries no such block. Any type reachable from a DataItem must stay
		 * Serializable, or serializing the item throws NotSerializableException.
		 */
		private JzInfo jzInfo;
		private HzInfo hzInfo;
		private String JZXS_WHSJ; // 巡桩时间
		private String JZXS_WZ; // 位置
		private String JZXS_BZ; // 备注
		/**
		 * Each element holds only a full file name, and the list stays null unless set.
		 */
		private List<FjListItem> fjList;

		public JzInfo getJzInfo() {
			return jzInfo;
		}

		public void setJzInfo(JzInfo jzInfo) {
			this.jzInfo = jzInfo;
		}

		public HzInfo getHzInfo() {
			return hzInfo;
		}

		public void setHzInfo(HzInfo hzInfo) {
			this.hzInfo = hzInfo;
		}

		public String getJZXS_WHSJ() {
			return JZXS_WHSJ;
		}

		public void setJZXS_WHSJ(String JZXS_WHSJ) {
			this.JZXS_WHSJ = JZXS_WHSJ;
		}

		public String getJZXS_WZ() {
			return JZXS_WZ;
		}

		public void setJZXS_WZ(String JZXS_WZ) {
			this.JZXS_WZ = JZXS_WZ;
		}

		public String getJZXS_BZ() {
			return JZXS_BZ;
		}

		public void setJZXS_BZ(String JZXS_BZ) {
			this.JZXS_BZ = JZXS_BZ;
		}

		public List<FjListItem> getFjList() {
			return fjList;
		}

		public void setFjList(List<FjListItem> fjList) {
			this.fjList = fjList;
		}
	}

	/** 界桩 */
	public static class JzInfo implements Serializable {
		private String JZ_MC; // 界桩名称
		private String JZ_GCMC; // 河道名称
		private String JZ_AB; // 岸别
		private String JZ_JD; // 街道
		private String JZ_SQ; // 社区

		public String getJZ_MC() {
			return JZ_MC;
		}

		public void setJZ_MC(String JZ_MC) {
			this.JZ_MC = JZ_MC;
		}

		public String getJZ_GCMC() {
			return JZ_GCMC;
		}

		public void setJZ_GCMC(String JZ_GCMC) {
			this.JZ_GCMC = JZ_GCMC;
		}

		public String getJZ_AB() {
			return JZ_AB;
		}

		public void setJZ_AB(String JZ_AB) {
			this.JZ_AB = JZ_AB;
		}

		public String getJZ_JD() {
			return JZ_JD;
		}

		public void setJZ_JD(String JZ_JD) {
			this.JZ_JD = JZ_JD;
		}

		public String getJZ_SQ() {
			return JZ_SQ;
		}

		public void setJZ_SQ(String JZ_SQ) {
			this.JZ_SQ = JZ_SQ;
		}
	}

	/** 巡桩员 */
	public static class HzInfo implements Serializable {
		/**
		 * Only the name is kept here, because a reflective filler such as Gson skips reply fields
		 * that have no matching Java field.
		 */
		private String JZHZ_PName;

		public String getJZHZ_PName() {
			return JZHZ_PName;
		}

		public void setJZHZ_PName(String JZHZ_PName) {
			this.JZHZ_PName = JZHZ_PName;
		}
	}

	/** 巡桩附件 */
	public static class FjListItem implements Serializable {
		private String JZXSFJ_FullName;

		public String getJZXSFJ_FullName() {
			return JZXSFJ_FullName;
		}

		public void setJZXSFJ_FullName(String JZXSFJ_FullName) {
			this.JZXSFJ_FullName = JZXSFJ_FullName;
		}
	}
}
