/*
 * Frames one slide of the vehicle banner. At the start it shows ridingLayout. At the end it hides
 * the banner, moves it back to the x position given at construction, calls markRidingStopped and
 * asks the activity to play the next vehicle.
 */
package com.lordenia.eshop.activity_av;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Vehicle banner: shown while it slides, then put back and the next vehicle played.
 */
final class GiftPanelAnimatorListener extends AnimatorListenerAdapter {

    private QavAvHostActivity activity;
    /**
     * Starting x, restored after each slide so the next one begins from the same place.
     */
    private float originX;

    GiftPanelAnimatorListener(QavAvHostActivity activity, float originX) {
        this.activity = activity;
        this.originX = originX;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.ridingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The banner is reset and its state updated before playVehicleAnimation is called, so the
        // next animation starts from originX.
        activity.ridingLayout.setVisibility(View.GONE);
        activity.ridingLayout.setX(originX);
        QavAvHostActivity.markRidingStopped(activity, false);
        activity.playVehicleAnimation();
    }
}
