/*
 * Feeds the ViewPager from activity.photoViews. Each page is the existing view at that position:
 * it is added to the container when instantiated and removed when destroyed, so no views are
 * created here.
 */
package com.lordenia.eshop.activity_av;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the preview: one photo view each.
 */
final class ImagePagerAdapter extends PagerAdapter {

	private ImagePreviewActivity activity;

	ImagePagerAdapter(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Read from the list on every call, so the adapter must be notified whenever photoViews
		// changes.
		return activity.photoViews.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, hence the identity check.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = activity.photoViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
