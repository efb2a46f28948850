/*
 * Scales view sizes written in px for a fixed design canvas to the real screen. parseLayoutInfo
 * reads one child's XML attributes into an AutoLayoutInfo while that child's layout params are
 * built. Later, applyLayoutInfo walks the container's direct children and rescales text size,
 * padding, margins and width/height for those whose params implement AutoLayoutParams. Horizontal
 * values scale by screenWidth/designWidth and vertical ones by screenHeight/designHeight, all read
 * from the shared AutoLayoutConfig.
 */
package com.lordenia.eshop.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenia.eshop.R;

public final class AutoLayoutHelper {
    /**
     * android:textSize,
     * padding系列,
     * margin系列,
     */
    private final static int[] ATTRIBUTE_IDS = new int[] {
            android.R.attr.textSize, android.R.attr.padding, android.R.attr.paddingLeft,
            android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom
    };

    /**
     * Parent whose direct children, not deeper descendants, applyLayoutInfo rescales.
     */
    private final ViewGroup container;

    public AutoLayoutHelper(ViewGroup container) {
        this.container = container;
    }

    /**
     * Builds the scaling record for one child from its XML attributes. Any attribute that is
     * absent, not in px, or equal to MATCH_PARENT/WRAP_CONTENT stays 0, and applyLayoutInfo treats
     * 0 as "leave unchanged".
     */
    public static AutoLayoutInfo parseLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();

        // The first attribute of the app's AutoLayout_Layout styleable chooses whether text size
        // scales by width; it defaults to false, which means scaling by height.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoLayout_Layout);
        info.textSizeBaseWidth = array.getBoolean(0, false);
        // Recycled before the variable is reused, so the first TypedArray goes back to the pool.
        array.recycle();

        array = context.obtainStyledAttributes(attrs, ATTRIBUTE_IDS);

        // getIndexCount and getIndex visit only attributes actually present in the XML, so unset
        // ones are never read.
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            String attrVal = array.getString(index);
            DebugLog.log(attrVal);
            // MATCH_PARENT and WRAP_CONTENT come back as the strings "-1" and "-2"; skipping them
            // keeps those widths and heights untouched.
            if (attrVal.equals(ViewGroup.LayoutParams.MATCH_PARENT + "")
                    || attrVal.equals(ViewGroup.LayoutParams.WRAP_CONTENT + "")) {
                continue;
            }
            // A px dimension is returned as the number written, e.g. "24px" gives 24, so the
            // stored values are design-canvas pixels; dp, sp and other units are left to Android's
            // own handling.
            if (!attrVal.endsWith("px")) {
                continue;
            }
            // 如果attrVal不以px结尾，则忽略这个attr
            // 因为attrVal的单位是px，所以这些都需要getDimensionPixelOffset或getDimensionPixelSize

