/*
 * Declares one argument-free view callback, onCloseHongbao, extending the MvpView marker.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 关闭红包
 */
public interface HongbaoCloseView extends MvpView {

    void onCloseHongbao();

}
