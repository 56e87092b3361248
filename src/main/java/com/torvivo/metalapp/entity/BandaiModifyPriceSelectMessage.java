/*
 * Holds string constants, each prefixed bandai_modifyprice_, usable as distinct keys for a mill
 * city, its id, a hidden key and a URL.
 */
package com.torvivo.metalapp.entity;

public class BandaiModifyPriceSelectMessage {
	/*产地*/
	public static final String MILLCITYID = "bandai_modifyprice_mill_city_id";
	public static final String MILL = "bandai_modifyprice_mill_city";
	/*用于隐藏的关键key*/
	public static final String KID = "bandai_modifyprice_gctj_kid";
	public static final String KEY = "bandai_modifyprice_key";
	public static final String URL="bandai_modifyprice_url";
}
