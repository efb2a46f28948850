/*
 * When the red-packet animation ends, calls QavAvHostActivity.markRedPacketIdle with true for the
 * host and resets the host's redPacketIcon to its normal drawable. The start and repeat callbacks
 * do nothing.
 */
package com.lordenia.eshop.activity_av;

import android.view.animation.Animation;

import com.lordenia.liveabroad.R;

final class RedPacketAnimListener implements Animation.AnimationListener {

    private QavAvHostActivity host;

    RedPacketAnimListener(QavAvHostActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        QavAvHostActivity.markRedPacketIdle(host, true);
        host.redPacketIcon.setImageResource(R.drawable.redpacket_cai_icon_normal);
    }
}
