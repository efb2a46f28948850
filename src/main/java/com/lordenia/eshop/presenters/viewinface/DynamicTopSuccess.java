/*
 * Declares one argument-free view callback, setTopSuccess, on top of MvpView.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 置顶成功
 */
public interface DynamicTopSuccess extends MvpView {

    void setTopSuccess();

}
