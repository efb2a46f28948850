/*
 * Declares one argument-free view callback, onSginListener, extending the MvpView marker.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 签名成功后的回调
 */
public interface Sginview extends MvpView {

    void onSginListener();

}
