/*
 * RecyclerView holder exposing icon, container and two text fields. The constructor only wraps the
 * item view, so the fields stay null until they are assigned elsewhere.
 */
package com.lordenia.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RecyclerItemViewHolder extends RecyclerView.ViewHolder{
	
	public ImageView icon;
	public RelativeLayout container;
	public TextView titleText;
	public TextView subtitleText;

	public RecyclerItemViewHolder(View itemView) {
		super(itemView);
	}
}
