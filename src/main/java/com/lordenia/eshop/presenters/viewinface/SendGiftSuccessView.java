/*
 * Declares one view callback that receives a GiftItem together with an int type.
 */
package com.lordenia.eshop.presenters.viewinface;

import com.lordenia.eshop.entity.GiftItem;

/**
 * 赠送礼物成功
 */
public interface SendGiftSuccessView extends MvpView {

    void onsendGiftSuccess(GiftItem gift, int type);

}
