package com.lordenia.eshop.imtencent;

import android.support.v4.view.ViewPager;

/**
 * The emoticon pager has a blank page at each end; landing on one moves back to the nearest group.
 */
final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private ChatInput input;

    EmojiPageChangeListener(ChatInput input) {
        this.input = input;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        int last = input.emoticonViews.size() - 1;
        if (position == 0 && last > 1) {
            input.emoticonPager.setCurrentItem(1);
        } else if (position == last && last > 1) {
            input.emoticonPager.setCurrentItem(last - 1);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
