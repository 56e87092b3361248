/*
 * Holds nine distinct string constants prefixed flagship_sale_, one key per filter: kind, product
 * name, word, region, grade, size, mill, mill province and province.
 */
package com.torvivo.metalapp.entity;

public class FlagshipSaleSelectMessage {

	
	/*类型*/
	public static final String KID = "flagship_sale_kind";
	
	/*品名*/
	public static final String SID = "flagship_sale_pm";
	
	/*词*/
	public static final String WORD = "flagship_sale_word";
	
	/*地区*/
	public static final String CITY = "flagship_sale_city";
	
	/*牌号*/
	public static final String CZ = "flagship_sale_cz";
	
	/*规格*/
	public static final String GG = "flagship_sale_gg";
	
	/*厂家*/
	public static final String MILL = "flagship_sale_gc";
	
	/*厂家所在省*/
	public static final String MILLPROVINCE = "flagship_sale_gcszs";
	
	/*所在省*/
    public static final String PROVINCE = "flagship_sale_province";
}
