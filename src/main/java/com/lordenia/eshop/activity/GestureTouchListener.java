/*
 * Feeds every touch event on a view into the given GestureDetector, so the detector's listener can
 * recognize gestures such as double taps.
 */
package com.lordenia.eshop.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    GestureTouchListener(FansGroupActivity activity, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
