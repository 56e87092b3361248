/*
 * Holds nine distinct string constants prefixed flagship_purchases_, one key per search filter:
 * kind, product name, word, region, grade, size, mill, mill province and province.
 */
package com.torvivo.metalapp.entity;

public class FlagshipPurchasesSelectMessage {

	
	/*类型*/
	public static final String KID = "flagship_purchases_kind";
	
	/*品名*/
	public static final String SID = "flagship_purchases_pm";
	
	/*词*/
	public static final String WORD = "flagship_purchases_word";
	
	/*地区*/
	public static final String CITY = "flagship_purchases_city";
	
	/*牌号*/
	public static final String CZ = "flagship_purchases_cz";
	
	/*规格*/
	public static final String GG = "flagship_purchases_gg";
	
	/*厂家*/
	public static final String MILL = "flagship_purchases_gc";
	
	/*厂家所在省*/
	public static final String MILLPROVINCE = "flagship_purchases_gcszs";
	
	/*所在省*/
    public static final String PROVINCE = "flagship_purchases_province";
}
