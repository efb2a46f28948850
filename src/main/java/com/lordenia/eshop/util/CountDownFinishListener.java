/*
 * Gives the countdown helper a finish callback with an empty body, so nothing extra runs when a
 * countdown ends.
 */
package com.lordenia.eshop.util;

import com.lordenia.eshop.util.helper.CountDownButtonHelper;

/**
 * 倒数完成接口实现
 *
 */
final class CountDownFinishListener
        implements CountDownButtonHelper.OnFinishListener{

    CountDownFinishListener(){}

    @Override
    public final void finish() {
    }
}
