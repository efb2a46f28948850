/*
 * Scrolls the activity's scrollView to the selected price option's Y position so that the option
 * sits at the top. selectedView must already be set when this runs.
 */
package com.lordenia.eshop.activity;

final class VideoChatPriceScrollRunnable implements Runnable {

	private VideoChatPriceActivity videoChatPriceActivity;

	VideoChatPriceScrollRunnable(VideoChatPriceActivity videoChatPriceActivity) {
		super();
		this.videoChatPriceActivity = videoChatPriceActivity;
	}

	@Override
	public void run() {
		new StringBuilder("pre top ").append(videoChatPriceActivity.selectedView.getY());
		videoChatPriceActivity.scrollView.scrollTo(0, (int) videoChatPriceActivity.selectedView.getY());
	}
	
}
