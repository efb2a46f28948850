package com.lordenia.eshop.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes each touch on a tab view to the shared gesture detector and returns false, so the tab
 * view still gets the event and handles its usual selection click.
 */
final class TabTouchListener implements View.OnTouchListener
{
    private GestureDetector detector;
    
    TabTouchListener(final HomeTabFragment homeTabFragment, final GestureDetector detector) {
        super();
        this.detector = detector;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        return false;
    }
}
