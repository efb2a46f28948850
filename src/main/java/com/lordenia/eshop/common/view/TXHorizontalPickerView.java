package com.lordenia.eshop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of the adapter's views that scrolls sideways. Its only child is the row
 * holding one view per adapter item, in adapter order.
 */
public class TXHorizontalPickerView extends HorizontalScrollView implements Runnable {

	private final LinearLayout row;
	private int selectedIndex;

	public TXHorizontalPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	/**
	 * Scrolls so the item at index sits in the middle of the strip, as far as the ends allow.
	 */
	public void setSelection(int index) {
		if (index >= 0 && index < row.getChildCount()) {
			selectedIndex = index;
			// Posted so the positions are known once the strip has been laid out.
			post(this);
		}
	}

	@Override
	public void run() {
		View item = row.getChildAt(selectedIndex);
		smoothScrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
	}

	public void setSelectedIndex(int index) {
		setSelection(index);
	}
}
