/*
 * Serializable tally of one vote option: the option label and its vote count, which starts at 0.
 */
package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 趋势预判的一个选项（涨、平、跌）及其票数
 */
public class Trend implements Serializable {

	private String type;
	private int votes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}
}
