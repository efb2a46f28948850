/*
 * Finishes the confirm popup's fade-out. When the alpha animation ends, it posts a
 * HideViewRunnable, so the faded view is set GONE on a later turn of the message loop instead of
 * inside the animation callback.
 */
package com.lordenia.eshop.gift;

import android.os.Handler;
import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
    final ConfirmDismissListener dismissListener;
    
    DismissAnimationListener(ConfirmDismissListener cdl)
    {
        dismissListener = cdl;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The Handler binds to the looper of the calling thread, which is the one delivering the
        // animation callback.
        new Handler().post(new HideViewRunnable(this));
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
