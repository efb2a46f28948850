/*
 * Binds PrivateLiveUserInfo entries to item_fragment_new rows showing nickname, avatar, sex, level
 * badge, distance or area, live state, accreditation mark and last login time. setItems replaces
 * the list and redraws all rows. appendItems adds to the end of the current list and notifies only
 * the inserted range. Each row's item layout keeps its position as a tag. onClick reads that tag
 * back, builds the full list of author ids and passes the tapped author's numeric id, that list
 * and the position to the registered listener.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class FragmentNewAdapter extends
		RecyclerView.Adapter implements View.OnClickListener {

	private FragmentNewAdapter.OnItemClickListener listener;
	private List<PrivateLiveUserInfo> items;
	/**
	 * Set in onAttachedToRecyclerView and read by onBindViewHolder for the mars fallback text.
	 */
	private Context context;

	/**
	 * Collects every item's author id in list order. Items must already be set, because the list
	 * is used without a null check.
	 */
	public final ArrayList<String> getUserIds(){
		ArrayList<String> p_ids = new ArrayList<String>();
		for(int i=0;i<items.size();i++){
			p_ids.add(items.get(i).lvb_author_id);
		}
		return p_ids;
	}
	
	public final void setOnItemClickListener(
			FragmentNewAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	public final void setItems(List<PrivateLiveUserInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Requires setItems to have been called first, since the new items go into the list object it
	 * stored. The old size marks the start of the inserted range: with 10 items and 5 appended,
	 * rows 10 to 14 are announced.
	 */
	public final void appendItems(List<PrivateLiveUserInfo> items) {
		int position = this.items.size();
		this.items.addAll(items);
		this.notifyItemRangeInserted(position, items.size());
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		NewViewHolder viewHolder = new NewViewHolder(LayoutInflater.from(
				parent.getContext()).inflate(R.layout.item_fragment_new,
				parent, false));
		// Only the inner item layout is wired to this adapter's onClick, and bind stores the row
		// position in its tag.
		viewHolder.itemLayout.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public final int getItemCount() {
		return items == null ? 0 : items.size();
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
		NewViewHolder contentViewHolder = (NewViewHolder) holder;
		// Any exception while binding is caught and printed, leaving the row with whatever was set
		// before the failure.
		try {
			PrivateLiveUserInfo item = items.get(position);
			contentViewHolder.itemLayout.setTag(position);
			String nickName = item.nick_name == null ? "" : item.nick_name;
			// A null name is treated as empty. Names longer than 5 characters show their first 5
			// plus '..'.
			contentViewHolder.nickView.setText(nickName.length()>5?nickName.substring(0, 5)+"..":nickName);
			ImageLoader2.loadImage(contentViewHolder.itemView.getContext(),
					contentViewHolder.avatarView, item.lvb_img,
					R.drawable.user_empty_person,160,160);
			// "0" shows female and "1" shows male. Any other value hides the icon. A null value
			// also hides the icon.
			if ("0".equals(item.account_sex)) {
				contentViewHolder.sexView.setVisibility(View.VISIBLE);
				contentViewHolder.sexView.setImageResource(R.drawable.female);
			} else if ("1".equals(item.account_sex)){
				contentViewHolder.sexView.setVisibility(View.VISIBLE);
				contentViewHolder.sexView.setImageResource(R.drawable.male);
			}
			else{
				contentViewHolder.sexView.setVisibility(View.GONE);
			}
			int level = item.account_level;
			int backgroud = R.drawable.circle_bg_level_tag_0;
			// Bands of 10 above 20: level 20 or lower gets level_4, each further band of 10 steps
			// down one badge, and above 50 gets level_0. Level 45 gets level_1.
			if (level <= 20) {
				backgroud = R.drawable.circle_bg_level_tag_4;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.level_4);
			} else if (level <= 30) {
				backgroud = R.drawable.circle_bg_level_tag_3;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.level_3);
			} else if (level <= 40) {
				backgroud = R.drawable.circle_bg_level_tag_2;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.level_2);
			} else if (level <= 50) {
				backgroud = R.drawable.circle_bg_level_tag_1;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.level_1);
			} else {
				backgroud = R.drawable.circle_bg_level_tag_0;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.level_0);
			}
			// Single-digit levels are padded with two spaces, so 7 shows as '  7'.
			if(level<10){
				contentViewHolder.levelTextView.setText("  "+level);
			}else{
				contentViewHolder.levelTextView.setText(""+level);
			}
			contentViewHolder.levelBgView.setBackgroundResource(backgroud);
			float distance = 0;
			float[] results = new float[1];
			String log = 
					"distance:"+position+":"+
							"x1"+AppStatus.latitude+
							"y1"+AppStatus.longitude+
							"x2"+item.account_axis_x+
							"y2"+item.account_axis_y;
			// without a position on either side the distance is unknown
			if((AppStatus.latitude!=0 || AppStatus.longitude!=0)&&(item.account_axis_x!=0 || item.account_axis_y!=0)){
				// distanceBetween writes metres into results[0], and dividing by 1000 gives
				// kilometres. The value is then rounded half up to one decimal, so 12345 m becomes
				// 12.345 and then 12.3 km.
				Location.distanceBetween(
						AppStatus.latitude,
						AppStatus.longitude, 
						item.account_axis_x, 
						item.account_axis_y, results);
				distance = results[0]/1000;
				contentViewHolder.distanceView.setVisibility(View.VISIBLE);
				BigDecimal bd = new BigDecimal(distance);
				bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
				distance = bd.floatValue();
				// At 100 km or more the area name replaces the distance, cut to 5 characters plus
				// '..', or the mars string shows when the name is empty. Below 100 km the rounded
				// value shows with 'km', for example '12.3km'.
				if(((int)distance)>=100){
					if(item.account_area_name.length()>0){
						contentViewHolder.distanceView.setText(item.account_area_name.length()>5?
								item.account_area_name.substring(0, 5)+"..":item.account_area_name);
					}else{
						contentViewHolder.distanceView.setText(context.getString(R.string.mars));
					}
				}else{
					contentViewHolder.distanceView.setText(distance+"km");
				}
			}else{
				contentViewHolder.distanceView.setVisibility(View.VISIBLE);
				contentViewHolder.distanceView.setText(context.getString(R.string.mars));
			}


			// Status 1 shows the animated livein_new icon unless isSpecialBuild is set. Status 2
			// always shows the animated linein_new icon, and any other status hides the icon. Both
			// icons are cast to AnimationDrawable before start().
			if (item.author_status == 1) {
				if(!AppStatus.isSpecialBuild){
					contentViewHolder.liveStatusView
					.setImageResource(R.drawable.livein_new);
			contentViewHolder.liveStatusView.setVisibility(View.VISIBLE);
			AnimationDrawable tina = (AnimationDrawable) contentViewHolder.liveStatusView
					.getDrawable();
			tina.start();
				}else{
					contentViewHolder.liveStatusView.setVisibility(View.GONE);
				}
				
			} else if (item.author_status == 2) {
				contentViewHolder.liveStatusView
						.setImageResource(R.drawable.linein_new);
				contentViewHolder.liveStatusView.setVisibility(View.VISIBLE);
				AnimationDrawable tina = (AnimationDrawable) contentViewHolder.liveStatusView
						.getDrawable();
				tina.start();
			} else {
				contentViewHolder.liveStatusView.setVisibility(View.GONE);
			}
			// Each branch sets visibility, so a recycled row never keeps the previous item's
			// accreditation mark.
			if(item.account_accredit == 1){
				contentViewHolder.accreditView.setVisibility(View.VISIBLE);
			}else{
				contentViewHolder.accreditView.setVisibility(View.GONE);
			}
			// A value of -1 marks an unknown login time and shows the unknown string. Other values
			// are divided by 1000 before CommonUtils.formatTimeAgo formats them.
			if(item.account_login_timestamp!=-1){
				contentViewHolder.loginTimeView.setText(CommonUtils.formatTimeAgo(item.account_login_timestamp/1000));
			}else{
				contentViewHolder.loginTimeView.setText(R.string.unkown);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View v) {
		// With no listener registered, taps are ignored.
		if (listener == null) {
			return;
		}
		ArrayList<String> p_ids = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			p_ids.add(items.get(i).lvb_author_id);
		}
		// The tag is the adapter position stored at bind time. The author id string must parse as
		// an int, or parseInt throws.
		int position = (Integer)v.getTag();
			listener.onClick(v, Integer.parseInt(items.get(position).lvb_author_id),
					p_ids, (Integer)v.getTag());
	} 

	/**
	 * Receives the tapped view, the tapped author's numeric id, every author id in list order, and
	 * the position.
	 */
	public interface OnItemClickListener {
		void onClick(View v, int userId, ArrayList<String> userIds,
				int position);
	}
}
