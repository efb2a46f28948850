package com.lordenia.eshop.autolayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and design size that the auto layouts scale by: a value of n px in a layout
 * becomes n / designWidth * screenWidth (or by the heights) on the device.
 */
public final class AutoLayoutConfig {
    /**
     * Size of the design drafts that the px values in the layouts refer to.
     */
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    private static final AutoLayoutConfig INSTANCE = new AutoLayoutConfig();

    // Until init runs, one design px stays one screen px.
    private int screenWidth = DESIGN_WIDTH;
    private int screenHeight = DESIGN_HEIGHT;

    public static AutoLayoutConfig getInstance() {
        return INSTANCE;
    }

    public static AutoLayoutConfig getConfig() {
        return INSTANCE;
    }

    /**
     * Reads the screen size. useDeviceSize takes the whole display (status and navigation bars
     * included) rather than the app's area; portrait makes the shorter side the width.
     */
    public final void init(Context context, boolean useDeviceSize, boolean portrait) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (portrait && screenWidth > screenHeight) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }
    }

    public final void initAutoLayout(Context context, boolean useDeviceSize, boolean portrait) {
        init(context, useDeviceSize, portrait);
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    public final int getDesignWidth() {
        return DESIGN_WIDTH;
    }

    public final int getDesignHeight() {
        return DESIGN_HEIGHT;
    }
}
