/*
 * Ends the action menu's fade-out. When the alpha animation finishes, it posts a MenuHideRunnable,
 * so the faded view is set GONE on a later turn of the message loop, not inside the callback.
 */
package com.lordenia.eshop.gift;

import android.os.Handler;
import android.view.animation.Animation;

final class MenuAnimationListener  implements Animation.AnimationListener
{
    final MenuDismissListener dismissListener;
    
    MenuAnimationListener(MenuDismissListener mdl)
    {
        dismissListener = mdl;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        new Handler().post(new MenuHideRunnable(this));
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
    
    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
