/*
 * View callbacks: one receives a login result code, the other an ImLvbItem message with its code.
 */
package com.lordenia.eshop.presenters.viewinface;

import com.lordenia.eshop.entity.ImLvbItem;

/**
 * IM的接口
 */
public interface ImView extends MvpView {

    void loginCallback(int code);

    void msgBack(ImLvbItem msgItem, int code);

}
