/*
 * Holds ten distinct string constants prefixed bandai_sale_, one key per filter (kind, product
 * name, city, word, grade, size, mill, mill province, province) plus a URL.
 */
package com.torvivo.metalapp.entity;

public class BandaiSaleSelectMessage {
	/* 类型 */
	public static final String KID = "bandai_sale_kind";
	
	/* 品名 */
	public static final String SID = "bandai_sale_pm";
	
	/*城市*/
	public static final String CITY = "bandai_sale_city";
	
	/*词*/
	public static final String WORD = "bandai_sale_word";
	
	/*牌号*/
	public static final String CZ = "bandai_sale_cz";
	
	/*规格*/
	public static final String GG = "bandai_sale_gg";
	
	/*厂家*/
	public static final String MILL = "bandai_sale_gc";
	
	/*厂家所在省*/
	public static final String MILLPROVINCE = "bandai_sale_gcszs";
	
	/*所在省*/
	public static final String PROVINCE = "bandai_sale_province";
	
	/*地区选择 url*/
	public static final String URL="bandai_sale_url";
}
