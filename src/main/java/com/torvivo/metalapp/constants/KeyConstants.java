/*
 * Collects the string keys under which entity fields are stored; each is a compile-time constant,
 * so callers get the literal copied in when they compile.
 */
package com.torvivo.metalapp.constants;

/**
 * 所有储存实体对象的key常量。
 */
public class KeyConstants {
	public static final String HEIGHT = "height";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String VIP_TIME = "vip_time";
	public static final String USER_ID = "user_id";
	/**
	 * From here on several constant names differ from their key text, such as USER_DATE holding
	 * expiredDate, so search stored data by the string value, not the name.
	 */
	public static final String USER_PHONE = "phone";
	public static final String USER_VIPID = "vipid";
	public static final String USER_VERIFIED = "verified";
	public static final String USER_SEX = "sex";
	public static final String USER_DJ = "vipdj";
	public static final String USER_ZX = "zx";
	public static final String USER_DATE = "expiredDate";
	public static final String USER_RZ = "rz";
	/**
	 * The push keys keep the push_ prefix in their values as well as their names.
	 */
	public static final String PUSH_USERID = "push_user_id";
	public static final String PUSH_APPID = "push_appid";
	public static final String PUSH_CHANNELID = "push_channel_id";
	public static final String PUSH_HAVE_UP = "push_have_up";
	public static final String WIDTH = "width";
	public static final String TYPE = "type";
	public static final String PATH = "path";
	public static final String URL = "url";
	public static final String NAME = "name";
	public static final String VALUE = "value";


}
