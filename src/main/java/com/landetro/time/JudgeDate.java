package com.landetro.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tells whether a text is a date written in a pattern.
 */
public class JudgeDate {
	/** True when the whole text parses with the pattern, with no field out of range. */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		try {
			return date != null && f.format(f.parse(date)).equals(date);
		} catch (ParseException e) {
			return false;
		}
	}
}
