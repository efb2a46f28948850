/*
 * Handles taps on the price options of VideoChatPriceActivity so that one option at a time is
 * highlighted. The previously selected view goes back to the white-red background and red text,
 * and its side margins are doubled back. The tapped view gets the red-white background, white text
 * and halved margins, and its Integer tag becomes selectedTag.
 */
package com.lordenia.eshop.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

final class VideoChatPriceClickListener implements View.OnClickListener {
	private VideoChatPriceActivity videoChatPriceActivity;
	private VideoChatPriceClickListener(VideoChatPriceActivity videoChatPriceActivity) {
		this.videoChatPriceActivity = videoChatPriceActivity;
	}
	VideoChatPriceClickListener(VideoChatPriceActivity videoChatPriceActivity, byte marker) {
		this(videoChatPriceActivity);
	}
	@Override
	public void onClick(View view) {
		// Restore the previous selection's look and margins
		if (videoChatPriceActivity.selectedView != null) {
			videoChatPriceActivity.selectedView.setBackgroundResource(R.drawable.circle_bg_white_red);
			((TextView)(videoChatPriceActivity.selectedView.findViewById(R.id.data_video_price)))
			.setTextColor(videoChatPriceActivity.getResources().getColor(R.color.red));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoChatPriceActivity.selectedView.getLayoutParams();
			// Doubling reverses the halving done at selection, so a margin of 20 that became 10
			// returns to 20.
			params.leftMargin = params.leftMargin <<1;
			params.rightMargin = params.rightMargin <<1;
			videoChatPriceActivity.selectedView.setLayoutParams(params);
		}
		videoChatPriceActivity.selectedView = view;
		view.setBackgroundResource(R.drawable.circle_bg_red_white);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = params.leftMargin / 2;
		params.rightMargin = params.rightMargin / 2;
		view.setLayoutParams(params);
		((TextView)view.findViewById(R.id.data_video_price)).setTextColor(Color.WHITE);
		// The tapped view's tag must be an Integer, or this cast throws.
		videoChatPriceActivity.selectedTag = (Integer)view.getTag();
	}
}
