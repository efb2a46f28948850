/*
 * Last step of the confirm popup's dismissal: follows the listener chain back to the popup and
 * sets its faded contentView GONE.
 */
package com.lordenia.eshop.gift;

import android.view.View;

final class HideViewRunnable implements Runnable 
{
    private DismissAnimationListener animationListener;
    
    HideViewRunnable(DismissAnimationListener dal)
    {
        animationListener = dal;
    }
    
    @Override
    public final void run()
    {
        animationListener.dismissListener.popup.contentView
        .setVisibility(View.GONE);
    }
}
