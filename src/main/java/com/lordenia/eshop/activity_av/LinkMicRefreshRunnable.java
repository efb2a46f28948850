package com.lordenia.eshop.activity_av;

import android.view.View;

/**
 * The push address is known: opens the camera and starts pushing (its start joins the match).
 */
final class LinkMicRefreshRunnable implements Runnable {

	private QavAvLinkMicActivity activity;

	LinkMicRefreshRunnable(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.initLivePusher();
		activity.initImage.setVisibility(View.GONE);
		activity.startPublish();
	}
}
