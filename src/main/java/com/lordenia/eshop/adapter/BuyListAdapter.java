/*
 * Binds cart items to list rows, and each recycled row view keeps its child views in a
 * BuyListViewHolder. Each getView call fills the row from the shared items list. It also attaches
 * new plus, minus, delete and icon listeners that capture the row position. Those listeners read
 * the adapter's context, items, database and handler directly, which is why those fields are
 * package-private. Two flags shape each row: listMode controls select icons and dividers, and
 * editMode swaps the name, style and count text for the edit controls.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class BuyListAdapter extends BaseAdapter {
	private boolean editMode = false;
	/**
	 * Mode 1 shows select icons and dividers, and any other value hides both.
	 */
	private int listMode = 1;
	Context context;
	AppDatabase cartDb;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Held by reference, not copied, so changes the caller makes appear once the list is redrawn.
	 * It must be non-null because getCount reads its size.
	 */
	ArrayList<CarItem> items;
	Handler handler;
	private final LayoutInflater inflater;

	public BuyListAdapter(Context context, ArrayList<CarItem> data,
			AppDatabase cartdb, Handler handler) {
		this.context = context;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.items = data;
		this.cartDb = cartdb;
		this.handler = handler;
	}

	/**
	 * Switches to mode 2, so rows drawn afterwards lose their select icon and divider.
	 */
	public final void hideSelectors(int position) {
		this.listMode = 2;
	}

	/**
	 * Replaces the list reference and redraws, so positions captured by existing listeners then
	 * index the new list.
	 */
	public final void setItems(ArrayList<CarItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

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
		BuyListViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_buy_list, null,
					false);
			holder = new BuyListViewHolder();

			holder.selectIcon = ((ImageView) view
					.findViewById(R.id.select_icon));

			holder.icon = ((ImageView) view.findViewById(R.id.icon));
			holder.name = ((TextView) view.findViewById(R.id.name));
			holder.style = ((TextView) view.findViewById(R.id.style));
			holder.price = ((TextView) view.findViewById(R.id.price));
			holder.selNum = ((TextView) view.findViewById(R.id.selnum));
			holder.otherInfo = ((TextView) view
					.findViewById(R.id.other_info));
			holder.divider = view.findViewById(R.id.view_sp);

			holder.plusButton = ((ImageView) view
					.findViewById(R.id.plus));

			holder.carNum = ((TextView) view.findViewById(R.id.carnum));

			holder.minusButton = ((ImageView) view
					.findViewById(R.id.minus));

			holder.deleteButton = ((Button) view
					.findViewById(R.id.delete));

			holder.editLayout = ((RelativeLayout) view
					.findViewById(R.id.lay_caredit));

			view.setTag(holder);
		} else {
			holder = (BuyListViewHolder) view.getTag();
		}
		if (this.listMode == 1)
			holder.selectIcon.setVisibility(View.VISIBLE);
		else
			holder.selectIcon.setVisibility(View.GONE);

		if (this.items.get(position).getpIcon().length() > 0) {
			// The icon's tag holds the URL it last loaded, so a recycled row that already shows
			// this item's image is not reloaded. Clearing the bitmap first keeps the previous
			// item's picture from showing while the new one loads.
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
			// Clearing the tag makes the next non-empty URL load.
			holder.icon.setTag(null);
			holder.icon.setImageBitmap(null);
		}
		// Shows two decimal places, so a price of 12.5 appears as 12.50.
		holder.price.setText(String.format("%.2f",
				this.items.get(position)
						.getPrice()));
		holder.selNum.setText("x" + this.items.get(position).getSelNum());
		holder.carNum.setText(this.items.get(position).getSelNum() + "");
		StringBuilder builder = new StringBuilder("pos = ").append(
				position).append(", select = ");
		boolean bool = this.items.get(position).isSelect();
		builder.append(bool);
		if (this.items.get(position).isSelect())
			holder.selectIcon.setImageResource(R.drawable.select_btn_car);

		else
			holder.selectIcon.setImageResource(R.drawable.unselect_btn_car);
		// The rush flag is checked first, so an item with both flags shows only the rush label,
		// and its price text is replaced by the rush price.
		if (this.items.get(position).getIsrush() == 1) {
			holder.otherInfo.setVisibility(View.VISIBLE);
			holder.otherInfo.setText("抢购");
			holder.price.setText(String.format("%.2f",
					this.items.get(position)
							.getPrice_rush()));
		} else if (this.items.get(position).getNopostage() == 1) {
			holder.otherInfo.setVisibility(View.VISIBLE);
			holder.otherInfo.setText("包邮");
		} else {
			holder.otherInfo.setVisibility(View.GONE);
		}
		holder.name.setText(this.items.get(position).getpName());
		holder.style.setText("规格:" + this.items.get(position).getSelStyle());
		// In mode 1 the last row's divider is INVISIBLE, which keeps its space; with 3 items,
		// position 2 is the last row.
		if (this.listMode == 1)
			if (position == -1 + getCount()) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		else
			holder.divider.setVisibility(View.GONE);
		// Edit mode shows the edit layout and delete button in place of the name, style and
		// x-count text.
		if (this.editMode) {
			holder.editLayout.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.GONE);
			holder.style.setVisibility(View.GONE);
			holder.selNum.setVisibility(View.GONE);
		} else {
			holder.editLayout.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			holder.style.setVisibility(View.VISIBLE);
			holder.selNum.setVisibility(View.VISIBLE);
		}
		// Listeners are recreated on every bind, so a recycled view acts on its new position
		// rather than the one it was first built for.
		holder.plusButton.setOnClickListener(new PlusClickListener(this,
				position, holder));
		holder.minusButton.setOnClickListener(new MinusClickListener(this,
				position, holder));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				position));
		holder.icon.setOnClickListener(new ProductClickListener(this, position));
		return view;
	}
}
