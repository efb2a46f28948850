/*
 * Binds favorite items to rows and caches child views in a FavoriteViewHolder stored in each row's
 * tag. In edit mode each row shows its select icon in place of the buy button. Otherwise the buy
 * button shows and is bound to a BuyClickListener carrying the row position. That listener reads
 * the package-private context and items fields at click time.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class FavoriteListAdapter extends BaseAdapter {
	private boolean editMode = false;
	Context context;
	/**
	 * Held by reference and must be non-null, since getCount reads its size.
	 */
	ArrayList<CarItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private final LayoutInflater inflater;

	public FavoriteListAdapter(Context context, ArrayList<CarItem> data) {
		this.context = context;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.items = data;

	}

	/**
	 * Redraws so every visible row switches between its select icon and its buy button.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return -1L;
	}

	public final View getView(int position, View view,
			ViewGroup parent) {
		FavoriteViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_buy_list_fav, null,
					false);
			holder = new FavoriteViewHolder();

			holder.selectIcon = ((ImageView) view
					.findViewById(R.id.select_icon));

			holder.icon = ((ImageView) view.findViewById(R.id.icon));
			holder.name = ((TextView) view.findViewById(R.id.name));
			holder.price = ((TextView) view.findViewById(R.id.price));
			holder.buyButton = ((Button) view.findViewById(R.id.buy_btn));

			view.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) view.getTag();
		}
		if (this.items.get(position).getpIcon().length() > 0) {
			// The tag holds the last loaded URL, so a recycled row already showing this item's
			// image skips reloading. The bitmap is cleared before a new load so the old picture
			// does not linger.
			if ((holder.icon.getTag() == null)
					|| (!this.items.get(position).getpIcon()
							.equals(holder.icon.getTag().toString()))) {
				holder.icon.setTag(this.items.get(position).getpIcon());
				holder.icon.setImageBitmap(null);
				this.imageLoader.displayImage(
						this.items.get(position).getpIcon(), holder.icon,
						AppStatus.imageOptions, null, null);
			}
		} else {
			holder.icon.setTag(null);
			holder.icon.setImageBitmap(null);
		}
		holder.name.setText(this.items.get(position).getpName());
		// Shows two decimals, so a price of 8 appears as 8.00.
		holder.price.setText(String.format("%.2f",
				this.items.get(position)
						.getPrice()));
		if (this.items.get(position).isSelect())
			holder.selectIcon.setImageResource(R.drawable.select_btn_car);

		else
			holder.selectIcon.setImageResource(R.drawable.unselect_btn_car);
		if (this.editMode) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.buyButton.setVisibility(View.GONE);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.buyButton.setVisibility(View.VISIBLE);
		}
		// A new listener on each bind keeps a recycled row's button tied to its current position.
		holder.buyButton.setOnClickListener(new BuyClickListener(this,
				position));

		return view;
	}
}
