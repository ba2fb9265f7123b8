/*
 * Returns true for null or empty strings; ApplicationImpl uses it to decide whether a stored file
 * prefix exists.
 */
package com.tw.garrobex.utils;

/**
 *
 * textview 工具类
 */
public class Textviews {

	public static boolean isNull(String name) {

		return name ==null || name.equals("") ||name.length()==0;
	}

}
