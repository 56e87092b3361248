/*
 * Holds five distinct string key constants prefixed cangchu_ for warehouse filters.
 */
package com.torvivo.metalapp.entity;

public class CchuSelectMessage {
	/* 产品种类 */
	public static final String KIND = "cangchu_kind";
	
	/* 仓库所在省份 */
	public static final String PROVINCE = "cangchu_province";
	
	/*用于隐藏的province*/
	public static final String PROVINCEALL = "cangchu_allplace";
	
	/*仓库名称*/
	public static final String NAME = "cangchu_name";
	
	/*仓库提单*/
	public static final String YSFS = "cangchu_ysfs";
}
