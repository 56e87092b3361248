package com.torvivo.metalapp.adapter.base;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
	/** Text of the item at index, or null when out of range. */
	public String getItem(int index);

	/** Id of the item at index. */
	public int getItemid(int index);

	public int getItemsCount();

	/** Longest item length in characters, or -1 when unknown. */
	public int getMaximumLength();
}
