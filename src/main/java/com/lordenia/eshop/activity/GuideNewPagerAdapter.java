/*
 * Serves the guide activity's pageViews list to a ViewPager, one view per page, with the page
 * count taken from the list size.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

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
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(guideNewActivity.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return guideNewActivity.pageViews.size();
    }

    /**
     * The view itself is added to the container and returned as the page key. That is why
     * isViewFromObject can compare by identity, and why destroyItem removes the same view by
     * position.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(guideNewActivity.pageViews.get(position));
        return guideNewActivity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
