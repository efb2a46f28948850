package com.lordenia.eshop.adapter.recycler;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages come from getView, and that can turn its ViewPager on by itself every
 * interval ms, going back to the first page after the last.
 */
public abstract class LoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScrollTask = new AutoScrollTask(this);
    private int interval = 3000;
    private boolean autoScrolling;

    protected LoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** The page view for position; view is an earlier view to reuse, or null (pages are not reused here). */
    public abstract View getView(int position, View view, ViewGroup container);

    public abstract Object getItem(int position);

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    /** Turns to the next page and plans the next turn. */
    final void showNextPage() {
        if (!autoScrolling) {
            return;
        }
        if (getCount() > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount());
        }
        handler.postDelayed(autoScrollTask, interval);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every change, so item changes show at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
