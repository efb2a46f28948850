/*
 * Binds a list of chat-room messages to rows of a list view, caching each row's child views in a
 * ChatRoomViewHolder stored as the row's tag. Each getView call first resets the colors and icons
 * a recycled row may still carry. It then picks the level badge and one of the guard, vehicle or
 * fan-group icons. It builds a colored name prefix or a whole-text color from the message type,
 * shows the gift image and count, and finally appends the message body styled by ChatSpanHelper.
 * The host user id given to the constructor marks the host's own chat lines.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.imtencent.ChatSpanHelper;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.List;

public final class ChatRoomAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0 and getItem returns null, so the list shows empty.
     */
    private List<ImLvbItem> items = null;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with each message's sender id in getView to decide whether the host tag is
     * prepended.
     */
    private int hostUserId;

    /**
     * Keeps the caller's list by reference, so later changes to it show after the adapter is
     * notified; the inflater is built once from the context.
     */
    public ChatRoomAdapter(Context context, List<ImLvbItem> list, int hostUserId,
                           boolean isAdmin) {
        this.items = list;
        this.context = context;
        this.hostUserId = hostUserId;
        inflater = LayoutInflater.from(this.context);
    }

    public final int getCount() {

        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatRoomViewHolder holder = null;
        // Only a freshly inflated row pays for the findViewById lookups; recycled rows get the
        // cached holder back from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatroom_item_new, null);
            holder = new ChatRoomViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.levelLay);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.levelImg);
            holder.levelText = (TextView) convertView.findViewById(R.id.levelTxt);
            // !--设置守护或购买座驾
            holder.guardLevelIcon = (ImageView) convertView.findViewById(R.id.iv_guardlev_icon);
            // !--设置粉丝团图标
            holder.fansIcon = (ImageView) convertView.findViewById(R.id.iv_fans_icon);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.giftImg);
            holder.giftNumber = (TextView) convertView.findViewById(R.id.giftNum);
            holder.roomLayout = (LinearLayout) convertView.findViewById(R.id.chat_item_room);

            convertView.setTag(holder);
        } else {
            holder = (ChatRoomViewHolder) convertView.getTag();
        }
        ImLvbItem data = items.get(position);
        // Reset to white on every bind because a recycled row may still hold a guard or
        // message-type color from the item it showed before.
        holder.content.setTextColor(context.getResources().getColor(R.color.white));
        // Color of the "nick:" span; it stays the default nickname color unless a guard level
        // replaces it below.
        int levelcolor = context.getResources().getColor(R.color.common_nick);
        int levelresouce = R.drawable.circle_bg_level_tag_4;
        // Level bands: up to 20, 21 to 30, 31 to 40, 41 to 50, and above 50, each with its own
        // badge background and icon. For example, level 35 picks circle_bg_level_tag_2 and
        // level_2. Zero and negative levels also fall in the first band, but the badge is hidden
        // further down.
        if (data.getUserLevel() <= 20) {
            levelresouce = R.drawable.circle_bg_level_tag_4;
            holder.levelImage.setImageResource(R.drawable.level_4);
        } else if (data.getUserLevel() <= 30) {
            levelresouce = R.drawable.circle_bg_level_tag_3;
            holder.levelImage.setImageResource(R.drawable.level_3);
        } else if (data.getUserLevel() <= 40) {
            levelresouce = R.drawable.circle_bg_level_tag_2;
            holder.levelImage.setImageResource(R.drawable.level_2);
        } else if (data.getUserLevel() <= 50) {
            levelresouce = R.drawable.circle_bg_level_tag_1;
            holder.levelImage.setImageResource(R.drawable.level_1);
        } else {
            levelresouce = R.drawable.circle_bg_level_tag_0;
            holder.levelImage.setImageResource(R.drawable.level_0);
        }

        // One-digit levels get two leading spaces, so level 7 is shown as "  7" while level 12 is
        // shown as "12".
        if (data.getUserLevel() > 9) {
            holder.levelText.setText(data.getUserLevel() + "");
        } else {
            holder.levelText.setText("  " + data.getUserLevel());
        }
        // !--显示守护等级或座驾
        holder.guardLevelIcon.setVisibility(View.GONE);
        holder.fansIcon.setVisibility(View.GONE);
        // 守护
        if (data.getGuarder_level() > 0) {
            holder.guardLevelIcon.setVisibility(View.VISIBLE);
            if (data.getGuarder_level() == 1) {
                holder.guardLevelIcon.setImageResource(R.drawable.guarder_qintong);
                levelcolor = context.getResources().getColor(R.color.txt_guard_qingtong);
                holder.content.setTextColor(context.getResources().getColor(R.color.txt_guard_qingtong));
            } else if (data.getGuarder_level() == 2) {
                holder.guardLevelIcon.setImageResource(R.drawable.guarder_baiyin);
                levelcolor = context.getResources().getColor(R.color.txt_guard_baiying);
                holder.content.setTextColor(context.getResources().getColor(R.color.txt_guard_baiying));
            } else if (data.getGuarder_level() == 3) {
                holder.guardLevelIcon.setImageResource(R.drawable.guarder_huangjin);
                levelcolor = context.getResources().getColor(R.color.txt_guard_huangjing);
                holder.content.setTextColor(context.getResources().getColor(R.color.txt_guard_huangjing));
            } else {
                holder.guardLevelIcon.setImageResource(R.drawable.guarder_qintong);
                levelcolor = context.getResources().getColor(R.color.txt_guard_qingtong);
                holder.content.setTextColor(context.getResources().getColor(R.color.txt_guard_qingtong));
            }
        }
        // 座驾
        else if (data.getVehicleId() > 0) {
            holder.guardLevelIcon.setVisibility(View.VISIBLE);
            // Vehicle ids 1 to 5 each pick their own drawable, and any other positive id falls
            // back to vehicle_1. Vehicles leave the text colors unchanged.
            if (data.getVehicleId() == 1) {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_1);
            } else if (data.getVehicleId() == 2) {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_2);
            } else if (data.getVehicleId() == 3) {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_3);
            } else if (data.getVehicleId() == 4) {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_4);
            } else if (data.getVehicleId() == 5) {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_5);
            } else {
                holder.guardLevelIcon.setImageResource(R.drawable.vehicle_1);
            }
        }
        // !--设置粉丝团图标
        else if (data.getIsInFansGroup() == 1) {
            holder.fansIcon.setVisibility(View.VISIBLE);
        }

        // !--end 用户等级图标
        if (data.getUserLevel() > 0) {
            holder.levelLayout.setBackgroundResource(levelresouce);
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            holder.levelLayout.setVisibility(View.GONE);
        }

        // Cleared first because everything below uses append, which would otherwise add to the
        // text left by a recycled row.
        holder.content.setText("");
        // Only normal chat gets the optional host tag and a "nick:" prefix, keeping the color set
        // above. Other message types add no prefix and override the whole text color, including
        // any guard color.
        if (data.getSystemInfoType() == 0) {// 普通聊天
            if (data.getUseridFrom() == hostUserId) {// 主播
                String host_tag = "[主播]";
                SpannableString ss_host = new SpannableString(host_tag);
                ss_host.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(
                                R.color.lvb_level_2)), 0, host_tag.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.append(ss_host);
            }
            SpannableString ss_nick = new SpannableString(data.getNickFrom()
                    + ":");
            // Colored with levelcolor, so a guard level of 2, for example, shows the nickname in
            // txt_guard_baiying.
            ss_nick.setSpan(new ForegroundColorSpan(levelcolor), 0,
                    ss_nick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.append(ss_nick);
        } else if (data.getSystemInfoType() == 1) {// 礼物
            holder.content.setTextColor(context.getResources().getColor(R.color.lvb_giftcolor));
        } else if (data.getSystemInfoType() == 6) {// 欢迎+关注
            holder.content.setTextColor(context.getResources().getColor(R.color.lvb_userin));
        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.lvb_msg_nomal));
        }

        holder.roomLayout.setBackgroundResource(R.drawable.circle_chatroom_item_view);

        // A gift id above 0 shows the gift image and count; otherwise both are hidden so that
        // recycled rows lose them.
        if (data.getGiftId() > 0) {
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.giftNumber.setVisibility(View.VISIBLE);
            // An effect type of 3 with a positive multiple fills the lvb_gift_winning format with
            // the count and the multiple. Any other case shows "* " plus the count, so a count of
            // 5 reads "* 5".
            if (data.getSpecialEffectType() == 3 && data.getLvbGiftWinningMultiple() > 0) {
                // gift-info:赠送礼物显示(暴击显示)
                String tip = context.getResources().getString(R.string.lvb_gift_winning);
                holder.giftNumber.setText(String.format(tip, data.getGiftCount(),
                        data.getLvbGiftWinningMultiple()));
            } else {
                holder.giftNumber.setText("* " + data.getGiftCount());
            }
            // getGiftImage() must not be null here, since trim() is called on it before loading.
            ImageLoader2.loadImage(context,
                    holder.giftImage, data.getGiftImage().trim(),
                    R.drawable.chatroom_giftsend, 100, 100);
        } else {
            holder.giftImage.setVisibility(View.GONE);
            holder.giftNumber.setVisibility(View.GONE);
        }

        // Appended last so that the body follows the host tag and "nick:" prefix built above.
        SpannableString color_content = ChatSpanHelper.getInstance().getSpannable(context, data.getMsgContent());
        holder.content.append(color_content);

        return convertView;
    }
}
