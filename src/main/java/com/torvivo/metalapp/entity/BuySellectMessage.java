/*
 * Holds nine distinct string constants prefixed buy_, one key per search filter: kind, product
 * name, word, region, grade, size, mill, mill province and province.
 */
package com.torvivo.metalapp.entity;

public class BuySellectMessage {
	/*类型*/
		public static final String KID = "buy_kind";
		/*品名*/
		public static final String SID = "buy_pm";
		
		/*词*/
		public static final String WORD = "buy_word";
		
		
		/*地区*/
		public static final String CITY = "buy_city";
		
		/*牌号*/
		public static final String CZ = "buy_cz";
		
		/*规格*/
		public static final String GG = "buy_gg";
		
		/*厂家*/
		public static final String MILL = "buy_gc";
		/*厂家所在省*/
		public static final String MILLPROVINCE = "buy_gcszs";
		
		/*所在省*/
		public static final String PROVINCE = "buy_province";
}
