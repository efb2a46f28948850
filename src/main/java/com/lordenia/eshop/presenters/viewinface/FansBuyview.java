/*
 * Declares one argument-free view callback, onBuyGiftListener, on top of MvpView.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 购买守护的接口
 */
public interface FansBuyview extends MvpView {

    void onBuyGiftListener();

}
