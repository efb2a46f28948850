/*
 * Shows one gift tab: it inflates item_send_gift_title into itself, shows a title and an optional
 * dot, and reports the position last passed to bind when the tab area is clicked. Before bind is
 * called, a click reports position 0.
 */
package com.lordenia.eshop.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

public final class SendGIftTitleView extends RelativeLayout implements
		View.OnClickListener {
	private TextView titleView;
	private ImageView pointView;
	private RelativeLayout tabView;
	private OnItemSelectListen itemSelectListener;
	private int position;

	public SendGIftTitleView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_send_gift_title,
				this);
		titleView = (TextView) findViewById(R.id.title);
		pointView = (ImageView) findViewById(R.id.point);
		tabView = (RelativeLayout) findViewById(R.id.tab);
		tabView.setOnClickListener(this);
	}

	public final void setOnItemSelectListener(OnItemSelectListen listener) {
		itemSelectListener = listener;
	}

	/**
	 * Shows the dot only when isShow is true and stores position for click callbacks. The title is
	 * coloured pink when selected and with the normal tab colour otherwise.
	 */
	public final void bind(String title, boolean isShow, int position,boolean isSelect) {
		titleView.setText(title);
		pointView.setVisibility(isShow ? VISIBLE : GONE);
		this.position = position;
		if (isSelect){
			titleView.setTextColor(getResources().getColor(R.color.pink));
		}else{
			titleView.setTextColor(getResources().getColor(R.color.text_gift_tab));
		}
	}

	@Override
	public final void onClick(View v) {
		// With no listener set, clicks are dropped.
		if (v.getId() == R.id.tab) {
			if (itemSelectListener != null) {
				itemSelectListener.onItemSelect(position);
			}
		}
	}

	public interface OnItemSelectListen {
		void onItemSelect(int position);
	}

}
