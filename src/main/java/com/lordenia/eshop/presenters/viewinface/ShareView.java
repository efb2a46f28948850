package com.lordenia.eshop.presenters.viewinface;

/**
 * SharePresenter's listeners only ever send 1, 0 or -1 to this view.
 */
public interface ShareView extends MvpView {

    /**
     * @param result 1,success
     *               -1，error
     *               0，cancel
     */
    void shareCallback(int result);

}
