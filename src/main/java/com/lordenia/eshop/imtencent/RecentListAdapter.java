/*
 * Binds each ConversationItem to a recycled row. getView inflates the layout once per row view,
 * keeps its child views in a ConversationViewHolder stored as the view's tag, and refills them
 * from the item on every call. The selectMode field, changed through setSelectMode, decides
 * whether the select badge shows. Each avatar gets a ConversationIconClickListener built with this
 * adapter, the item and the row position.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 最近会话列表: one row per conversation with avatar, nick, last message, its time and the unread
 * count. In select mode 1 each row shows whether it is marked (ConversationItem.isEnabled).
 */
public final class RecentListAdapter extends ArrayAdapter<ConversationItem> {

    /** 头像点击: id is the sender in group conversations and the peer otherwise. */
    public interface OnIconItemClickLister {
        void onIconclick(String id, int position);
    }

    private int layoutRes;
    private int selectMode;
    /**
     * Null until setOnIconItemClickListener is called.
     */
    OnIconItemClickLister iconClickListener;

    public RecentListAdapter(Context context, int resource, List<ConversationItem> objects, int selectMode) {
        super(context, resource, objects);
        // getView inflates this layout itself, so the id is kept here.
        this.layoutRes = resource;
        this.selectMode = selectMode;
    }

    public void setOnIconItemClickListener(OnIconItemClickLister listener) {
        this.iconClickListener = listener;
    }

    /** 1 shows the mark of each row, 0 hides it. */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        // Redraws the visible rows so each badge's visibility follows the new mode at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            holder = new ConversationViewHolder(this);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.selectBtn);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.recent_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.recent_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.recent_msg);
            holder.countView = (TextView) convertView.findViewById(R.id.recent_unread_num);
            convertView.setTag(holder);
        } else {
            // Recycled row: its holder was stored as the tag when the row was first inflated.
            holder = (ConversationViewHolder) convertView.getTag();
        }
        ConversationItem item = getItem(position);
        holder.badgeView.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        // The badge image is set even while hidden, so switching to mode 1 shows the right state
        // without another bind.
        holder.badgeView.setImageResource(item.isEnabled() ? R.drawable.select_btn : R.drawable.unselect_btn);
        ImageLoader2.loadImage(getContext(), holder.avatarView, item.getHeadUrl(), R.drawable.default_boy, 100, 100);
        // A new listener is made on every bind, so a recycled avatar reports the item and position
        // of its current row, not those of the row it was first made for.
        holder.avatarView.setOnClickListener(new ConversationIconClickListener(this, item, position));
        // Falls back to the peer id when no nick is known.
        holder.nameView.setText(item.getNick() != null ? item.getNick() : item.getPeer());
        holder.contentView.setText(item.getLastMessage());
        // The timestamp is in seconds, so it is multiplied by 1000 for Date; a timestamp of 0 or
        // less shows no time.
        holder.timeView.setText(item.getTimestamp() > 0
                ? new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.getTimestamp() * 1000)) : "");
        long unread = item.getUnreadCount();
        holder.countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped for display: 120 shows "99+" and 7 shows "7". A count of 0
        // hides the view, though its text is still set.
        holder.countView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return convertView;
    }
}
