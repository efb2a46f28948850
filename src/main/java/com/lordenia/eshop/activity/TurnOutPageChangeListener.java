/*
 * Reacts only to page selection on the withdrawal pager; the scroll callbacks are left empty. On
 * each selection it slides the indicator line from the old page to the new one, stores the new
 * index in the activity, and recolors the tab labels.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lordenia.liveabroad.R;

/**
 * 提现页切换：移动指示线，高亮当前页的标签，记录 currentIndex 以转发 onActivityResult
 */
final class TurnOutPageChangeListener implements ViewPager.OnPageChangeListener {
    private PersonTurnOutActivity activity;

    TurnOutPageChangeListener(PersonTurnOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The line moves navLineWidth per page. For example, going from page 1 to page 2 with a
        // width of 120 moves it from x 120 to x 240.
        Animation animation = new TranslateAnimation(activity.navLineWidth * activity.currentIndex,
                activity.navLineWidth * position, 0, 0);
        // fillAfter keeps the line at its end position when the 200 ms animation ends, instead of
        // snapping back.
        animation.setFillAfter(true);
        animation.setDuration(200);
        activity.navLine.startAnimation(animation);
        // currentIndex is updated only after the animation is built, because the start offset is
        // read from the old value.
        activity.currentIndex = position;
        // Resetting all tab colors first leaves only the selected tab highlighted. Any position
        // other than 0 or 1 colors the wechat tab.
        PersonTurnOutActivity.resetTabColors(activity);
        int color = activity.getResources().getColor(R.color.default_theme_textcolor);
        // Page order follows the fragments list: 0 alipay, 1 bank, 2 wechat.
        if (position == 0) {
            activity.alipayTab.setTextColor(color);
        } else if (position == 1) {
            activity.bankTab.setTextColor(color);
        } else {
            activity.wxTab.setTextColor(color);
        }
    }
}
