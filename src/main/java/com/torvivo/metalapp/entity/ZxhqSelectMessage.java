/*
 * Holds string key constants prefixed zxhq_ for a kind and a region.
 */
package com.torvivo.metalapp.entity;

public class ZxhqSelectMessage {
	/*类型*/
	public static final String KID = "zxhq_kid";
	/*地区*/
	public static final String CITY = "zxhq_city";
	
	/**
	 * THREEKID and THREECITY repeat the strings of KID and CITY, so both names reach the same
	 * entry.
	 */
	public static final String THREEKID = "zxhq_kid";
	public static final String THREECITY = "zxhq_city";
}
