// Stand-in for cocos2d-x's org.cocos2dx.lib.ResizeLayout (not served): the frame the game view sits in.
// Here it stays empty and transparent, and takes no touches, so the screen under it works as usual.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
