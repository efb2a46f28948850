/*
 * Shows a list of SlideAdItem banners as pages of a looping ViewPager, keeps one indicator image
 * per banner in a separate container, and passes page taps to a listener. setItems copies the list
 * and calls notifyDataSetChanged, which rebuilds the indicators before the base class refreshes
 * the pager. getView inflates or reuses each page and loads its icon through the shared image
 * loader. onPageSelected moves the activated state between indicators, with currentPosition
 * carrying the last selection from one call to the next.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.SlideAdItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class LoopViewPagerQavAdapter extends LoopPagerAdapter implements
		View.OnClickListener {
	private final ViewGroup indicatorContainer;
	private final List<SlideAdItem> items;
	/**
	 * Index of the indicator last marked activated; it starts at 0 and only onPageSelected changes
	 * it.
	 */
	private int currentPosition;

	private LoopViewPagerQavAdapter.OnViewPagerItemClickListener itemClickListener = null;

	public LoopViewPagerQavAdapter(final ViewPager viewPager,
			ViewGroup indicatorContainer) {
		super(viewPager);
		this.indicatorContainer = indicatorContainer;
		this.items = new ArrayList<SlideAdItem>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		// load or reuse the specified view
		IconHolder holder = null;
		// A null view means there is nothing to reuse, so the page is inflated and its ImageView
		// is cached in an IconHolder under the plain tag; later reuse skips findViewById.
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(container
					.getContext());
			view = inflater.inflate(R.layout.item_viewpager, container, false);
			holder = new IconHolder();
			holder.icon = (ImageView) view.findViewById(R.id.ivBanner);
			view.setTag(holder);
		} else {
			holder = (IconHolder) view.getTag();
		}

		SlideAdItem item = items.get(position);
		AppStatus.getInstance().getImageLoader()
				.displayImage(item.getAd_icon(), holder.icon,
						AppStatus.imageOptions);

		// The keyed tag holds the page position, which onClick reads back.
		view.setTag(R.id.ivBanner, Integer.valueOf(position));
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public void setOnItemClickListener(LoopViewPagerQavAdapter.OnViewPagerItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Copies the given elements into the adapter's own list, so later changes to the caller's list
	 * are not seen until setItems runs again.
	 */
	public void setItems(List<SlideAdItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int position) {
		// update the indicator state
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			View previous = indicatorContainer.getChildAt(currentPosition);
			if (previous != null) {
				previous.setActivated(false);
			}
			indicatorContainer.getChildAt(position).setActivated(true);
		}
		currentPosition = position;
	}

	@Override
	public void notifyDataSetChanged() {
		// add indicator views
		if (indicatorContainer.getChildCount() != items.size()
				&& items.size() > 1) {
			indicatorContainer.removeAllViews();
			Resources res = indicatorContainer.getResources();
			int indicatorSize = res
					.getDimensionPixelOffset(R.dimen.indicator_size);
			int leftMargin = res
					.getDimensionPixelOffset(R.dimen.indicator_margin);
			for (int i = 0; i < getCount(); i++) {
				ImageView indicator = new ImageView(
						indicatorContainer.getContext());
				// ImageView.setAlpha(int) takes 0 to 255, so 180 draws each indicator partly
				// transparent.
				indicator.setAlpha(180);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize,
						indicatorSize);
				params.setMargins(leftMargin, 0, 0, 0);
				params.gravity = Gravity.CENTER;
				indicator.setLayoutParams(params);
				indicator.setImageDrawable(res
						.getDrawable(R.drawable.selector_indicator));
				indicatorContainer.addView(indicator);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// Reads the position back as text, parses it and uses it to index items; nothing
			// happens while no listener is set.
			itemClickListener.onItemClick(v, items.get(Integer.parseInt(v
					.getTag(R.id.ivBanner).toString())));
		}
	}

	public interface OnViewPagerItemClickListener {
		public void onItemClick(View iconView, SlideAdItem info);
	}
}
