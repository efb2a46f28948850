/*
 * Declares one view callback, timeSelect, which passes two strings: choice and second.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 时间选择
 */
public interface TimePickChange extends MvpView {

    void timeSelect(String choice, String second);

}
