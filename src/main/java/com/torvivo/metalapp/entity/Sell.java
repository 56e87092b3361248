/*
 * Serializable bean for one sale listing, filled through its setters. The fourteen text fields
 * start as "" rather than null, so a listing with unset fields can be shown or joined into text
 * without null checks, while the two int ids start at 0.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 出售信息（Sale.ashx?type=list 和 flagships.ashx?Type=departmentsale 的一条）
 */
public class Sell implements Serializable {

	private int id;
	private int uid;
	/**
	 * The "" defaults cover only fields that were never set: each setter stores its argument as
	 * given, so passing null still leaves the field null.
	 */
	private String kind = "";
	private String mills = "";
	private String date = "";
	private String material = "";
	private String specification = "";
	/**
	 * Stock and price stay as the strings received, so any sorting or arithmetic on them needs
	 * parsing by the caller.
	 */
	private String stock = "";
	private String price = "";
	private String company = "";
	private String vipNo = "";
	private String places = "";
	private String phone = "";
	private String vipdj = "";
	private String status = "";
	private String warehouse = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMills() {
		return mills;
	}

	public void setMills(String mills) {
		this.mills = mills;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getVipNo() {
		return vipNo;
	}

	public void setVipNo(String vipNo) {
		this.vipNo = vipNo;
	}

	public String getPlaces() {
		return places;
	}

	public void setPlaces(String places) {
		this.places = places;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getVipdj() {
		return vipdj;
	}

	public void setVipdj(String vipdj) {
		this.vipdj = vipdj;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
}
