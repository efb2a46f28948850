package com.lordenia.eshop.activity_av;

/**
 * A user calls in: leaves the match, and the reply opens the incoming call.
 */
final class RefreshLinkMicRunnable implements Runnable {

	private QavAvLinkMicActivity activity;

	RefreshLinkMicRunnable(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.quitPeng(true, false);
	}
}
