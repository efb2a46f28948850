package com.lordenia.eshop.common.view;

/**
 * Told by a WheelView which item settled in its middle row.
 */
public abstract class OnWheelItemSelectedListener {

	public abstract void onItemSelected(int selectedIndex, String item);
}
