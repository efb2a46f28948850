package com.lordenia.eshop.activity_av;

/**
 * A user was matched: leaves the match, and the reply starts the paid call.
 */
final class ForceRefreshLinkMicRunnable implements Runnable {

	private QavAvLinkMicActivity activity;

	ForceRefreshLinkMicRunnable(QavAvLinkMicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.quitPeng(true, true);
	}
}
