/*
 * Declares one view callback, onDaShangSuccess, carrying an aid and a price.
 */
package com.lordenia.eshop.presenters.viewinface;

/**
 * 打赏
 */
public interface DaShangView extends MvpView {

    void onDaShangSuccess(int aid, int price);

}
