/*
 * Supplies a ViewPager with lazily loaded fragments and their tab titles, kept in two parallel
 * lists that addTab fills.
 */
package com.lordenia.eshop.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lordenia.eshop.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

final class RidingAndGuardPagerAdapter extends FragmentPagerAdapter {
    private List<BaseLazyFragment> fragments;
    private List<CharSequence> titles;

    public RidingAndGuardPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Appends to both lists together, so index i in fragments and index i in titles always
     * describe the same page; getPageTitle depends on this alignment.
     */
    public void addTab(BaseLazyFragment fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Because super is not called, FragmentPagerAdapter never detaches a fragment that scrolls out
     * of range, so each page stays in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never destroyed.
    }
}
