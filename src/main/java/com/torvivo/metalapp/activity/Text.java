/*
 * Holds one method that reads the current system time and discards it.
 */
package com.torvivo.metalapp.activity;

public class Text {

	public void set(){
		System.currentTimeMillis();
	}
	
}
