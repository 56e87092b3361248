/*
 * Defines integer request codes, each offset from one shared base value.
 */
package com.torvivo.metalapp.pay;

public final class AlixId {
	
	public static final int BASE_ID				= 0;
	
	public static final int RQF_PAY				= BASE_ID + 1;
	
	/**
	 * 检查支付插件
	 */
	public static final int RQF_INSTALL_CHECK	= BASE_ID + 2;
	
}
