/*
 * Declares one view callback, selectNum, which receives a single int num.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 礼物个数选择
 */
public interface GiftNumView extends MvpView {

    void selectNum(int num);

}
