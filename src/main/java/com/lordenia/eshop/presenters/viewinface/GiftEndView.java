/*
 * Declares two view callbacks: onEndGiftListener takes num, and otherGift takes sort.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 礼物赠送完的数据
 */
public interface GiftEndView extends MvpView {

    void onEndGiftListener(int num);

    void otherGift(int sort);

}
