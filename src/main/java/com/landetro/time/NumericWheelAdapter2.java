package com.landetro.time;

/**
 * Wheel adapter backed by a string array.
 */
public class NumericWheelAdapter2 implements WheelAdapter {


    /**
     * Items are kept as passed; getItemsCount reads this array, so it must not be null.
     */
    private String[] minValue;

    /**
     * Constructor
     *
     * @param minValue  the wheel items
     */
    public NumericWheelAdapter2(String[] minValue) {

        this.minValue = minValue;
    }

    /**
     * Constructor
     *
     * @param minValue    the wheel items
     * @param format      not used
     */
    public NumericWheelAdapter2(String[] minValue, String format) {

        this.minValue = minValue;
    }

    @Override
    public String getItem(int index) {
        // Indices outside 0 to length minus one give null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {

            return minValue[index];

        }
        return null;
    }

    @Override
    public int getItemsCount() {

        return minValue.length;
    }

    @Override
    public int getMaximumLength() {

        // Always 0, whatever the item lengths.
        return 0;
    }
}
