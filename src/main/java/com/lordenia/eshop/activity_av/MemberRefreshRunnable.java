package com.lordenia.eshop.activity_av;

/**
 * Refreshes the audience and charm counts (I 0x8F) every 10 s.
 */
final class MemberRefreshRunnable implements Runnable {

    private QavAvHostActivity activity;

    MemberRefreshRunnable(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QavAvHostActivity.requestMemberCount(activity);
        activity.memberNumHandler.postDelayed(this, 10000);
    }
}
