/*
 * Row holder with three string fields, all null until set; unlike the entity beans beside it, it
 * does not implement Serializable.
 */
package com.torvivo.metalapp.entity;

/**
 * 简单列表的一行：id、标题、日期
 */
public class SimpleListItem {

	private String id;
	private String title;
	private String day;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
