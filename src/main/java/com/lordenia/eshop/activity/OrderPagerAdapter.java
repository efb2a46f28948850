/*
 * Serves a fixed set of lazy fragments with tab titles to a ViewPager. addFragment appends to two
 * parallel lists, so index i gives both page i and its title.
 */
package com.lordenia.eshop.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lordenia.eshop.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

final class OrderPagerAdapter extends FragmentPagerAdapter {
	private List<BaseLazyFragment> fragments = new ArrayList<BaseLazyFragment>();
	private List<CharSequence> titles = new ArrayList<CharSequence>();

	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public final void addFragment(BaseLazyFragment fragment, CharSequence title) {
		this.fragments.add(fragment);
		this.titles.add(title);
	}

	// Pages are kept alive; nothing is destroyed here.
	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
	}

	/**
	 * The count follows the fragment list, so getItem and getPageTitle accept only positions below
	 * it.
	 */
	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
