/*
 * Serializable price card that groups name, market city, time, material and specification with a
 * list of per-mill Listshop quotes.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新行情的一条价格卡片：品名、市场、时间、材质、规格及各钢厂报价
 */
public class Shop implements Serializable {

	private String name;
	private String city;
	private String time;
	private String material;
	private String specification;
	/**
	 * Created once and returned as the same list by getListShop, with no setter, so a parser fills
	 * a card by adding to that list and it is never null.
	 */
	private List<Listshop> listShop = new ArrayList<Listshop>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public List<Listshop> getListShop() {
		return listShop;
	}
}
