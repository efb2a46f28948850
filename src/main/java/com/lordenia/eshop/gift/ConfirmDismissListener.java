/*
 * When a ConfirmOrderPopup is dismissed, fades its contentView from opaque to transparent over 500
 * ms and chains a DismissAnimationListener, which hides the view once the fade ends.
 */
package com.lordenia.eshop.gift;

import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

final class ConfirmDismissListener implements PopupWindow.OnDismissListener
{
    final ConfirmOrderPopup popup;
    
    ConfirmDismissListener(ConfirmOrderPopup cop)
    {
        popup = cop;
    }
    
    @Override
    public final void onDismiss()
    {
        AlphaAnimation fadeOutAni = new AlphaAnimation(1, 0);
        fadeOutAni.setDuration(500);
        popup.contentView.startAnimation(fadeOutAni);
        fadeOutAni.setAnimationListener(new DismissAnimationListener(this));
    }
}
