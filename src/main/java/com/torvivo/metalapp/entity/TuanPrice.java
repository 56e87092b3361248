/*
 * Holds two strings, dun and price, each empty until its setter runs; the constructor adds nothing
 * beyond these defaults.
 */
package com.torvivo.metalapp.entity;

/**
 * 
 * 团购明细
 * */
public class TuanPrice {

	public TuanPrice(){
		
	}
	private  String  dun="";
	private  String  price="";
	public String getDun() {
		return dun;
	}
	public void setDun(String dun) {
		this.dun = dun;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
}
