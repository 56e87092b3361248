/*
 * Mutable record of one transport entry with nineteen string fields: start and end city ids and
 * names, sites and other sites, weight, transport time and type, status, phone, client id, entry
 * id, product name, pid, pname and nameid. Each field starts as an empty string, and its getter
 * and setter only read or replace it, so an unset field reads as empty, not null. No value is
 * checked or converted.
 */
package com.torvivo.metalapp.entity;

public class YunshuCopy {
	private String phone="";
	private String endothersite="";
	/**
	 * Weight is kept as text.
	 */
	private String weight="";
	/**
	 * Start city name; scityid holds the matching id and is set by its own setter, so callers set
	 * both to keep them in step.
	 */
	private String scityname="";
	private String status="";
	/**
	 * End city name, paired with ecityid in the same way.
	 */
	private String ecityname="";
	private String startothersite="";
	private String nameid="";
	private String pid="";
	/**
	 * Transport time is kept as text.
	 */
	private String transporttime="";
	private String endsite="";
	private String scityid="";
	private String clientid="";
	private String id="";
	private String ecityid="";
	private String startsite="";
	private String pname="";
	private String transporttype="";
	private String productname="";
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEndothersite() {
		return endothersite;
	}
	public void setEndothersite(String endothersite) {
		this.endothersite = endothersite;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getScityname() {
		return scityname;
	}
	public void setScityname(String scityname) {
		this.scityname = scityname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEcityname() {
		return ecityname;
	}
	public void setEcityname(String ecityname) {
		this.ecityname = ecityname;
	}
	public String getStartothersite() {
		return startothersite;
	}
	public void setStartothersite(String startothersite) {
		this.startothersite = startothersite;
	}
	public String getNameid() {
		return nameid;
	}
	public void setNameid(String nameid) {
		this.nameid = nameid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getTransporttime() {
		return transporttime;
	}
	public void setTransporttime(String transporttime) {
		this.transporttime = transporttime;
	}
	public String getEndsite() {
		return endsite;
	}
	public void setEndsite(String endsite) {
		this.endsite = endsite;
	}
	public String getScityid() {
		return scityid;
	}
	public void setScityid(String scityid) {
		this.scityid = scityid;
	}
	public String getClientid() {
		return clientid;
	}
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEcityid() {
		return ecityid;
	}
	public void setEcityid(String ecityid) {
		this.ecityid = ecityid;
	}
	public String getStartsite() {
		return startsite;
	}
	public void setStartsite(String startsite) {
		this.startsite = startsite;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getTransporttype() {
		return transporttype;
	}
	public void setTransporttype(String transporttype) {
		this.transporttype = transporttype;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
}
