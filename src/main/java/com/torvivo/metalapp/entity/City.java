/*
 * Serializable city record with an id, a name and a Mills list. The list starts empty and has no
 * setter, so callers add to the returned list.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市及其下的钢厂
 */
public class City implements Serializable {

	private int id;
	private String name;
	private List<Mills> mills = new ArrayList<Mills>();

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

	public List<Mills> getMills() {
		return mills;
	}
}
