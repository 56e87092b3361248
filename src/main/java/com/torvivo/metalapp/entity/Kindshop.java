/*
 * Serializable id and name pair, kept in a Kind's kindshop list.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 品种下的品名
 */
public class Kindshop implements Serializable {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
