/*
 * Builds a two-part recommendation list in which rows 0 and 2 are titles and row 1 holds a
 * swipeable pager of grid pages filled from gridItems. Rows from 3 on show list items, so list
 * item i sits at position i + 3. setItems copies new list items into the existing list, while
 * setData replaces both lists by reference; both reset the paging indexes and redraw every row.
 * Taps on the title's change button, on covers and on forbid buttons all reach onClick, which
 * turns them into OnItemClickListener calls. When the adapter is attached under a
 * GridLayoutManager, a RecommendSpanSizeLookup built from this adapter supplies the span sizes.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lordenia.eshop.adapter.NearbyUserAdapter;
import com.lordenia.eshop.adapter.ViewListPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.WrapContentHeightViewPager;
import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public final class FragmentRecommendAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	FragmentRecommendAdapter.OnItemClickListener listener;
	/**
	 * List rows, shown from adapter position 3 on.
	 */
	private List<PrivateLiveUserInfo> items = new ArrayList<PrivateLiveUserInfo>();
	private Context context;

	public FragmentRecommendAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Pager and dot strip of the grid row, read by onBindViewHolder when it rebuilds the grid
	 * pages.
	 */
	WrapContentHeightViewPager pager;
	LinearLayout dotsLayout;
	/**
	 * Items for the grid pager, four per page.
	 */
	List<PrivateLiveUserInfo> gridItems = new ArrayList<PrivateLiveUserInfo>();
	/**
	 * pageIndex and currentPage are both reset to 0 by setItems and by setData.
	 */
	int pageIndex = 0;
	int currentPage = 0;
	int gridPageCount = 0;
	/**
	 * Created with a reference to this adapter and exposed through getHandler.
	 */
	private Handler handler = new RecommendHandler(this);

	/**
	 * Adds one dot per page and marks the first as selected. A pageCount of 0 only clears the
	 * dots.
	 */
	private void setupDots(int pageCount, LinearLayout linearLayout,
			Context context, ViewPager viewPager) {

		String log = "giftPagerCurIndex" + pageIndex;
		// Old dots are removed first, so rebinding the grid row never doubles them.
		linearLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			View dot = LayoutInflater.from(context).inflate(
					R.layout.lvb_gift_dot, null);
			linearLayout.addView(dot);
		}
		// With zero pages no child exists, so the method returns before marking a dot or
		// installing a page listener.
		View dot = linearLayout.getChildAt(0);
		if (dot == null) {
			return;
		}
		dot.findViewById(R.id.v_dot)
				.setBackgroundResource(R.drawable.lvb_gift_dot_selected);
		// The page-change listener is given this adapter and the dot strip.
		viewPager.setOnPageChangeListener(new GridPageChangeListener(this, linearLayout));
	}

	public final Handler getHandler() {
		return handler;
	}
	
	/**
	 * isGrid picks the grid items or the list items, and the ids come back in that list's order.
	 */
	public final ArrayList<String> getUserIds(boolean isGrid) {
		ArrayList<String> p_ids = new ArrayList<String>();
		if (isGrid) {
			for (int i = 0; i < gridItems.size(); i++) {
				p_ids.add(gridItems.get(i).lvb_author_id);
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				p_ids.add(items.get(i).lvb_author_id);
			}
		}
		return p_ids;
	}

	public final void setOnItemClickListener(
			FragmentRecommendAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Copies the entries into the adapter's own list, so later adds or removals on the caller's
	 * list don't change the adapter.
	 */
	public final void setItems(List<PrivateLiveUserInfo> items) {
		this.items.clear();
		this.items.addAll(items);
		pageIndex = 0;
		currentPage = 0;
		notifyDataSetChanged();
	}

	public final void setData(List<PrivateLiveUserInfo> items,
			List<PrivateLiveUserInfo> gridItems) {
		// Stores the caller's list objects themselves rather than copying them.
		this.items = items;
		this.gridItems = gridItems;
		pageIndex = 0;
		currentPage = 0;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// With no grid items and no list items nothing shows. Otherwise there are 3 fixed rows
		// plus the items, so 10 items give 13 rows.
		if ((gridItems == null || gridItems.size() == 0) && items.size() == 0) {
			return 0;
		} else {
			return items.size() + 3;
		}
	}

	// 0 and 2 are titles, 1 is the grid pager, the rest are list items
	@Override
	public final int getItemViewType(int position) {
		if (position == 0 || position == 2) {
			return 3;
		} else if (position == 1) {
			return 1;
		} else if (position > 2) {
			return 2;
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		android.support.v7.widget.RecyclerView.LayoutManager layoutManager = recyclerView
				.getLayoutManager();
		// Only a GridLayoutManager gets the span lookup; any other layout manager is left as it
		// is.
		if (layoutManager instanceof GridLayoutManager) {
			((GridLayoutManager) layoutManager)
					.setSpanSizeLookup(new RecommendSpanSizeLookup(this));
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof RecommendTitleViewHolder) {
			RecommendTitleViewHolder viewHolder = (RecommendTitleViewHolder) holder;
			// Position 0 is the top title, shown only when there are grid items. Position 2 shows
			// the change button and the bottom title instead.
			if(position==0){
				viewHolder.topTitleView.setVisibility(gridItems.size() > 0 ? View.VISIBLE : View.GONE);
				viewHolder.bottomTitleView.setVisibility(View.GONE);
				viewHolder.changeView.setVisibility(View.GONE);
			}else{
				viewHolder.changeView.setVisibility(View.VISIBLE);
				viewHolder.bottomTitleView.setVisibility(View.VISIBLE);
				viewHolder.topTitleView.setVisibility(View.GONE);
			}
		} else if (holder instanceof RecommendTopViewHolder) {
			// four grid items per pager page
			 gridPageCount = (int) Math.ceil(gridItems.size()/4.0);
			// Every bind of the grid row rebuilds all pages and a new pager adapter. Each page's
			// NearbyUserAdapter receives the whole grid list plus that page's index.
			List<View> views = new ArrayList<View>();
			// Nine grid items give 3 pages holding 4, 4 and 1. With no grid items (list items only)
			// there is no page.
			for (int i = 0; i < gridPageCount; i++) {
				GridView gridView = (GridView) LayoutInflater
						.from(context).inflate(R.layout.fragment_recommend_gridview, pager,
								false);
				gridView.setAdapter(new NearbyUserAdapter(context,gridItems,i));
				views.add(gridView);
				gridView.setOnItemClickListener(new GridItemClickListener(this));
			}
			ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
			pager.setAdapter(adapter);
				setupDots(gridPageCount, dotsLayout, context, pager);
		} else if (holder instanceof RecommendBottomViewHolder) {
			RecommendBottomViewHolder viewHolder = (RecommendBottomViewHolder) holder;
			// Adapter position minus 3 gives the list index, so position 5 reads items[2]. The
			// cover's tag keeps the adapter position for onClick, and the forbid button's tag
			// keeps the author id.
			PrivateLiveUserInfo item = items.get(position - 3);
			viewHolder.coverView.setTag(position);
			viewHolder.forbidView.setTag(item.lvb_author_id);
			// The forbid button shows only for a logged-in user whose account type is nonzero.
			viewHolder.forbidView.setVisibility(AppStatus.user!=null && AppStatus.user.getAccount_user_type() != 0 ? View.VISIBLE : View.GONE);
			viewHolder.nickView
					.setText(item.nick_name.length() > 5 ? item.nick_name
							.substring(0, 5) + ".." : item.nick_name);
			// Status 1 shows the animated livein icon unless isSpecialBuild is set. Status 2 shows
			// the animated linein icon unless isSpecialBuild is set and the custom config's
			// Android verify value is 1. Any other status hides the icon.
			if (item.author_status == 1) {
				if(!AppStatus.isSpecialBuild){
					viewHolder.liveStatusView
					.setImageResource(R.drawable.livein);
			viewHolder.liveStatusView.setVisibility(View.VISIBLE);
			AnimationDrawable tina = (AnimationDrawable) viewHolder.liveStatusView
					.getDrawable();
			tina.start();
				}else{
					viewHolder.liveStatusView.setVisibility(View.GONE);
				}
				
			} else if (item.author_status == 2) {
				if(!AppStatus.isSpecialBuild || AppStatus.customConfig.getAndroidVerify()!=1){
					viewHolder.liveStatusView
					.setImageResource(R.drawable.linein);
			viewHolder.liveStatusView.setVisibility(View.VISIBLE);
			AnimationDrawable tina = (AnimationDrawable) viewHolder.liveStatusView
					.getDrawable();
			tina.start();
				}else{
					viewHolder.liveStatusView.setVisibility(View.GONE);
				}
				
				
			} else {
				viewHolder.liveStatusView.setVisibility(View.GONE);
			}
			ImageLoader2
					.loadImage(viewHolder.itemView.getContext(), viewHolder.coverView,
							item.lvb_img, R.drawable.default_gray,300,300);
		}
	}

	@Override
	public final void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Every listener call receives the ids of the list items, not those of the grid items.
		ArrayList<String> p_ids = getUserIds(false);
		switch (v.getId()) {
		case R.id.chat_change:
			listener.onChange();
			break;
		case R.id.iv_forbid:
			// The forbid button reports user id 0 and position 0.
			listener.onClick(v, 0, p_ids,0);
			break;
		default:
			// Cover tags hold the adapter position. Positions below 3 are title or pager rows and
			// are ignored; the rest map to items[position - 3].
			int position = (Integer) v.getTag();
			if(position>=3){
				listener.onClick(v,
						Integer.parseInt(items.get(position - 3).lvb_author_id),
						p_ids, position-3);
			}
			break;

		}

	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// View type 3 is a title row, 1 is the grid pager row, and anything else is a list row,
		// matching the values getItemViewType returns.
		if (viewType==3) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_frgment_chat_title, parent, false);
			RecommendTitleViewHolder viewHolder = new RecommendTitleViewHolder(this,view);
			viewHolder.changeView.setOnClickListener(this);
			return viewHolder;
		} else if (viewType==1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_frgment_chat_top, parent, false);
			RecommendTopViewHolder viewHolder = new RecommendTopViewHolder(this,view);
			return viewHolder;
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_frgment_chat_bottom, parent, false);
			RecommendBottomViewHolder viewHolder = new RecommendBottomViewHolder(this,view);
			viewHolder.coverView.setOnClickListener(this);
			viewHolder.forbidView.setOnClickListener(this);
			return viewHolder;
		}
	}

	/**
	 * onClick receives the tapped author's id, all list author ids and the list index. onChange
	 * fires from the title's change button.
	 */
	public interface OnItemClickListener {
		void onClick(View v, int userId, ArrayList<String> userIds,
				int position);

		void onChange();
	}
}
