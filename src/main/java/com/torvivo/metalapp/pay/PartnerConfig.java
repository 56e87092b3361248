/*
 * Holds payment account settings as static string constants: partner and seller IDs, the merchant
 * RSA private key, Alipay's public key and a plugin file name.
 */
package com.torvivo.metalapp.pay;

/**
 * 重要：partner和seller申请支付宝账号后即可获得，作为partner和seller账号身份识别
 * 
 */
public class PartnerConfig {
	/**
	 * 合作伙伴ID
	 */
	public static final String PARTNER = "YOUR_PARTNER_ID";

	/**
	 * 收款支付宝用户ID
	 */
	public static final String SELLER = "YOUR_SELLER_ID";

	/**
	 * 商户私钥
	 */
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * 阿里的公钥
	 */
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcCmItG6HzbAbt3ooLv3/uapsvKmM8d+80Nty8E8DO5FrWMaL+ptUTiqJyDMiIv/l3jDEa/Ujoiify6Y6EgpfKtguOqurWcG57mDkVB3Mmr3hfsXukbQzBpyxRP9nSolu44vOGWcHz6W0OyLt0W7X80JP7wSFHJX/6shtwHwtVrwIDAQAB";

	/**
	 * Compile-time constants like this are inlined into calling classes, so changing one means
	 * recompiling those callers.
	 */
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
