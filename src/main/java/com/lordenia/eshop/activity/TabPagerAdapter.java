/*
 * Serves the activity's pageViews list to a ViewPager, adding and removing those same views as
 * pages.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tab pager adapter.
 */
final class TabPagerAdapter extends PagerAdapter {
	
	private PersonHomePageActivity activity;
	
	private TabPagerAdapter(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	TabPagerAdapter(PersonHomePageActivity activity, byte dummy){
		
		this(activity);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default PagerAdapter result reports every page as unchanged, so notifyDataSetChanged
		// does not rebuild existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pageViews.get(position));
		// The view itself is the page key, which is why isViewFromObject can compare by identity.
		return activity.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
