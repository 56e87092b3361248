/*
 * Serializable record for one flagship department row. String fields start as "" rather than null,
 * and int fields default to 0, so a partly filled object still returns usable values.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 旗舰店部门（flagships.ashx?Type=departments 的一条）
 */
public class Flagships implements Serializable {

	private int id;
	/**
	 * Getters return "" until a setter runs. A setter given null makes the getter return null.
	 */
	private String name = "";
	private String pic = "";
	private int salenum;
	private int wantednum;
	private String lastPublishTime = "";
	private String phone = "";
	private int clientID;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSalenum() {
		return salenum;
	}

	public void setSalenum(int salenum) {
		this.salenum = salenum;
	}

	public int getWantednum() {
		return wantednum;
	}

	public void setWantednum(int wantednum) {
		this.wantednum = wantednum;
	}

	public String getLastPublishTime() {
		return lastPublishTime;
	}

	public void setLastPublishTime(String lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getClientID() {
		return clientID;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}
}
