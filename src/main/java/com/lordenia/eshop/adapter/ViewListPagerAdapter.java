/*
 * Feeds a ViewPager from a fixed list of prebuilt views, adding a page's view on instantiate and
 * removing it on destroy, with each view itself acting as the page key.
 */
package com.lordenia.eshop.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 简单的ViewPager适配器，每一页为给定集合中的一个View
 */
public final class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views; // 各页面的View集合

    /**
     * @param views 页面View的集合
     */
    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * 销毁Item
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * 获得Item的个数
     */
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged does
        // not re-create pages already shown.
        return super.getItemPosition(object);
    }

    /**
     * 实例化Item，将对应的View加入ViewPager
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    /**
     * 判断View是否对应该Item
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the very view it added.
        return view == object;
    }

}
