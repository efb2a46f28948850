/*
 * When an ActionMenuPopup is dismissed, fades its contentView from opaque to transparent over 500
 * ms, then hands off to MenuAnimationListener to hide it.
 */
package com.lordenia.eshop.gift;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener 
{
    final ActionMenuPopup menu;
    
    MenuDismissListener(ActionMenuPopup amp)
    {
        menu = amp;
    }
    
    @Override
    public final void onDismiss()
    {
        AlphaAnimation fadeOutAni = new AlphaAnimation(1, 0);
        fadeOutAni.setDuration(500);
        menu.contentView.startAnimation(fadeOutAni);
        fadeOutAni.setAnimationListener(new MenuAnimationListener(this));
    }
}
