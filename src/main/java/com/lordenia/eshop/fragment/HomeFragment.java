/*
 * Builds a pull-to-refresh container that holds a collapsible layout with a tab bar and a pager of
 * four list tabs. It keeps the collapsible layout's scroll target set to the tab being shown. A
 * pull reloads only the current tab, and lazy loading and hiding are forwarded to that same tab.
 * tabFragments is indexed by pager position, so each call picks its tab with
 * pager.getCurrentItem().
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordenia.eshop.adapter.FansPagerAdapter;
import com.lordenia.eshop.common.scrollablelayout.ScrollableLayout;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页：热门、最新、附近三个直播间列表（QavListFragment2，groupid 0-2）和关注列表。
 * 分类栏随列表上滑收起，完全展开时才能下拉刷新当前列表；列表加载结束后由
 * MainActivity.refreshHome 调用 dispatchUserInvisible 收起刷新头。
 */
public final class HomeFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener
{
    PullLayout scrollController;
    private ScrollableLayout scrollableLayout;
    private ViewPager pager;
    /**
     * Filled in onViewCreated. Until then it is empty, which the size checks below guard against.
     */
    List<ScrollableLazyFragment> tabFragments = new ArrayList<ScrollableLazyFragment>();

    /**
     * 下拉刷新容器，由 ProfileScrollListener 按表头位置开关下拉
     */
    static final class PullLayout extends SwipeRefreshLayout {
        PullLayout(Context context) {
            super(context);
        }

        final void setPullEnabled(boolean enabled) {
            setEnabled(enabled);
        }
    }

    /**
     * 当前列表加载结束，收起刷新头
     */
    public final void dispatchUserInvisible() {
        // Does nothing when called before onCreateView has built the container.
        if (scrollController != null) {
            scrollController.setRefreshing(false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Forwards only once this view is prepared, visible, not already loaded and holding tabs.
        // These flags come from the base class.
        if (prepared && visibleToUser && !loaded && tabFragments.size() != 0) {
            tabFragments.get(pager.getCurrentItem()).lazyLoad();
        }
    }

    @Override
    protected void onUserInvisible() {
        if (tabFragments.size() != 0) {
            tabFragments.get(pager.getCurrentItem()).onUserInvisible();
        }
    }

    @Override
    public void onRefresh() {
        // Asks the current tab to show itself again. The spinner keeps turning until
        // dispatchUserInvisible is called.
        tabFragments.get(pager.getCurrentItem()).dispatchUserVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollController = new PullLayout(getActivity());
        scrollableLayout = new ScrollableLayout(getActivity());
        TabLayout tabLayout = new TabLayout(getActivity());
        // Fixed ids let onViewCreated find the tab bar, and they make the pager id part of the
        // child fragment tags looked up there.
        tabLayout.setId(R.id.tabLayout);
        pager = new ViewPager(getActivity());
        pager.setId(R.id.viewPager_chat);
        scrollableLayout.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollableLayout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollController.addView(scrollableLayout);
        return scrollController;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] titles = new String[] { getString(R.string.hot_title), getString(R.string.new_title),
                getString(R.string.nearby_title), getString(R.string.follow_title) };
        FansPagerAdapter pagerAdapter = new FansPagerAdapter(getChildFragmentManager());
        // Cleared because onViewCreated runs again whenever the view is recreated, which would
        // otherwise add the tabs twice.
        tabFragments.clear();
        for (int i = 0; i < titles.length; i++) {
            // Looks for a tab the child manager already holds under the tag that
            // FragmentPagerAdapter uses for position i. A recreated view then reuses the existing
            // instances instead of adding new ones.
            ScrollableLazyFragment fragment = (ScrollableLazyFragment) getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            // Positions 0 to 2 become live lists whose groupid equals the position (hot, new,
            // nearby), and position 3 becomes the follow list.
            if (fragment == null && i < 3) {
                fragment = new QavListFragment2();
                Bundle arguments = new Bundle();
                arguments.putInt("groupid", i);
                fragment.setArguments(arguments);
            } else if (fragment == null) {
                fragment = new QavFollowFragment();
            }
            tabFragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }
        pager.setAdapter(pagerAdapter);
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        pager.addOnPageChangeListener(this);
        // The pager starts on tab 0, so that tab is the first scroll target.
        scrollableLayout.getScrollHelper().setScrollableContainer(tabFragments.get(0));
        scrollableLayout.setOnScrollListener(new ProfileScrollListener(this));
        scrollController.setOnRefreshListener(this);
        // prepared is set only after the tabs exist. lazyLoad is then tried at once in case the
        // fragment is already visible.
        prepared = true;
        lazyLoad();
    }

    @Override
    public void onPageSelected(int position) {
        // Switching tabs moves the collapsing header's scroll target to the newly shown list.
        scrollableLayout.getScrollHelper().setScrollableContainer(tabFragments.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
