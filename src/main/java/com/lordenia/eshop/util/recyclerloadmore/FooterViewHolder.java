/*
 * Wraps the footer's container view. It keeps only the view passed to the base ViewHolder.
 */
package com.lordenia.eshop.util.recyclerloadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ｛Footer视图｝
 */
final class FooterViewHolder extends RecyclerView.ViewHolder {

	/**
	 * ｛Footer构造器｝
	 * 
	 * @param adapter
	 * @param view
	 */
	public FooterViewHolder(LoadMoreAdapter adapter,View view) {
		super(view);
	}
}
