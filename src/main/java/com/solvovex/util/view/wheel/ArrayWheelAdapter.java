/*
 * Serves a fixed array to the wheel picker, turning each element into its shown text with
 * toString().
 */
package com.solvovex.util.view.wheel;

/**
 * WheelAdapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			// Counts characters, not pixels; an empty array gives 0.
			max = Math.max(max, item.toString().length());
		}
		return max;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}
}
