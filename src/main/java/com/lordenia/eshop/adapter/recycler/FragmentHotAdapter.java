/*
 * Defines a RecyclerView adapter for chat-list rows built from the item_qav layout.
 * onCreateViewHolder inflates each row and makes this adapter the click listener for both the row
 * and its forbid view. onAttachedToRecyclerView stores the context that onBindViewHolder later
 * uses for the unknown-area text. onBindViewHolder fills the icon, nickname, click count, area and
 * forbid visibility, then starts the live animation.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.List;

public final class FragmentHotAdapter extends
		RecyclerView.Adapter implements View.OnClickListener {

	/**
	 * Set in onAttachedToRecyclerView and read in onBindViewHolder for the fallback area text, so
	 * binding relies on the adapter having been attached first.
	 */
	private Context context;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qav, parent, false);
		// The adapter is the click listener for both the whole row and its forbid view, so a
		// single onClick receives taps from either.
		view.setOnClickListener(this);
		HotViewHolder viewHolder = new HotViewHolder(view);
		viewHolder.forbidView.setOnClickListener(this);
		return viewHolder;
	}
	
	@Override
	public final int getItemCount() {
		return 0;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 0;
		}
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		context = recyclerView.getContext();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			HotViewHolder contentViewHolder = (HotViewHolder) holder;
			contentViewHolder.itemView.setTag(position);
			ChatListItem item = (ChatListItem) ((List) null).get(position);
			ImageLoader2.loadImage(contentViewHolder.itemView.getContext(), contentViewHolder.iconView, item.getChat_icon(), R.drawable.default_gray, 500, 500);
			contentViewHolder.nickView.setText(item.getChat_usernick());
			contentViewHolder.clickNumView.setText(""+item.getClickNumNew());
			// A null or empty area name falls back to the localized unknown string. Both branches
			// set text, so a recycled row never keeps the previous item's area.
			if(item.getAccount_area_name()!=null && item.getAccount_area_name().length()>0){
				contentViewHolder.areaView.setText(item.getAccount_area_name());
			}else{
				contentViewHolder.areaView.setText(context.getString(R.string.unkown));
			}
			// The forbid control shows only when a user is logged in and that user's account type
			// is nonzero. Its tag is set to the row's account id.
			contentViewHolder.forbidView.setVisibility(AppStatus.user!=null && AppStatus.user.getAccount_user_type() != 0 ? View.VISIBLE : View.GONE);
			contentViewHolder.forbidView.setTag(item.getAccount_id());
			// The live indicator's drawable must be an AnimationDrawable or this cast throws.
			// start() runs the frame animation each time the row binds.
			AnimationDrawable tina = (AnimationDrawable)contentViewHolder.liveAnimView.getDrawable();  
			tina.start();
	}
	@Override
	public final void onClick(View v) {
		v.getId();
	}

	/**
	 * Callback contract for row taps and account-area taps, each receiving the tapped view, its
	 * position and its ChatListItem.
	 */
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position, ChatListItem item);
		void onAccountLayClick(View view, int position, ChatListItem item);
	}
}
