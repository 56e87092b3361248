/*
 * Holder for one wheel group: a parent name plus child names and ids, which are paired by index.
 */
package com.torvivo.metalapp.entity;

/**
 * 滚轮选择的一组数据：上级名称、下级名称及其 id
 */
public class ChooseW {

	private String city;
	private String[] cname;
	private int[] id;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String[] getCname() {
		return cname;
	}

	public void setCname(String[] cname) {
		this.cname = cname;
	}

	public int[] getId() {
		return id;
	}

	public void setId(int[] id) {
		this.id = id;
	}
}
