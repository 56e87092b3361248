/*
 * Two static flags shared by all code in the app, both false at start.
 */
package com.torvivo.metalapp.entity;

public class ScreenOrientation {
	//刷新状态
	public static boolean flag=false; 
	
	/*显示当前fragment的按钮：刷新，通信录，行情设置*/
	public static boolean removeFlag=false; 
}
