/*
 * Frame layout params that also parse the child's px scaling attributes at inflation. The
 * resulting AutoLayoutInfo reaches AutoLayoutHelper through getPercentLayoutInfo, and the record
 * is built once per params object.
 */
package com.lordenia.eshop.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class FrameLayoutParams extends FrameLayout.LayoutParams
        implements AutoLayoutHelper.AutoLayoutParams {
    private AutoLayoutInfo layoutInfo;

    public FrameLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        layoutInfo = AutoLayoutHelper.parseLayoutInfo(c, attrs);
    }

    @Override
    public final AutoLayoutInfo getPercentLayoutInfo() {
        return layoutInfo;
    }
}
