/*
 * Read-only row with no setters, so its fields are filled by reflection, as Gson does.
 */
package com.landetro.model;

/**
 * 巡桩统计一行（JZXS_TJ 应答 data 数组的元素，Gson 按字段名取值）。
 */
public class XZTJ_Bean {
	private String JZ_MC; // 界桩名称
	private String JZ_GCMC; // 河道名称
	private String JZHZ_PName; // 巡桩员
	/**
	 * The counts are text, so summing or comparing them needs parsing, and a missing count stays
	 * null.
	 */
	private String JZXS_MustCount; // 应巡次数
	private String JZXS_Count; // 已巡次数

	public String getJZ_MC() {
		return JZ_MC;
	}

	public String getJZ_GCMC() {
		return JZ_GCMC;
	}

	public String getJZHZ_PName() {
		return JZHZ_PName;
	}

	public String getJZXS_MustCount() {
		return JZXS_MustCount;
	}

	public String getJZXS_Count() {
		return JZXS_Count;
	}
}
