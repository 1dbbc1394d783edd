/*
 * Stand-in for the maker's bean utilities (com.fs.bean.util.BeanUtility): the current date and
 * time, time parsing and comparing, and the Thai text shift between the single-byte native form
 * the database keeps (TIS-620 bytes held as chars 0xA1 to 0xFB) and Unicode (0x0E01 to 0x0E5B).
 */
package com.fs.bean.util;

import java.sql.Date;
import java.sql.Time;

public class BeanUtility {

	private static final int THAI_SHIFT = 0x0D60;

	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	public static Time getCurrentTime() {
		return new Time(System.currentTimeMillis());
	}

	/** yyyyMMdd becomes dd/MM/yyyy; any other text comes back as it is. */
	public static String getDMY(String ymd) {
		if (ymd == null || ymd.length() != 8)
			return ymd;
		return ymd.substring(6, 8) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4);
	}

	/** Reads HH:mm:ss or HH:mm; null or unreadable text gives null. */
	public Time parseTime(String value) {
		if (value == null)
			return null;
		try {
			String text = value.trim();
			return Time.valueOf(text.length() == 5 ? text + ":00" : text);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	/** Compares the times of day; a null time comes first. */
	public int compareTime(Time first, Time second) {
		if (first == null || second == null)
			return first == second ? 0 : (first == null ? -1 : 1);
		return first.toString().compareTo(second.toString());
	}

	private static String shift(String text, int from, int to, int by) {
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder(text);
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			if (c >= from && c <= to)
				result.setCharAt(i, (char) (c + by));
		}
		return result.toString();
	}

	public static String nativeToUnicode(String text) {
		return shift(text, 0xA1, 0xFB, THAI_SHIFT);
	}

	public static String unicodeToNative(String text) {
		return shift(text, 0x0E01, 0x0E5B, -THAI_SHIFT);
	}
}
