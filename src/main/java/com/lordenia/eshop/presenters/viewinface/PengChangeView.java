/*
 * Declares one argument-free view callback, onChangeListener, built on the MvpView marker.
 */
package com.lordenia.eshop.presenters.viewinface;

public interface PengChangeView extends MvpView {

    void onChangeListener();

}
