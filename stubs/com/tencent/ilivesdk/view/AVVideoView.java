// Stands in for com.tencent.ilivesdk.view.AVVideoView of Tencent's iLive SDK (not served by Maven
// Central). A plain view with no video: it names the account whose video it would show, mirrors
// itself and hands touches to its gesture listener.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends View {
    private String identifier;
    private boolean mirror;
    private boolean dragable;
    private GestureDetector detector;

    public AVVideoView(Context context) {
        super(context);
    }

    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1 : 1);
    }

    /** Kept only: the views are not moved by dragging here. */
    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /** Exchanges what the two views show. */
    void swap(AVVideoView other) {
        String id = identifier;
        boolean m = mirror;
        identifier = other.identifier;
        other.identifier = id;
        setMirror(other.mirror);
        other.setMirror(m);
    }
}
