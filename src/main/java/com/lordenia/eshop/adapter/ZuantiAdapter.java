/*
 * Shows topic items as rows whose image keeps its aspect ratio at a fixed width, computed once
 * from the screen. Each row reuses a ZuantiViewHolder from its tag and sets the image height from
 * the item's stored width and height. It loads the image only when its URL has changed, then fills
 * in the name and description.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ZuantiItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import com.lordenia.eshop.util.CryptoUtil;

public final class ZuantiAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<ZuantiItem> items;
	/**
	 * Screen width less the pixels dip2px returns for 22; set once in the constructor and used for
	 * every row.
	 */
	private int imageWidth = 0;
	public ZuantiAdapter(Context context, List<ZuantiItem> data) {
		this.context = context;
		this.items = data;
		imageWidth = CryptoUtil.getDevice(this.context).getScreenWidth() - CryptoUtil.dip2px(context, 22.0F);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view,
			ViewGroup parent) {
		ZuantiViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ZuantiViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.item_zuanti,
					null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.des = (TextView) view.findViewById(R.id.des);
			view.setTag(viewHolder);
		} else
			viewHolder = (ZuantiViewHolder) view.getTag();
		int h = items.get(position).getImgH();
		int w = items.get(position).getImgW();
		// Integer division keeps the aspect ratio. For example, imageWidth 1058, h 400 and w 800
		// give 529. A w of 0 gives a height of 0.
		int newH = w == 0 ? 0 : imageWidth*h/w;
		// Width matches the parent and height is the computed newH, so a newH of 0 collapses the
		// image.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newH);
		viewHolder.icon.setLayoutParams(params);
		if (this.items.get(position).getImage().length() > 0) {
			// The tag holds the URL last loaded, so a recycled row showing the same image skips
			// reloading; the old bitmap is cleared before a new load.
			if ((viewHolder.icon.getTag() == null)
					|| (!this.items.get(position).getImage()
							.equals(viewHolder.icon.getTag().toString()))) {
				viewHolder.icon.setTag(this.items.get(position).getImage());
				viewHolder.icon.setImageBitmap(null);
				this.imageLoader.displayImage(this.items.get(position).getImage(),
						viewHolder.icon, AppStatus.imageOptions, null, null);
			}
		} else
		{
			// Clearing the tag lets the next non-empty URL load.
			viewHolder.icon.setTag(null);
			viewHolder.icon.setImageBitmap(null);
		}
		viewHolder.name.setText(this.items.get(position).getName());
		viewHolder.des.setText(this.items.get(position).getDes());
		return view;
	}
}
