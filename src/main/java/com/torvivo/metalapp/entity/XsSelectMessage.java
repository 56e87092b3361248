/*
 * Holds nine distinct string constants prefixed xs_, one key per search filter: kind, product
 * name, word, region, grade, size, mill, mill province and province.
 */
package com.torvivo.metalapp.entity;

public class XsSelectMessage {
	/*类型*/
	public static final String KID = "xs_kind";
	
	/*品名*/
	public static final String SID = "xs_pm";
	
	/*词*/
	public static final String WORD = "xs_word";
	
	/*地区*/
	public static final String CITY = "xs_city";
	
	/*牌号*/
	public static final String CZ = "xs_cz";
	
	/*规格*/
	public static final String GG = "xs_gg";
	
	/*厂家*/
	public static final String MILL = "xs_gc";
	
	/*厂家所在省*/
	public static final String MILLPROVINCE = "xs_gcszs";
	
	/*所在省*/
    public static final String PROVINCE = "xs_province";
}
