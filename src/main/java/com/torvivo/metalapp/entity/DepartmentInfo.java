/*
 * Every field is static, so all code reading this class shares one set of contact values.
 */
package com.torvivo.metalapp.entity;

/**
 * 描    述：联系人信息实体类
 */
public class DepartmentInfo {

	public static String id;

	public static String typeid;

	public static String clientID;
	public static String name;
	public static String phone;
	public static String time;
}
