/*
 * Shows one page of at most eight gifts from a shared gift list. The page number times 8 gives the
 * index of the first gift, getCount caps the rest, and getView builds each cell in code rather
 * than from a layout, filling icon, name and either the free count or the price.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 送礼窗口中一页礼物的适配器，每页 8 个礼物；选中的礼物显示红色边框
 */
public final class GiftGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GiftItem> gifts;
	private int page;

	public GiftGridAdapter(Context context, ArrayList<GiftItem> gifts, int page) {
		this.context = context;
		this.gifts = gifts;
		this.page = page;
	}

	@Override
	public int getCount() {
		// Example with 19 gifts: page 2 gives min(8, 19 - 16) = 3 cells, while page 3 gives -5,
		// which max turns into 0, so a page past the end is empty instead of negative.
		return Math.max(0, Math.min(8, gifts.size() - page * 8));
	}

	@Override
	public Object getItem(int position) {
		// Positions are local to the page; on page 1, position 0 maps to gift index 8.
		return gifts.get(page * 8 + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the gift's index in the whole list, so ids stay distinct across pages.
		return page * 8 + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		if (convertView == null) {
			// 6 dp converted to pixels; at density 2.0 this is 12 px of padding, and the icon
			// below is 8 times that, 96 px square.
			int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setPadding(padding, padding, padding, padding);
			holder = new GiftHolder();
			holder.iconView = new ImageView(context);
			layout.addView(holder.iconView, new LinearLayout.LayoutParams(padding * 8, padding * 8));
			holder.nameText = new TextView(context);
			holder.nameText.setSingleLine(true);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
			layout.addView(holder.nameText);
			holder.priceText = new TextView(context);
			holder.priceText.setSingleLine(true);
			holder.priceText.setTextColor(context.getResources().getColor(R.color.yellow_ff8800));
			layout.addView(holder.priceText);
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}

		GiftItem gift = gifts.get(page * 8 + position);
		ImageLoader2.loadImage(context, holder.iconView, gift.getGift_icon());
		holder.nameText.setText(gift.getGift_name());
		// 有免费次数时显示免费次数，否则显示价格
		if (gift.getFree_count() > 0) {
			holder.priceText.setText(context.getString(R.string.free_gift_count) + gift.getFree_count());
		} else {
			holder.priceText.setText(gift.getGift_coin() + context.getString(R.string.coins));
		}
		// 回收的视图会保留上一次的背景，所以两种情况都要设置
		if (gift.isGift_iscur()) {
			convertView.setBackgroundResource(R.drawable.circle_border_red);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	private static final class GiftHolder {
		ImageView iconView;
		TextView nameText, priceText;
	}
}
