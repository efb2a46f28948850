/*
 * Declares one view callback, onSendRainSuccess, carrying an aid and a price.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 赠送红包成功
 */
public interface SendRainback extends MvpView {

    void onSendRainSuccess(int aid, int price);

}
