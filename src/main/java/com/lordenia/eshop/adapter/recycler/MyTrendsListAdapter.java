/*
 * Binds trends posts to rows of a single layout in a RecyclerView. Each row shows the poster's
 * avatar, a shortened nickname, a charm level badge, the post text and the post image, plus either
 * review-status controls or the first two comments, depending on listType. A listType of 1 shows
 * the status buttons and hides the comments; any other value hides the buttons and shows the
 * comments. The Context used for string resources is captured in onAttachedToRecyclerView, and
 * RecyclerView attaches an adapter before it binds any rows.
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
import com.lordenia.liveabroad.R;

import java.util.List;

public final class MyTrendsListAdapter extends RecyclerView.Adapter {
	Context context = null;
	int listType;
	MyTrendsListAdapter.onItemDelListenr itemDelListener = null;
	List<TrendsItemBeanInfo> items = null;

	public MyTrendsListAdapter(int type) {
		this.listType = type;
	}

	public void setOnItemDelListener(MyTrendsListAdapter.onItemDelListenr listener) {
		this.itemDelListener = listener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so addItems later appends to that same
	 * list.
	 */
	public void setItems(List<TrendsItemBeanInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Needs an earlier setItems call with a non-null list. Only the new range is announced: with
	 * 10 rows and 3 added, positions 10 to 12 are reported as inserted.
	 */
	public void addItems(List<TrendsItemBeanInfo> items) {
		int now = this.items.size();
		this.items.addAll(items);
		notifyItemRangeInserted(now, items.size());
	}

	@Override
	public int getItemCount() {
		// Before setItems the list is null, and that counts as empty.
		return items == null ? 0 : items.size();
	}

	// 复用
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Saved here because the listType 1 branches of onBindViewHolder read string resources
		// from it.
		context = recyclerView.getContext();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyTrendsViewHolder vHolder = (MyTrendsViewHolder) holder;
		final TrendsItemBeanInfo item = items.get(position);

		ImageLoader2.loadImage(vHolder.context, vHolder.userIconView,
				item.getAccount_image(),
				R.drawable.user_empty_person, 160, 160);
		// Nicknames longer than 5 characters are cut to 5 and marked with "..", so "Alexander"
		// becomes "Alexa..".
		if (item.getAccount_nickname().length() > 5) {
			vHolder.userNameView.setText(item.getAccount_nickname().substring(
					0, 5)
					+ "..");
		} else {
			vHolder.userNameView.setText(item.getAccount_nickname());
		}

		if (item.getIs_top() == 1) {
			vHolder.topIconView.setVisibility(View.VISIBLE);
		} else {
			vHolder.topIconView.setVisibility(View.GONE);
		}

		int level = item.getAccount_charm_level();
		int bg_icon = 0;
		vHolder.levelLayout.setVisibility(View.VISIBLE);
		// Maps the charm level onto six badge tiers in steps of 5, with higher levels getting
		// lower-numbered drawables. A level of 5 or below uses tag_5, 6 to 10 uses tag_4, and
		// anything above 25 uses tag_0. For example, level 12 falls in the 11 to 15 tier and gets
		// tag_3 and host_level_3.
		if (level <= 5) {
			bg_icon = R.drawable.circle_host_bg_level_tag_5;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_5);
		} else if (level <= 10) {
			bg_icon = R.drawable.circle_host_bg_level_tag_4;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_4);
		} else if (level <= 15) {
			bg_icon = R.drawable.circle_host_bg_level_tag_3;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_3);
		} else if (level <= 20) {
			bg_icon = R.drawable.circle_host_bg_level_tag_2;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_2);
		} else if (level <= 25) {
			bg_icon = R.drawable.circle_host_bg_level_tag_1;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_1);
		} else {
			bg_icon = R.drawable.circle_host_bg_level_tag_0;
			vHolder.levelImageView.setImageResource(R.drawable.host_level_0);
		}
		// Single-digit levels are padded with two spaces, so 7 shows as "  7" while 12 shows as
		// "12".
		vHolder.levelText.setText(level < 10 ? "  " + level : "" + level);
		vHolder.levelLayout.setBackgroundResource(bg_icon);

		if (listType == 1) {
			// The post status decides which of the two buttons, the time and the rejection text
			// are visible. Each branch sets all four, so a reused holder never keeps the previous
			// post's state.
			switch (item.getDynamic_status()) {
			case 0:
				vHolder.nopassButton.setVisibility(View.VISIBLE);
				vHolder.delButton.setVisibility(View.INVISIBLE);
				vHolder.timeView.setVisibility(View.VISIBLE);
				vHolder.nopassDescView.setVisibility(View.GONE);
				vHolder.nopassButton.setText(context.getResources().getString(
						R.string.bt_mytrends_inpass));
				// A time of -1 marks an unknown post time, and the unknown string is shown instead
				// of a relative time.
				if (item.getDynamic_time() != -1) {
					vHolder.timeView.setText(CommonUtils
							.formatTimeAgo(item.getDynamic_time()));
				} else {
					vHolder.timeView.setText(R.string.unkown);
				}
				break;
			case 1:
				vHolder.nopassButton.setVisibility(View.INVISIBLE);
				vHolder.delButton.setVisibility(View.VISIBLE);
				vHolder.timeView.setVisibility(View.VISIBLE);
				vHolder.nopassDescView.setVisibility(View.GONE);
				if (item.getDynamic_time() != -1) {
					vHolder.timeView.setText(CommonUtils
							.formatTimeAgo(item.getDynamic_time()));
				} else {
					vHolder.timeView.setText(R.string.unkown);
				}
				break;
			case 2:
				vHolder.nopassButton.setVisibility(View.VISIBLE);
				vHolder.delButton.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the time view's space in the layout while the
				// rejection text is shown.
				vHolder.timeView.setVisibility(View.INVISIBLE);
				vHolder.nopassDescView.setVisibility(View.VISIBLE);
				vHolder.nopassButton.setText(context.getResources().getString(
						R.string.bt_mytrends_nopass));
				// An empty rejection description falls back to the default text resource.
				vHolder.nopassDescView
						.setText(item.getDynamic_desc().length() > 0 ? item
								.getDynamic_desc() : context.getResources()
								.getString(R.string.mytrends_nopass_decs));
				break;

			default:
				vHolder.nopassButton.setVisibility(View.INVISIBLE);
				vHolder.delButton.setVisibility(View.INVISIBLE);
				vHolder.timeView.setVisibility(View.VISIBLE);
				vHolder.nopassDescView.setVisibility(View.GONE);
				if (item.getDynamic_time() != -1) {
					vHolder.timeView.setText(CommonUtils
							.formatTimeAgo(item.getDynamic_time()));
				} else {
					vHolder.timeView.setText(R.string.unkown);
				}
				break;
			}
		} else {
			vHolder.nopassButton.setVisibility(View.INVISIBLE);
			vHolder.delButton.setVisibility(View.INVISIBLE);
			vHolder.timeView.setVisibility(View.VISIBLE);
			vHolder.nopassDescView.setVisibility(View.GONE);
			if (item.getDynamic_time() != -1) {
				vHolder.timeView.setText(CommonUtils.formatTimeAgo(item
						.getDynamic_time()));
			} else {
				vHolder.timeView.setText(R.string.unkown);
			}
		}

		// Text and image are each shown only when they are non-null and non-empty. Otherwise they
		// are hidden, so a reused row does not keep stale content.
		if (item.getDynamic_content() != null
				&& item.getDynamic_content().length() > 0) {
			vHolder.descView.setVisibility(View.VISIBLE);
			vHolder.descView.setText(item.getDynamic_content());
		} else {
			vHolder.descView.setVisibility(View.GONE);
		}

		if (item.getDynamic_img_url() != null
				&& item.getDynamic_img_url().length() > 0) {
			vHolder.imageView.setVisibility(View.VISIBLE);
			ImageLoader2.loadImage(vHolder.context, vHolder.imageView,
					item.getDynamic_img_url(),
					R.drawable.default_gray, 500, 500);
		} else {
			vHolder.imageView.setVisibility(View.GONE);
		}

		// The status list hides both comment lines and the bottom buttons.
		if (listType == 1) {
			vHolder.comment1View.setVisibility(View.GONE);
			vHolder.comment2View.setVisibility(View.GONE);
			vHolder.bottomButtonLayout.setVisibility(View.GONE);
		} else {
			// 设置评论
			switch (item.mCommentBeanInfos.size()) {
			case 0:
				vHolder.comment1View.setVisibility(View.GONE);
				vHolder.comment2View.setVisibility(View.GONE);
				break;
			case 1:
				vHolder.comment1View.setVisibility(View.VISIBLE);
				vHolder.comment2View.setVisibility(View.GONE);
				vHolder.comment1View
						.setText(item.getAccount_nickname()
								+ " : "
								+ item.mCommentBeanInfos.get(0).comment_content);
				break;
			default:
				vHolder.comment1View.setVisibility(View.VISIBLE);
				vHolder.comment2View.setVisibility(View.VISIBLE);
				vHolder.comment1View
						.setText(item.getAccount_nickname()
								+ " : "
								+ item.mCommentBeanInfos.get(0).comment_content);
				vHolder.comment2View
						.setText(item.getAccount_nickname()
								+ " : "
								+ item.mCommentBeanInfos.get(1).comment_content);
				break;
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout, which matches the single view type returned by
		// getItemViewType.
		return new MyTrendsViewHolder(this,
				LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_mytrendslist, parent, false));
	}

	/**
	 * Set through setOnItemDelListener and held in itemDelListener; onBindViewHolder itself does
	 * not call it.
	 */
	public interface onItemDelListenr {
		public void onDelClick(TrendsItemBeanInfo item);

		public void onTopClick(TrendsItemBeanInfo item);

		public void onIconClick(int index);
	}
}
