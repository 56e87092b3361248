/*
 * Serializable record with an id, body text, a status held both as an int and as a string, and a
 * time string. The ints start at -1 and the strings start empty until set.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

public class GB_IndustryInfosItem implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable while the class stays compatible; changing
	 * it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	
	private int _id = -1;
	private String _body = "";
	private String _statusStr = "";
	private int _status = -1;
	private String _time = "";
	
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public String getBody() {
		return _body;
	}
	public void setBody(String body) {
		this._body = body;
	}
	public String getStatusStr() {
		return _statusStr;
	}
	public void setStatusStr(String statusStr) {
		this._statusStr = statusStr;
	}
	public int getStatus() {
		return _status;
	}
	public void setStatus(int status) {
		this._status = status;
	}
	public String getTime() {
		return _time;
	}
	public void setTime(String time) {
		this._time = time;
	}
}
