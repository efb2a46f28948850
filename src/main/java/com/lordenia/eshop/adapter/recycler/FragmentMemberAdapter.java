/*
 * Binds a list of MemberBeanInfo entries to item_member rows showing avatar, shortened nickname,
 * id, sex icon, a level badge and an action button. setMembers replaces the list and refreshes
 * every row, and a null list counts as empty. Row 0 is treated as the host: it uses its own level
 * scale, and its action button is disabled with the fans_zhubo text. Every other row gets an
 * enabled fans_kickout button. The constructor's mode decides whether the action button shows at
 * all, and each view holder is constructed with this adapter instance.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.MemberBeanInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.List;

public final class FragmentMemberAdapter extends
		RecyclerView.Adapter {
	List<MemberBeanInfo> members;
	/**
	 * A mode of 0 hides the action button on every row; any other value shows it.
	 */
	private int mode;

	public FragmentMemberAdapter(int mode) {
		this.mode = mode;
	}

	FragmentMemberAdapter.OnIconItemClickLister iconClickListener;
	FragmentMemberAdapter.OnBtnClickLister btnClickListener;

	public final void setBtnClickListener(
			FragmentMemberAdapter.OnBtnClickLister listener) {
		this.btnClickListener = listener;
	}

	public final void setIconClickListener(
			FragmentMemberAdapter.OnIconItemClickLister listener) {
		this.iconClickListener = listener;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
		// The holder receives a reference to this adapter along with the inflated row.
		return new MemberViewHolder(FragmentMemberAdapter.this,view);
	}

	public final void setMembers(List<MemberBeanInfo> list) {
		this.members = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MemberViewHolder contentViewHolder = (MemberViewHolder) holder;
		MemberBeanInfo item = members.get(position);
		int level = item.getAccount_level();
		// The avatar view carries the account id as its tag.
		contentViewHolder.avatarView.setTag(item.getAccount_id());
		ImageLoader2.displayImage(contentViewHolder.context,
				contentViewHolder.avatarView, item.getAccount_image(),
				R.drawable.user_empty_person);
		// Nicknames longer than 8 characters are cut to their first 5 plus two dots, so a
		// 10-character name shows 5 characters and '..', while an 8-character name shows whole.
		contentViewHolder.nickView
				.setText(item.getAccount_nickname().length() > 8 ? item
						.getAccount_nickname().substring(0, 5) + ".." : item
						.getAccount_nickname());
		contentViewHolder.idView.setText(item.getAccount_id() + "");
		// Default background, always replaced by one of the level branches below.
		int backgroud = R.drawable.circle_bg_level_tag_0;
		if (item.getAccount_sex() == 1) {
			contentViewHolder.sexView.setImageResource(R.drawable.male);
		} else {
			contentViewHolder.sexView.setImageResource(R.drawable.female);
		}
		// the first member is the host and uses the host level badges
		if (position == 0) {
			// Host scale: level 5 or lower gets tag_5 and host_level_5, each further band of 5
			// steps down one badge, and anything above 25 gets tag_0. A host at level 12 falls in
			// the 11 to 15 band and gets tag_3.
			if (level <= 5) {
				backgroud = R.drawable.circle_host_bg_level_tag_5;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_5);
			} else if (level <= 10) {
				backgroud = R.drawable.circle_host_bg_level_tag_4;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_4);
			} else if (level <= 15) {
				backgroud = R.drawable.circle_host_bg_level_tag_3;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_3);
			} else if (level <= 20) {
				backgroud = R.drawable.circle_host_bg_level_tag_2;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_2);
			} else if (level <= 25) {
				backgroud = R.drawable.circle_host_bg_level_tag_1;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_1);
			} else {
				backgroud = R.drawable.circle_host_bg_level_tag_0;
				contentViewHolder.levelIconView
						.setImageResource(R.drawable.host_level_0);
			}
		} else {

			// The member scale uses bands of 10 above 20: level 20 or lower gets level_4, 21 to 30
			// gets level_3, 31 to 40 gets level_2, 41 to 50 gets level_1, and above 50 gets
			// level_0. Level 35 gets level_2.
			if (level <= 20) {
				backgroud = R.drawable.circle_bg_level_tag_4;
				contentViewHolder.levelIconView.setImageResource(R.drawable.level_4);
			} else if (level <= 30) {
				backgroud = R.drawable.circle_bg_level_tag_3;
				contentViewHolder.levelIconView.setImageResource(R.drawable.level_3);
			} else if (level <= 40) {
				backgroud = R.drawable.circle_bg_level_tag_2;
				contentViewHolder.levelIconView.setImageResource(R.drawable.level_2);
			} else if (level <= 50) {
				backgroud = R.drawable.circle_bg_level_tag_1;
				contentViewHolder.levelIconView.setImageResource(R.drawable.level_1);
			} else {
				backgroud = R.drawable.circle_bg_level_tag_0;
				contentViewHolder.levelIconView.setImageResource(R.drawable.level_0);
			}
		}
		if (mode == 0) {
			contentViewHolder.actionButton.setVisibility(View.GONE);
		} else {
			contentViewHolder.actionButton.setVisibility(View.VISIBLE);
		}
		// Both branches set the enabled state and the text, so a recycled row never carries the
		// host state into another position.
		if (position == 0) {
			contentViewHolder.actionButton.setEnabled(false);
			contentViewHolder.actionButton.setText(R.string.fans_zhubo);
		} else {
			contentViewHolder.actionButton.setEnabled(true);
			contentViewHolder.actionButton.setText(R.string.fans_kickout);
		}
		// Single-digit levels get a leading space, so 7 shows as ' 7' while 12 shows as '12'.
		if(level<10){
			contentViewHolder.levelTextView.setText(" "+level);
		}else{
			contentViewHolder.levelTextView.setText(""+level);
		}
		contentViewHolder.levelBgView.setBackgroundResource(backgroud);
	}

	/**
	 * Callback for the action button, taking the member's account id and the row position.
	 */
	public interface OnBtnClickLister {
		public void OnBtnclick(int accountId,int position);
	}

	/**
	 * Callback for avatar taps, taking the member's account id.
	 */
	public interface OnIconItemClickLister {
		public void onIconclick(int accountId);
	}
}
