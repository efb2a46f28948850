package com.lordenia.eshop.qav;

import android.view.animation.Animation;

import com.lordenia.liveabroad.R;

/**
 * End of the red-packet shake.
 */
final class RedPacketShakeListener implements Animation.AnimationListener {

  private QavMainFragment fragment;

  RedPacketShakeListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // a packet being opened is finished by onCloseHongbao
    if (fragment.redPacketOpening) {
      return;
    }
    // not grabbed in time: the packet is gone and the progress starts again
    QavMainFragment.access$10200(fragment, true);
    QavMainFragment.access$8100(fragment, 0.0F);
    fragment.redPacketIcon.setImageResource(R.drawable.redpacket_cai_icon_normal);
    if (fragment.redPacketList.size() > 0) {
      fragment.redPacketList.remove(0);
    }
    if (fragment.redPacketList.size() > 0) {
      fragment.startRedPacketShake();
    }
  }
}
