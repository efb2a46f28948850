/*
 * Shows userInLargeLevelLayout for the length of one entrance animation. At the end it hides the
 * layout and calls markUserInIdle with true. If levelUpQueue still holds entries, it then starts
 * the next one with showUserInAnimation.
 */
package com.lordenia.eshop.activity_av;

import android.view.View;
import android.view.animation.Animation;

/**
 * Entrance banner of a high-level user: shown while it plays, then the next one.
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    private QavAvHostActivity activity;

    PanelAnimationListener(QavAvHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.userInLargeLevelLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.userInLargeLevelLayout.setVisibility(View.GONE);
        QavAvHostActivity.markUserInIdle(activity, true);
        // With an empty queue nothing more is started here.
        if (activity.levelUpQueue.size() > 0) {
            activity.showUserInAnimation();
        }
    }
}