            switch (index) {
                case 0: // 就是textSize
                    info.textSize = array.getDimensionPixelOffset(index, 0);
                    break;

                case 1: // padding
                    info.padding = array.getDimensionPixelOffset(index, 0);
                    break;

                case 2: // paddingLeft
                    info.paddingLeft = array.getDimensionPixelOffset(index, 0);
                    break;

                case 3: // paddingTop
                    info.paddingTop = array.getDimensionPixelOffset(index, 0);
                    break;

                case 4: // paddingRight
                    info.paddingRight = array.getDimensionPixelOffset(index, 0);
                    break;

                case 5: // paddingBottom
                    info.paddingBottom = array.getDimensionPixelOffset(index, 0);
                    break;

                case 6: // layout_width
                    // Width and height use getDimensionPixelSize, which rounds and keeps a
                    // non-zero value at least 1, while the other cases truncate with
                    // getDimensionPixelOffset.
                    info.widthPx = array.getDimensionPixelSize(index, 0);
                    break;

                case 7: // layout_height
                    info.heightPx = array.getDimensionPixelSize(index, 0);
                    break;

                case 8: // layout_margin
                    info.margin = array.getDimensionPixelOffset(index, 0);
                    break;

                case 9: // layout_marginLeft
                    info.marginLeft = array.getDimensionPixelOffset(index, 0);
                    break;

                case 10: // layout_marginTop
                    info.marginTop = array.getDimensionPixelOffset(index, 0);
                    break;

                case 11: // layout_marginRight
                    info.marginRight = array.getDimensionPixelOffset(index, 0);
                    break;

                case 12: // layout_marginBottom
                    info.marginBottom = array.getDimensionPixelOffset(index, 0);
                    break;
            }
        }
        array.recycle();

        DebugLog.log(info.toString());

        return info;
    }

    /**
     * Writes the scaled values straight into each child view and its params. Every value is
     * recomputed from the unscaled design numbers rather than the current ones, so a second call
     * gives the same result.
     */
    public final void applyLayoutInfo() {
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = container.getChildAt(i);
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Children with any other kind of params, for example ones added in code, are skipped.
            if (!(layoutParams instanceof AutoLayoutParams)) {
                continue;
            }

            final AutoLayoutInfo info = ((AutoLayoutParams) layoutParams).getPercentLayoutInfo();
            if (info!=null) {
                // A text size of 0 means none was given in px, so the TextView keeps its own size.
                if (view instanceof TextView && info.textSize!=0) {
                    float textSize;
                    // Example: with design width 720 and screen width 1080, a textSize of 24
                    // becomes 24 / 720 * 1080 = 36 px. The float cast avoids integer division,
                    // which would give 0 here.
                    if (info.textSizeBaseWidth) {
                        textSize = (float) info.textSize / AutoLayoutConfig.getConfig().getDesignWidth() * AutoLayoutConfig.getConfig().getScreenWidth();
                    } else {
                        textSize = (float) info.textSize / AutoLayoutConfig.getConfig().getDesignHeight() * AutoLayoutConfig.getConfig().getScreenHeight();
                    }
                    ((TextView) view).setIncludeFontPadding(false);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                final int screenWidth = AutoLayoutConfig.getConfig().getScreenWidth();
                final int screenHeight = AutoLayoutConfig.getConfig().getScreenHeight();
                final int designWidth = AutoLayoutConfig.getConfig().getDesignWidth();
                final int designHeight = AutoLayoutConfig.getConfig().getDesignHeight();

                // Current padding is the fallback for any side that has no px value.
                int left = view.getPaddingLeft();
                int right = view.getPaddingRight();
                int top = view.getPaddingTop();
                int bottom = view.getPaddingBottom();

                // The padding shorthand fills all four sides first, and the per-side values below
                // then override it. For example, padding 10 with paddingLeft 20 scales left from
                // 20 and the other sides from 10.
                if (info.padding != 0) {
                    // The int cast truncates: padding 10 with design height 1280 and screen height
                    // 1920 gives 15.
                    top = (int) ((float) info.padding / designHeight * screenHeight);
                    left = (int) ((float) info.padding / designWidth * screenWidth);
                    bottom = top;
                    right = left;
                }
                if (info.paddingLeft != 0) {
                    left = (int) ((float) info.paddingLeft / designWidth * screenWidth);
                }
                if (info.paddingTop != 0) {
                    top = (int) ((float) info.paddingTop / designHeight * screenHeight);
                }
                if (info.paddingRight != 0) {
                    right = (int) ((float) info.paddingRight / designWidth * screenWidth);
                }
                if (info.paddingBottom != 0) {
                    bottom = (int) ((float) info.paddingBottom / designHeight * screenHeight);
                }
                view.setPadding(left, top, right, bottom);

                // Margins exist only on MarginLayoutParams. applyMargins also applies the size, so
                // each branch scales width and height exactly once.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    info.applyMargins((ViewGroup.MarginLayoutParams) layoutParams,
                            AutoLayoutConfig.getConfig().getScreenWidth(),
                            AutoLayoutConfig.getConfig().getScreenHeight(),
                            AutoLayoutConfig.getConfig().getDesignWidth(),
                            AutoLayoutConfig.getConfig().getDesignHeight());
                } else {
                    info.applySize(layoutParams,
                            AutoLayoutConfig.getConfig().getScreenWidth(),
                            AutoLayoutConfig.getConfig().getScreenHeight(),
                            AutoLayoutConfig.getConfig().getDesignWidth(),
                            AutoLayoutConfig.getConfig().getDesignHeight());
                }
            }
        }
    }

    /**
     * Implemented by the layout params classes so applyLayoutInfo can fetch the record parsed at
     * inflation; a null result makes it skip the child.
     */
    public interface AutoLayoutParams {
        AutoLayoutInfo getPercentLayoutInfo();
    }
}
