/*
 * Holds an SLZZFJ_FileName and SLZZFJ_FullName pair as a serializable bean with plain accessors;
 * JDSJZ_Bean carries fields under the same two names.
 */
package com.landetro.model;

import java.io.Serializable;

public class DocList implements Serializable {
	private String SLZZFJ_FileName;
	private String SLZZFJ_FullName;
	public String getSLZZFJ_FileName() {
		return SLZZFJ_FileName;
	}
	public void setSLZZFJ_FileName(String sLZZFJ_FileName) {
		SLZZFJ_FileName = sLZZFJ_FileName;
	}
	public String getSLZZFJ_FullName() {
		return SLZZFJ_FullName;
	}
	public void setSLZZFJ_FullName(String sLZZFJ_FullName) {
		SLZZFJ_FullName = sLZZFJ_FullName;
	}
}
