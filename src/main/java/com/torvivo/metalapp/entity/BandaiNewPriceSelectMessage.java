/*
 * Holds string key constants prefixed bandai_newprice_.
 */
package com.torvivo.metalapp.entity;

public class BandaiNewPriceSelectMessage {
	/*用于隐藏的关键key*/
	public static final String SID = "bandai_newprice_kid";
	public static final String CITY = "bandai_newprice_city";
	public static final String URL="bandai_newprice_url";
	
	/**
	 * THREECITY and THREEKID hold the same strings as CITY and SID, so either name reaches the
	 * same entry.
	 */
	public static final String THREECITY="bandai_newprice_city";
	public static final String THREEKID="bandai_newprice_kid";
	
}
