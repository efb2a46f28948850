/*
 * Hosts a tabbed pager of lazily loaded child fragments and passes lazy loading, invisibility and
 * activity results on to whichever child the pager currently shows. onViewCreated builds the tabs:
 * a config flag picks either four tab types or three, and each type maps to a child fragment that
 * is either reused from the child fragment manager or newly created. The tabFragments list is kept
 * in the same order as the adapter pages, so pager and tab positions index it directly. Touches on
 * each tab view also go through a gesture detector, so a double tap reaches the selected child.
 */
package com.lordenia.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.eshop.activity.AllSearchActivity;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.adapter.FansPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.ViewPagerNoScroll;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class HomeTabFragment extends BaseLazyFragment implements View.OnClickListener
{
    private FansPagerAdapter pagerAdapter;
    private ImageView searchIcon;
    TabLayout tabLayout;
    private ViewPagerNoScroll pager;
    private String[] tabTitles;
    /**
     * Tab type codes, one per page in page order: 0 new users, 1 recommend, 2 trends, any other
     * value follow; tabTitles must end up the same length.
     */
    private Integer[] tabTypes;
    /**
     * Child fragments in page order, filled only in onViewCreated after pager is assigned, so the
     * size checks below also keep pager from being touched before the view exists.
     */
    List<BaseLazyFragment> tabFragments;
    
    public HomeTabFragment() {
        super();
        this.tabTitles = new String[0];
        this.tabTypes = new Integer[] { 0, 1, 2, 3 };
        this.tabFragments = new ArrayList<BaseLazyFragment>();
    }
    
    @Override
    protected void lazyLoad() {
        // Only the current page is asked to load; this fragment's own loaded flag is not changed
        // here.
        if (this.prepared && this.visibleToUser && !this.loaded) {
            try {
                if (this.tabFragments.size() != 0) {
                    this.tabFragments.get(this.pager.getCurrentItem()).lazyLoad();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onUserInvisible() {
        if (this.tabFragments.size() != 0) {
            this.tabFragments.get(this.pager.getCurrentItem()).onUserInvisible();
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.tabFragments.size() != 0) {
            this.tabFragments.get(this.pager.getCurrentItem()).onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.title_right_lay:
                // Search needs a logged-in user; without one the login screen opens and search is
                // not started.
                if (AppStatus.user == null) {
                    this.startActivity(new Intent(this.getActivity(), LoginActivity.class));
                    return;
                }
                this.startActivity(new Intent(this.getActivity(), AllSearchActivity.class));
                break;
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_home_chat, viewGroup, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.tabLayout = (TabLayout)view.findViewById(R.id.tabLayout);
        this.pager = (ViewPagerNoScroll)view.findViewById(R.id.viewPager_chat);
        (this.searchIcon = (ImageView)view.findViewById(R.id.title_right_img)).setImageResource(R.drawable.icon_search);
        view.findViewById(R.id.title_right_lay).setOnClickListener(this);
        this.tabTitles = new String[] { this.getString(R.string.new_title), this.getString(R.string.recommed_title), this.getString(R.string.trends_title), this.getString(R.string.follow_title) };
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            int pushCount = AppStatus.pushCount;
            int pushCount2 = AppStatus.pushCount;
        }
        // With the verify flag at 1 the type 0 tab is dropped, e.g. page 0 then becomes type 1, a
        // RecommendFragment titled recommed_title.
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            this.tabTitles = new String[] { this.getString(R.string.recommed_title), this.getString(R.string.trends_title), this.getString(R.string.follow_title) };
            this.tabTypes = new Integer[] { 1, 2, 3 };
        }
        this.pagerAdapter = new FansPagerAdapter(this.getChildFragmentManager());
        // Cleared so a recreated view does not add a second set of pages to the list kept from the
        // previous view.
        this.tabFragments.clear();
        for (int i = 0; i < this.tabTypes.length; ++i) {
            final FansPagerAdapter pagerAdapter = this.pagerAdapter;
            // A pager page kept by the child fragment manager is reused, so the list holds the shown page.
            Object fragment = this.getChildFragmentManager().findFragmentByTag("android:switcher:" + this.pager.getId() + ":" + i);
            // A reused fragment maps to -1 and is added as it is; otherwise the tab type picks the
            // class, and any type above 2 falls to the default FollowFragment.
            switch (fragment != null ? -1 : this.tabTypes[i]) {
                case -1: {
                    this.tabFragments.add((BaseLazyFragment)fragment);
                    break;
                }
                case 0: {
                    fragment = new NewUserListFragment();
                    this.tabFragments.add((BaseLazyFragment)fragment);
                    break;
                }
                case 1: {
                    fragment = new RecommendFragment();
                    final Bundle arguments = new Bundle();
                    arguments.putInt("groupid", 0);
                    ((BaseLazyFragment)fragment).setArguments(arguments);
                    this.tabFragments.add((BaseLazyFragment)fragment);
                    break;
                }
                case 2: {
                    fragment = new MyTrendsFragment();
                    final Bundle arguments2 = new Bundle();
                    arguments2.putInt("type", 0);
                    ((BaseLazyFragment)fragment).setArguments(arguments2);
                    this.tabFragments.add((BaseLazyFragment)fragment);
                    break;
                }
                default: {
                    fragment = new FollowFragment();
                    this.tabFragments.add((BaseLazyFragment)fragment);
                    break;
                }
            }
            // Adapter pages and tabFragments are appended in the same loop step, which keeps their
            // indices aligned.
            pagerAdapter.addFragment((BaseLazyFragment)fragment, this.tabTitles[i]);
        }
        this.pager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.pager);
        this.pager.setCurrentItem(0);
        final GestureDetector gestureDetector = new GestureDetector(this.getActivity(), new TabDoubleTapListener(this));
        // The cast expects the TabLayout's first child to be a LinearLayout whose children are the
        // tab views; each tab gets its own touch listener sharing one detector.
        final LinearLayout linearLayout = (LinearLayout)this.tabLayout.getChildAt(0);
        for (int j = 0; j < linearLayout.getChildCount(); ++j) {
            linearLayout.getChildAt(j).setOnTouchListener(new TabTouchListener(this, gestureDetector));
        }
        // prepared is set only after the pages exist, so the lazyLoad call that follows can reach
        // page 0.
        this.prepared = true;
        this.lazyLoad();
    }
}
