/*
 * Updates the guide screen's page indicator dots when a page is selected; the scroll callbacks do
 * nothing.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.lordenia.liveabroad.R;

final class GuideNewPageChangeListener implements OnPageChangeListener {

    private GuideNewActivity guideNewActivity;

    GuideNewPageChangeListener(GuideNewActivity activity) {
        this.guideNewActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each dot is first set to the focused image, then reset to the normal image unless its
        // index equals the selected position. With three dots and position 1, only dot 1 stays
        // focused.
        for (int i = 0; i < guideNewActivity.pointImages.length; i++) {
            guideNewActivity.pointImages[i].setImageDrawable(guideNewActivity
                    .getResources().getDrawable(
                            R.drawable.ic_page_indicator_focused_guide));
            if (position != i) {
                guideNewActivity.pointImages[i].setImageDrawable(guideNewActivity
                        .getResources().getDrawable(
                                R.drawable.ic_page_indicator_guide));
            }
        }
    }
}
