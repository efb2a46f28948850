/*
 * Keeps the two tabs of PersonHomePageActivity in step with its ViewPager. On each page change it
 * slides the red indicator and recolours the tab labels, and for the second page it also loads the
 * dynamics.
 */
package com.lordenia.eshop.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lordenia.liveabroad.R;

public final class TabPageChangeListener implements OnPageChangeListener {
	
	private PersonHomePageActivity activity;
	
	public TabPageChangeListener(PersonHomePageActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// loadedCount still holds the previous position, so with halfScreenWidth 540 moving from
		// page 0 to 1 slides the indicator from 0 to 540.
		Animation animation = new TranslateAnimation(
				activity.halfScreenWidth * activity.loadedCount,
				activity.halfScreenWidth * position, 0, 0);
		// setFillAfter keeps the indicator at its end position.
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.redIndicator.startAnimation(animation);
		
		activity.loadedCount = position;
		switch (position) {
		case 0:
			activity.infoTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor));
			activity.dynamicTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor_normal));
			
			break;

		case 1:
			activity.infoTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor_normal));
			activity.dynamicTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor));
			
			// This runs every time page 1 is selected.
			activity.loadDynamics();
			break;
			
		}
	}
	
}
