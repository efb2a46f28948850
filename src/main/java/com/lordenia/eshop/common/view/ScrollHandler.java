package com.lordenia.eshop.common.view;

import android.os.Handler;

/**
 * One step of the settle animation: scrollState 0 moves the offset up to -viewHeight (bottom child
 * shown), 1 moves it down to 0 (top child shown), 6.5 px a tick.
 */
final class ScrollHandler extends Handler {
    private static final float SPEED = 6.5f;
    private ScrollViewContainer container;

    ScrollHandler(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        if (container.offsetY != 0 && container.offsetY != -container.viewHeight) {
            if (container.scrollState == 0) {
                container.offsetY -= SPEED;
                if (container.offsetY <= -container.viewHeight) {
                    container.offsetY = -container.viewHeight;
                    container.scrollAnimator.cancel();
                    container.stateFlag = 1;
                }
            } else if (container.scrollState == 1) {
                container.offsetY += SPEED;
                if (container.offsetY >= 0) {
                    container.offsetY = 0;
                    container.scrollAnimator.cancel();
                    container.stateFlag = 0;
                }
            }
        } else {
            container.scrollAnimator.cancel();
        }
        container.requestLayout();
    }
}
