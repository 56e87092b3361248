/*
 * Serializable container for a boolean status and four Province lists: from1, from2, end1 and
 * end2. Each list starts as an empty ArrayList, so its getter returns a list rather than null
 * until a setter stores something else. Setters keep the caller's list itself, so later changes
 * the caller makes to it show through the model. Serializing the model also serializes every
 * Province in the lists, so those must be serializable too.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class YunshuPzModel implements Serializable {
	
	/**
	 * Fixed id keeps serialized models readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 81L;
	
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public ArrayList<Province> getFrom1() {
		return from1;
	}
	public void setFrom1(ArrayList<Province> from1) {
		this.from1 = from1;
	}
	public ArrayList<Province> getFrom2() {
		return from2;
	}
	public void setFrom2(ArrayList<Province> from2) {
		this.from2 = from2;
	}
	public ArrayList<Province> getEnd1() {
		return end1;
	}
	public void setEnd1(ArrayList<Province> end1) {
		this.end1 = end1;
	}
	public ArrayList<Province> getEnd2() {
		return end2;
	}
	public void setEnd2(ArrayList<Province> end2) {
		this.end2 = end2;
	}
	private boolean status = false;
	private ArrayList<Province> from1 = new ArrayList<Province>();
	private ArrayList<Province> from2 = new ArrayList<Province>();
	private ArrayList<Province> end1 = new ArrayList<Province>();
	private ArrayList<Province> end2 = new ArrayList<Province>();
	/**
	 * Static accessor that returns the serialVersionUID value, 81.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
