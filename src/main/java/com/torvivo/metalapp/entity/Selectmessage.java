/*
 * Mutable set of search criteria: kind, product name id, grade, size, mill city id, mill, region,
 * province id and a status. Strings start empty and the two ints start at 0, so an unset field
 * reads as an empty string or 0.
 */
package com.torvivo.metalapp.entity;

/**
 * 描    述：搜索条件实体类
 */
public class Selectmessage {
	/*类型*/
	private String kid = "";
	
	/*品名*/
	private int sid = 0;
	
	/*牌号*/
	private String mater = "";
	
	/*规格*/
	private String format = "";
	
	/**
	 * Id of the mill's city, kept apart from the mill name and set by its own setter.
	 */
	private String millscityid = "";
	
	/*厂家*/
	private String mill = "";
	
	/*地区*/
	private String city = "";
	

	/**
	 * Province id, held as a string.
	 */
	private String provinceid = "";
	
	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status = 0;
	
	public Selectmessage() {
		super();
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getMater() {
		return mater;
	}

	public void setMater(String mater) {
		this.mater = mater;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getMill() {
		return mill;
	}

	public void setMill(String mill) {
		this.mill = mill;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMillscityid() {
		return millscityid;
	}

	public void setMillscityid(String millscityid) {
		this.millscityid = millscityid;
	}
	
	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
