/*
 * Plain serializable holder for one mill's quote inside a Shop price card. Price and change are
 * kept as raw strings, so nothing is parsed here.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 一家钢厂的报价：钢厂、价格、涨跌（"+n" 涨，"-n" 跌，"0" 平）
 */
public class Listshop implements Serializable {

	private String mills;
	private String price;
	private String compare;

	public String getMills() {
		return mills;
	}

	public void setMills(String mills) {
		this.mills = mills;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCompare() {
		return compare;
	}

	public void setCompare(String compare) {
		this.compare = compare;
	}
}
