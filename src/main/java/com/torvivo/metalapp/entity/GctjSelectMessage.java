/*
 * Holds three distinct string key constants for a mill city, its id and a hidden kind key.
 */
package com.torvivo.metalapp.entity;

public class GctjSelectMessage {
	
	/*产地*/
	public static final String MILLCITYID = "mill_city_id";
	
	public static final String MILL = "mill_city";
	
	/*用于隐藏的关键key*/
	public static final String KID = "gctj_kid";
}
