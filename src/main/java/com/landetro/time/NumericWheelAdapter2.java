package com.landetro.time;

/**
 * Wheel adapter backed by a string array.
 */
public class NumericWheelAdapter2 implements WheelAdapter {


    /**
     * Items are kept as passed; getItemsCount reads this array, so it must not be null.
     */
    private String[] items;

    /**
     * Constructor
     *
     * @param items  the wheel items
     */
    public NumericWheelAdapter2(String[] items) {

        this.items = items;
    }

    /**
     * Constructor
     *
     * @param items    the wheel items
     * @param format      not used
     */
    public NumericWheelAdapter2(String[] items, String format) {

        this.items = items;
    }

    @Override
    public String getItem(int index) {
        // Indices outside 0 to length minus one give null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {

            return items[index];

        }
        return null;
    }

    @Override
    public int getItemsCount() {

        return items.length;
    }

    @Override
    public int getMaximumLength() {

        // Always 0, whatever the item lengths.
        return 0;
    }
}
