/*
 * Stand-in for the maker's formatter (com.fs.bean.util.BeanFormat): numbers and dates written by
 * pattern.
 */
package com.fs.bean.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BeanFormat {

	public String formatDecimal(Object value, String pattern) {
		return value == null ? "" : new DecimalFormat(pattern).format(value);
	}

	public String formatDate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
