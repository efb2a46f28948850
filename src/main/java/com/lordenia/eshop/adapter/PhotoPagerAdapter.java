/*
 * Pages through a list of image URLs in a ViewPager. The constructor creates every page view up
 * front, one per URL, and keeps them in a list indexed by position. instantiateItem attaches the
 * view for a position and starts loading its image; destroyItem detaches it. The views themselves
 * are kept and reused, not recreated.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.ScaleImageViewNoTouch;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {
	
	private Context context;
	private List<String> imageUrls = new ArrayList<String>();
	
	/**
	 * One view per URL, in the same order as imageUrls. getCount uses this list's size, so it
	 * reflects the URLs present at construction.
	 */
	private List<ScaleImageViewNoTouch> imageViews = new ArrayList<ScaleImageViewNoTouch>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public PhotoPagerAdapter(Context context, List<String> imageUrls) {
		super();
		this.context = context;
		this.imageUrls = imageUrls;
		
		initViews();
	}
	
	/**
	 * Each view is tagged with its index and gets a gray background and fit-center scaling before
	 * any image arrives.
	 */
	private void initViews(){
		for(int i=0;i<imageUrls.size();i++){
			ScaleImageViewNoTouch img  = new ScaleImageViewNoTouch(context);
        	img.setTag(i);
        	img.setBackgroundResource(R.color.gray_f8f8f8);
        	img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	imageViews.add(img);
		}
	}
	

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(imageViews.get(position), 0);
    	// The URL passes through CommonUtils.ensureHttpPrefix before loading, and the load starts
    	// again each time the page is instantiated.
    	imageLoader.displayImage(CommonUtils.ensureHttpPrefix(imageUrls.get(position)), imageViews.get(position), AppStatus.imageOptions, null, null);
        
        return imageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(imageViews.get(position));
		
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
