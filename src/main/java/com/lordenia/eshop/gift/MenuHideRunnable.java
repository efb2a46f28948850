/*
 * Last step of the action menu's dismissal: follows the listener chain back to the menu and sets
 * its faded contentView GONE.
 */
package com.lordenia.eshop.gift;

import android.view.View;

final class MenuHideRunnable implements Runnable
{
    private MenuAnimationListener animationListener;
    
    MenuHideRunnable(MenuAnimationListener mal)
    {
        animationListener = mal;
    }
    
    @Override
    public final void run()
    {
        animationListener.dismissListener.menu.contentView.
        setVisibility(View.GONE);
    }
}
