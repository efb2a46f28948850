/*
 * Binds trends posts, held in the items list inherited from LoadMoreAdapter, to rows of the
 * item_mytrendslist layout in a fixed read-only form. Each row shows the avatar, a shortened
 * nickname, a top marker, a charm level badge, the relative time, the text, the image and up to
 * two comments. The status buttons and the content layout are always hidden. The Context comes
 * from the constructor, so binding does not depend on attachment to a RecyclerView.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.TrendsItem.TrendsItemBeanInfo;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.recyclerloadmore.LoadMoreAdapter;
import com.lordenia.liveabroad.R;

public final class MyTrendsListHomeAdapter extends LoadMoreAdapter<TrendsItemBeanInfo> {
	Context context = null;
	MyTrendsListHomeAdapter.onItemDelListenr itemDelListener = null;

	public MyTrendsListHomeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
		View convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mytrendslist, parent, false);
		TrendsViewHolder tvh=new TrendsViewHolder(this,convertView );
		return tvh;
	}

	@Override
	public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
		TrendsViewHolder vHolder = (TrendsViewHolder) holder;
		// The item is looked up by the holder's layout position, not by the position argument.
		final TrendsItemBeanInfo item = items.get(holder.getLayoutPosition());

		ImageLoader2.loadImage(context, vHolder.userIcon,
				item.getAccount_image(),
				R.drawable.user_empty_person, 160, 160);
		// Nicknames over 5 characters keep their first 5 plus "..", so "Samantha" becomes
		// "Saman..".
		if (item.getAccount_nickname().length() > 5) {
			vHolder.userName.setText(item.getAccount_nickname()
					.substring(0, 5) + "..");
		} else {
			vHolder.userName.setText(item.getAccount_nickname());
		}

		if (item.getIs_top() == 1) {
			vHolder.topIcon.setVisibility(View.VISIBLE);
		} else {
			vHolder.topIcon.setVisibility(View.GONE);
		}

		int level = item.getAccount_charm_level();
		int bg_icon = 0;
		vHolder.levelLayout.setVisibility(View.VISIBLE);
		// Each step of 5 levels moves to the next lower-numbered badge, and 26 and above share
		// tier 0. For example, level 23 gets tag_1 and host_level_1.
		if (level <= 5) {
			bg_icon = R.drawable.circle_host_bg_level_tag_5;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_5);
		} else if (level <= 10) {
			bg_icon = R.drawable.circle_host_bg_level_tag_4;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_4);
		} else if (level <= 15) {
			bg_icon = R.drawable.circle_host_bg_level_tag_3;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_3);
		} else if (level <= 20) {
			bg_icon = R.drawable.circle_host_bg_level_tag_2;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_2);
		} else if (level <= 25) {
			bg_icon = R.drawable.circle_host_bg_level_tag_1;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_1);
		} else {
			bg_icon = R.drawable.circle_host_bg_level_tag_0;
			vHolder.levelIcon.setImageResource(R.drawable.host_level_0);
		}
		// One-digit levels are padded with two spaces, so 3 shows as "  3".
		vHolder.levelText.setText(level < 10 ? "  " + level : "" + level);
		vHolder.levelLayout.setBackgroundResource(bg_icon);

		// This adapter has no status-dependent layout, so both buttons are hidden and the time is
		// shown on every row.
		vHolder.nopassButton.setVisibility(View.INVISIBLE);
		vHolder.deleteButton.setVisibility(View.INVISIBLE);
		vHolder.timeText.setVisibility(View.VISIBLE);

		vHolder.contentLayout.setVisibility(View.GONE);
		// -1 marks an unknown time and shows the unknown string.
		if (item.getDynamic_time() != -1) {
			vHolder.timeText.setText(CommonUtils.formatTimeAgo(item
					.getDynamic_time()));
		} else {
			vHolder.timeText.setText(R.string.unkown);
		}

		// Text and image are shown only when non-null and non-empty; the else branches hide them
		// again for reused holders.
		if (item.getDynamic_content() != null
				&& item.getDynamic_content().length() > 0) {
			vHolder.descText.setVisibility(View.VISIBLE);
			vHolder.descText.setText(item.getDynamic_content());
		} else {
			vHolder.descText.setVisibility(View.GONE);
		}

		if (item.getDynamic_img_url() != null
				&& item.getDynamic_img_url().length() > 0) {
			vHolder.contentImage.setVisibility(View.VISIBLE);
			ImageLoader2.loadImage(context, vHolder.contentImage, item.getDynamic_img_url(),
					R.drawable.default_gray, 500, 500);
		} else {
			vHolder.contentImage.setVisibility(View.GONE);
		}

		// A count of 0 hides both lines, 1 fills the first, and 2 or more fill both with the first
		// two comments. Every line is prefixed with this item's account nickname.
		switch (item.mCommentBeanInfos.size()) {
		case 0:
			vHolder.comment1Text.setVisibility(View.GONE);
			vHolder.comment2Text.setVisibility(View.GONE);
			break;
		case 1:
			vHolder.comment1Text.setVisibility(View.VISIBLE);
			vHolder.comment2Text.setVisibility(View.GONE);
			vHolder.comment1Text.setText(item.getAccount_nickname()
					+ " : "
					+ item.mCommentBeanInfos.get(0).comment_content);
			break;
		default:
			vHolder.comment1Text.setVisibility(View.VISIBLE);
			vHolder.comment2Text.setVisibility(View.VISIBLE);
			vHolder.comment1Text.setText(item.getAccount_nickname()
					+ " : "
					+ item.mCommentBeanInfos.get(0).comment_content);
			vHolder.comment2Text.setText(item.getAccount_nickname()
					+ " : "
					+ item.mCommentBeanInfos.get(1).comment_content);
			break;
		}
	}

	/**
	 * 设置动态删除监听
	 *
	 * @param listener
	 */
	public void setOnItemDelListener(MyTrendsListHomeAdapter.onItemDelListenr listener) {
		this.itemDelListener = listener;
	}

	/**
	 * Stored by setOnItemDelListener; the binding code here does not call it.
	 */
	public interface onItemDelListenr {
		public void onDelClick(TrendsItemBeanInfo item);

		public void onTopClick(TrendsItemBeanInfo item);

		public void onIconClick(int index);
	}
}
