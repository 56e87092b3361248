/*
 * Holds one fixed HTTPS server address as a shared static constant.
 */
package com.torvivo.metalapp.pay;

public class Constant {

	public Constant() {
		
	}

	public final static String server_url = "https://msp.alipay.com/x.htm";
}
