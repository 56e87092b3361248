/*
 * Holds ten string constants, each prefixed bandai_purchases_, one key per filter (kind, product
 * name, city, word, grade, size, mill, mill province, province) plus a URL. All ten values are
 * distinct, so no two filters share a key.
 */
package com.torvivo.metalapp.entity;

public class BandaiPurchasesSelectMessage {
	/* 类型 */
	public static final String KID = "bandai_purchases_kind";
	
	/* 品名 */
	public static final String SID = "bandai_purchases_pm";
	
	/*城市*/
	public static final String CITY = "bandai_purchases_city";
	
	/*词*/
	public static final String WORD = "bandai_purchases_word";
	
	/*牌号*/
	public static final String CZ = "bandai_purchases_cz";
	
	/*规格*/
	public static final String GG = "bandai_purchases_gg";
	
	/*厂家*/
	public static final String MILL = "bandai_purchases_gc";
	
	/*厂家所在省*/
	public static final String MILLPROVINCE = "bandai_purchases_gcszs";
	
	/*所在省*/
	public static final String PROVINCE = "bandai_purchases_province";
	
	/*地区选择 url*/
	public static final String URL="bandai_purchases_url";
}
