// Stands in for com.tencent.ilivesdk.view.AVRootView of Tencent's iLive SDK (not served by Maven
// Central). A FrameLayout holding ten AVVideoViews (index 0 full size); no video is rendered.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    private static final int MAX_VIEW = 10;
    private final AVVideoView[] views = new AVVideoView[MAX_VIEW];
    private boolean autoOrientation = true;
    private onSubViewCreatedListener subCreatedListener;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEW; i++) {
            views[i] = new AVVideoView(context);
            addView(views[i], i == 0 ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(getResources().getDisplayMetrics().widthPixels / 4,
                    getResources().getDisplayMetrics().heightPixels / 4));
        }
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    public void swapVideoView(int a, int b) {
        views[a].swap(views[b]);
    }

    /** Hides the view showing the account's video. */
    public void closeUserView(String identifier, int srcType, boolean remove) {
        for (AVVideoView v : views)
            if (identifier != null && identifier.equals(v.getIdentifier())) v.setVisibility(View.INVISIBLE);
    }

    public void setAutoOrientation(boolean auto) {
        autoOrientation = auto;
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    /** Called by the call manager when it takes this view: the accounts of the call get views 0, 1... */
    public void showUsers(String... identifiers) {
        for (int i = 0; i < MAX_VIEW; i++) {
            views[i].setIdentifier(i < identifiers.length ? identifiers[i] : null);
            views[i].setVisibility(View.VISIBLE);
        }
        if (subCreatedListener != null) subCreatedListener.onSubViewCreated();
    }
}
