package com.landetro.View;

/**
 * Told by RefreshListView when the user pulls the list down past its header (onRefresh) and when
 * the list reaches its last row (onLoadMoring). Either way the listener calls onRefreshFinish once
 * its data is in.
 */
public interface OnRefreshListener {
	void onRefresh();

	void onLoadMoring();
}
