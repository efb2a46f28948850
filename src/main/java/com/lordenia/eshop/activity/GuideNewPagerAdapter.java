package com.lordenia.eshop.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the activity's prebuilt pageViews, and each view object also serves as its own page
 * key.
 */
final class GuideNewPagerAdapter extends PagerAdapter {

    /** 新手引导页 */
    private GuideNewActivity guideNewActivity;

    /**
     * 构造函数
     *
     * @param activity
     *          新手引导页
     */
    GuideNewPagerAdapter(GuideNewActivity activity) {
        this.guideNewActivity = activity;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(guideNewActivity.pageViews.get(arg1));
    }

    @Override
    public int getCount() {
        return guideNewActivity.pageViews.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(guideNewActivity.pageViews.get(arg1));
        return guideNewActivity.pageViews.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This holds because instantiateItem returns the view itself.
        return arg0 == arg1;
    }
}
