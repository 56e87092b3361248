/*
 * Serializable kind record with an id, a name and a Kindshop list. The list starts empty and has
 * no setter, so callers fill the returned list.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品种及其下的品名
 */
public class Kind implements Serializable {

	private int id;
	private String name;
	private List<Kindshop> kindshop = new ArrayList<Kindshop>();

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

	public List<Kindshop> getKindshop() {
		return kindshop;
	}
}
