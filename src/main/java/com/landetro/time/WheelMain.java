package com.landetro.time;

import android.view.View;

import com.landetro.YDHZNew.R;

import java.util.Calendar;

/**
 * A date picker on the wheels year, month and day of the timepicker layout; getTime gives the
 * chosen date as "yyyy-MM-dd", or "yyyy-MM" when built without the day wheel. The day wheel holds
 * as many days as the chosen month has.
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	/**
	 * 屏幕高度，用于计算字体大小
	 **/
	public int screenheight;
	private View view;
	private WheelView wv_year, wv_month, wv_day;
	private final boolean hasDay;

	public WheelMain(View view) {
		this(view, false, true);
	}

	/**
	 * @param hasSelectTime whether hours and minutes are picked too; the layout offers no such
	 *            wheels, so only the date is
	 * @param hasDay whether the day is picked, or only the year and month
	 */
	public WheelMain(View view, boolean hasSelectTime, boolean hasDay) {
		this.view = view;
		this.hasDay = hasDay;
	}

	/**
	 * @Description: 初始化选择器, month counted from 0 as in Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter2(numbers(START_YEAR, END_YEAR)));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter2(numbers(1, 12)));
		wv_month.setCurrentItem(month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setVisibility(hasDay ? View.VISIBLE : View.GONE);
		setDays();
		wv_day.setCurrentItem(day - 1);
		WheelView.OnWheelChangedListener monthDays = new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays();
			}
		};
		wv_year.setOnWheelChangedListener(monthDays);
		wv_month.setOnWheelChangedListener(monthDays);
		// Integer division first, as in WheelMain2: a height of 1920 gives 19 * 4 = 76.
		int length = screenheight / 100 * 4;
		wv_day.TEXT_SIZE = length;
		wv_month.TEXT_SIZE = length;
		wv_year.TEXT_SIZE = length;
	}

	/** Fills the day wheel with the days of the chosen month, keeping the day where it can. */
	private void setDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(new NumericWheelAdapter2(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
	}

	private static String[] numbers(int from, int to) {
		String[] s = new String[to - from + 1];
		for (int i = 0; i < s.length; i++)
			s[i] = String.format("%02d", from + i);
		return s;
	}

	/**
	 * @Description: 获取选择结果
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(START_YEAR + wv_year.getCurrentItem()).append("-")
				.append(wv_month.getAdapter().getItem(wv_month.getCurrentItem()));
		if (hasDay)
			sb.append("-").append(wv_day.getAdapter().getItem(wv_day.getCurrentItem()));
		return sb.toString();
	}
}
