/*
 * Declares two argument-free view callbacks, changeLast and changeNext, on MvpView.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 切换用户信息
 */
public interface UserInfoChange extends MvpView {

    void changeLast();

    void changeNext();

}
