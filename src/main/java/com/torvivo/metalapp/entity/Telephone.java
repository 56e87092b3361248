/*
 * Serializable pair of a user id and a phone number; the number starts as "" rather than null.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 联系电话：对方用户id和号码
 */
public class Telephone implements Serializable {

	private int id;
	private String phone = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
