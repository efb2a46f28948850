/*
 * Passes double taps on the fans group screen to its info fragment.
 */
package com.lordenia.eshop.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FansGroupGestureListener extends GestureDetector.SimpleOnGestureListener {

    private FansGroupActivity fansGroupActivity;

    FansGroupGestureListener(FansGroupActivity activity) {
        this.fansGroupActivity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        fansGroupActivity.infoFragment.onDoubleTap();
        // Returning false means the double tap is not reported as handled.
        return false;
    }
}
