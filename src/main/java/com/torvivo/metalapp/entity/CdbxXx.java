/*
 * All five fields are strings that start empty, so a getter returns an empty string rather than
 * null until its setter runs. The amounts and days are kept as text and are never parsed or
 * checked here.
 */
package com.torvivo.metalapp.entity;

/**
 * 仓库受理信息
 * 
 * */
public class CdbxXx {

	private String acceptanceMin="";//最小受理量
	
	private String acceptanceMax="";//最大受理量
	
	private String phone="";//联系电话
	
	private String hzCityDay="";//杭州和同城提货日
	
	private String otherCityDay="";//外地提货日

	public String getAcceptanceMin() {
		return acceptanceMin;
	}

	public void setAcceptanceMin(String acceptanceMin) {
		this.acceptanceMin = acceptanceMin;
	}

	public String getAcceptanceMax() {
		return acceptanceMax;
	}

	public void setAcceptanceMax(String acceptanceMax) {
		this.acceptanceMax = acceptanceMax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHzCityDay() {
		return hzCityDay;
	}

	public void setHzCityDay(String hzCityDay) {
		this.hzCityDay = hzCityDay;
	}

	public String getOtherCityDay() {
		return otherCityDay;
	}

	public void setOtherCityDay(String otherCityDay) {
		this.otherCityDay = otherCityDay;
	}
	
	
}
