package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.lordenia.liveabroad.R;

final class GuideNewPageChangeListener implements OnPageChangeListener {

    private GuideNewActivity guideNewActivity;

    GuideNewPageChangeListener(GuideNewActivity activity) {
        this.guideNewActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Every dot is first set to focused, then switched back unless it is the selected page, so
        // exactly one dot ends focused. For example, selecting page 2 leaves only pointImages[2]
        // focused.
        for (int i = 0; i < guideNewActivity.pointImages.length; i++) {
            guideNewActivity.pointImages[i].setImageDrawable(guideNewActivity
                    .getResources().getDrawable(
                            R.drawable.ic_page_indicator_focused_guide));
            if (arg0 != i) {
                guideNewActivity.pointImages[i].setImageDrawable(guideNewActivity
                        .getResources().getDrawable(
                                R.drawable.ic_page_indicator_guide));
            }
        }
    }
}
