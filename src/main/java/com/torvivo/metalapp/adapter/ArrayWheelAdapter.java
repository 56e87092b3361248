/*
 * Supplies a wheel widget with display text taken from an array of items, plus optional integer
 * ids kept parallel to the items by index. Each item is shown through its toString. Indexes
 * outside the array give null text and id 0 instead of throwing. The length value is passed
 * through unchanged as the maximum length reported to the wheel, and DEFAULT_LENGTH of -1 is used
 * when none is given.
 */
package com.torvivo.metalapp.adapter;

import com.torvivo.metalapp.adapter.base.WheelAdapter;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	// items
	private T items[];
	/**
	 * The two-argument constructor sets this to the same array as items.
	 */
	private T itemsid[];
	/**
	 * Read by getItemid at the same index as items, so both arrays must stay in the same order.
	 */
	private int ids[];
	// length
	private int length;
	
	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(T items[], int length) {
		this.items = items;
		this.itemsid = items;
		this.length = length;
	}
	public ArrayWheelAdapter(T items[], int length,int ids[]) {
		this.items = items;
		this.ids = ids;
		this.length = length;
	}

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(T items[],int[] ids) {
		// With no length given, the maximum length is DEFAULT_LENGTH, which is -1.
		this(items, DEFAULT_LENGTH,ids);
	}

	// Constructor
	public ArrayWheelAdapter(T items[]) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// With 3 items, indexes 0 to 2 return text, and 3 or -1 return null.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemid(int index) {
		// Outside the ids range this returns 0, so an out-of-range index looks the same as a real
		// id of 0.
		if (index >= 0 && index < ids.length) {
			return ids[index];
		}
		return 0;
	}

	@Override
	public int getItemsCount() {
		// The count follows items, not ids.
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}

	
	public T[] getItems() {
		return items;
	}
	public void setItems(T[] items) {
		this.items = items;
	}
	/**
	 * Replaces both arrays together so that item i and id i stay paired.
	 */
	public void setItems(T[] items, int[] ids) {
		this.items = items;
		this.ids = ids;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public T[] getItemsid() {
		return itemsid;
	}
	public void setItemsid(T[] itemsid) {
		this.itemsid = itemsid;
	}
	public int[] getIds() {
		return ids;
	}
	public void setIds(int[] ids) {
		this.ids = ids;
	}
	
	
}
