/*
 * Plain holder with public fields for one timeline entry's start time, end time and label text.
 */
package com.torvivo.metalapp.choosedate;

/**
 * 时间轴上一项的取值：开始、结束时间和显示的文字（TimeView.setVals 读取）。
 */
public class TimeObject {
	public long startTime;
	public long endTime;
	public String timeText;

	public TimeObject(long startTime, long endTime, String timeText) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.timeText = timeText;
	}
}
