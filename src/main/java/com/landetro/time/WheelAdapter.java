package com.landetro.time;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {
	/** The item's text, or null outside 0 to getItemsCount() - 1. */
	String getItem(int index);

	int getItemsCount();

	/** The longest item's length, 0 when unknown. */
	int getMaximumLength();
}
