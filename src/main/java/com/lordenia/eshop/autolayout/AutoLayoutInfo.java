/*
 * Holds one child's sizes as written in px for the design canvas, with 0 meaning unset, and writes
 * them into layout params scaled to the screen. Each value is multiplied by screen/design along
 * its axis: widths, left and right use width, while heights, top and bottom use height.
 */
package com.lordenia.eshop.autolayout;

import android.view.ViewGroup;

public final class AutoLayoutInfo {

    /**
     * 宽度
     */
    public int         widthPx;


    /**
     * 高度
     */
    public int heightPx;

    /**
     * margin系列,包含具体值,不包含比例
     */
    int                margin;
    int                marginLeft;
    int                marginRight;
    int               marginTop;
    int                marginBottom;

    /**
     * 文字大小,包含具体值,不包含比例
     */
    int                textSize;

    /**
     * padding系列,包含具体值,不包含比例
     */
    int                padding;
    int                paddingLeft;
    int                paddingRight;
    int               paddingTop;
    int               paddingBottom;

    /**
     * 文字大小是否按宽度比例适配,否则按高度比例
     */
    boolean textSizeBaseWidth;



    /**
     * Example: widthPx 360 with design width 720 and screen width 1080 gives 360 / 720 * 1080 =
     * 540, and the int cast truncates any fraction. Unset sizes leave params untouched, so
     * MATCH_PARENT and WRAP_CONTENT survive.
     */
    public final void applySize(ViewGroup.LayoutParams params, int screenWidth, int screenHeight, int designWidth, int designHeight) {

        if (widthPx != 0) {
            params.width = (int) ((float) widthPx / designWidth * screenWidth);
        }

        if (heightPx != 0) {
            params.height = (int) ((float) heightPx / designHeight * screenHeight);
        }

    }

    public final void applyMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int screenWidth, int screenHeight, int designWidth, int designHeight){

        // The shorthand sets all four margins, scaled per axis, before the per-side values
        // override it. With a 720x1280 design on a 1080x1920 screen, margin 20 becomes 30 on every
        // side.
        if (margin != 0) {
            int marginPx = (int) ((float) margin / designHeight * screenHeight);
            marginLayoutParams.bottomMargin = marginPx;
            int horizontalMarginPx = (int) ((float) margin / designWidth * screenWidth);
            marginLayoutParams.rightMargin = horizontalMarginPx;
            marginLayoutParams.topMargin = marginPx;
            marginLayoutParams.leftMargin = horizontalMarginPx;
        }

        if (marginLeft != 0) {
            marginLayoutParams.leftMargin = (int) ((float) marginLeft / designWidth * screenWidth);
        }
        if (marginTop != 0) {
            marginLayoutParams.topMargin = (int) ((float) marginTop / designHeight * screenHeight);
        }
        if (marginRight != 0){
            marginLayoutParams.rightMargin = (int) ((float) marginRight / designWidth * screenWidth);

        }
        if (marginBottom != 0){
            marginLayoutParams.bottomMargin = (int) ((float) marginBottom / designHeight * screenHeight);

        }

        // Size is applied here too, so callers holding margin params need only this method.
        applySize((ViewGroup.LayoutParams)marginLayoutParams,screenWidth,screenHeight,designWidth,designHeight);
    }

    @Override
    public final String toString() {
        return "AutoLayoutInfo{" +
                "widthPx=" + widthPx +
                ", heightPx=" + heightPx +
                ", margin=" + margin +
                ", marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", marginTop=" + marginTop +
                ", marginBottom=" + marginBottom +
                ", textSize=" + textSize +
                ", padding=" + padding +
                ", paddingLeft=" + paddingLeft +
                ", paddingRight=" + paddingRight +
                ", paddingTop=" + paddingTop +
                ", paddingBottom=" + paddingBottom +
                '}';
    }
}
