/*
 * Serializable province record. Its city list starts empty and getCity returns that same list, so
 * callers fill it by adding to the returned list, as there is no setter.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其下的城市
 */
public class Province implements Serializable {

	private int id;
	private String name;
	private List<City> city = new ArrayList<City>();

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

	public List<City> getCity() {
		return city;
	}
}
