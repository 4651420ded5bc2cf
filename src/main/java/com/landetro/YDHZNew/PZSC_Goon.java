/*
 * Continues an existing patrol. open() takes id, name and start time from the ROWS record and
 * starts location reporting directly, without calling StartXHJL.
 */
package com.landetro.YDHZNew;

import com.landetro.model.DZF2;

/**
 * 继续巡河：给定的未结束记录(ROWS)，不再新开记录
 */
public class PZSC_Goon extends PZSC {
	public static PZSC_Goon list_Act = null;

	@Override
	protected void open() {
		list_Act = this;
		DZF2 record = (DZF2) getIntent().getSerializableExtra("ROWS");
		id = record.getPmodel().getId();
		Name = record.getPmodel().getPreceiptCode();
		t4.setText(record.getPmodel().getStime());
		startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list_Act == this) {
			list_Act = null;
		}
	}
}
