/*
 * Converts a java.util.Date to java.sql.Date with the same millisecond value; null input throws.
 */
package com.cc.db.util;

public class DateUtil {

	public static java.sql.Date toSQLDate(java.util.Date date) {
		return new java.sql.Date(date.getTime());
	}

}
