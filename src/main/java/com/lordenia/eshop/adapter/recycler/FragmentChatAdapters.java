/*
 * Maps adapter positions onto two user lists separated by title rows. With n as the chatList size,
 * positions 0 and n+1 are title rows, positions 1 to n show chatList users, and later positions
 * show bottomList users. getItemViewType turns a position into type 3, 1 or 2, and
 * onCreateViewHolder picks the matching layout and registers this adapter as the click handler for
 * the clickable children. onBindViewHolder fills the views and tags them, so the shared handler
 * can tell rows and authors apart. User rows show a shortened nickname, a status animation and an
 * avatar; chat user rows also show a distance or area label.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class FragmentChatAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PrivateLiveUserInfo> chatList;
    private List<PrivateLiveUserInfo> bottomList;


    @Override
    public int getItemCount() {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // With n = 4 chat users, positions 0 and 5 are titles, 1 to 4 are chat users and 6 onward
        // are bottom users; only a negative position reaches the super call.
        if (position == 0 || position == chatList.size() + 1) {
            return 3;
        } else if (position > 0 && position < chatList.size() + 1) {
            return 1;
        } else if (position > chatList.size() + 1) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // Installed only when the layout manager is already a GridLayoutManager at attach
            // time.
            gridManager.setSpanSizeLookup(new ChatSpanSizeLookup(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ChatTitleViewHolder) {
            ChatTitleViewHolder titleView = (ChatTitleViewHolder) holder;
            // The first title row shows only the main title; the second shows the subtitle and the
            // action view instead.
            if (position == 0) {
                titleView.titleView.setVisibility(View.VISIBLE);
                titleView.subTitleView.setVisibility(View.GONE);
                titleView.actionView.setVisibility(View.GONE);
            } else {
                titleView.titleView.setVisibility(View.GONE);
                titleView.subTitleView.setVisibility(View.VISIBLE);
                titleView.actionView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ChatUserViewHolder) {
            ChatUserViewHolder userView = (ChatUserViewHolder) holder;
            // Chat users are offset by the leading title row, so position 1 reads chatList index
            // 0.
            PrivateLiveUserInfo item = chatList.get(position - 1);

            // The icon's tag is the adapter position and the action view's tag is the author id;
            // the click handler that onCreateViewHolder registered once per holder reads these
            // tags.
            userView.iconView.setTag(Integer.valueOf(position));
            userView.actionView.setTag(item.lvb_author_id);

            // The action view is visible only for a logged-in user whose account type is not 0.
            // Both branches set it because rows are recycled.
            if (AppStatus.user != null && AppStatus.user.getAccount_user_type() != 0) {

                userView.actionView.setVisibility(View.VISIBLE);
            } else {
                userView.actionView.setVisibility(View.GONE);

            }
            String nickName = item.nick_name;
            // Names longer than five characters are cut to five plus two dots, so Alexander
            // becomes Alexa..; the length counts UTF-16 units.
            if (nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "..";
            }
            userView.nameView.setText(nickName);

            float[] results = new float[1];

            // The item's account_axis_x and account_axis_y are passed as its latitude and
            // longitude, and results[0] receives the distance in metres.
            Location.distanceBetween(AppStatus.latitude, AppStatus.longitude, item.account_axis_x, item.account_axis_y, results);
            // Converts metres to kilometres and then rounds half up to one decimal, so 12345.6 m
            // becomes 12.3 km.
            float distanceKm = results[0] / 1000;
            BigDecimal bd = new BigDecimal(distanceKm);
            BigDecimal mDecimal = bd.setScale(1, BigDecimal.ROUND_HALF_UP);//保留一位小数
            float c = mDecimal.floatValue();
            // A distance is shown only when it is under 100 km after rounding and neither the
            // device nor the item is at 0,0. For example, 99.96 km rounds to 100.0 and falls
            // through to the area name.
            if ((int) c < 100 && !(AppStatus.latitude == 0 && AppStatus.longitude == 0) &&
                    !(item.account_axis_x == 0.0 && item.account_axis_y == 0.0)) {
                userView.distanceView.setText(c + "km");
            } else if (item.account_area_name.length() > 0) {
                String account_area_name = item.account_area_name;
                if (account_area_name.length() > 5) {
                    account_area_name = account_area_name.substring(0, 5) + "..";
                }
                userView.distanceView.setText(account_area_name);
            } else {
                // With no usable distance and an empty area name, the mars string resource is
                // shown.
                userView.distanceView.setText(userView.itemView.getContext().getString(R.string.mars));
            }

            // 主播状态
            if (item.author_status == 1) {
                // Status 1 shows the livein animation unless this is a special build. The cast
                // requires livein and linein to be animation drawables.
                if (!AppStatus.isSpecialBuild) {
                    userView.statusView.setImageResource(R.drawable.livein);
                    userView.statusView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) userView.statusView.getDrawable()).start();
                } else {
                    userView.statusView.setVisibility(View.GONE);
                }

            } else if (item.author_status == 2) {
                // Status 2 is hidden only for a special build whose custom config reports
                // androidVerify 1; any other status value hides the icon.
                if (!AppStatus.isSpecialBuild || AppStatus.customConfig.getAndroidVerify() != 1) {
                    userView.statusView.setImageResource(R.drawable.linein);
                    userView.statusView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) userView.statusView.getDrawable()).start();
                } else {
                    userView.statusView.setVisibility(View.GONE);
                }

            } else {
                userView.statusView.setVisibility(View.GONE);
            }


            // Avatars load with the default gray drawable and 300, 300.
            ImageLoader2.displayImage(userView.itemView.getContext(),
                    userView.iconView,
                    item.lvb_img,
                    R.drawable.default_gray,
                    300, 300);

        } else if (holder instanceof ChatBottomViewHolder) {
            ChatBottomViewHolder bottomView = (ChatBottomViewHolder) holder;
            // Bottom users come after both title rows and all chat users, so with 4 chat users
            // position 6 reads bottomList index 0.
            PrivateLiveUserInfo item = bottomList.get(position - (chatList.size() + 2));
            bottomView.iconView.setTag(Integer.valueOf(position));
            bottomView.actionView.setTag(item.lvb_author_id);

            // As in chat user rows, the action view shows only for a logged-in user with a
            // non-zero account type; bottom rows show no distance.
            if (AppStatus.user != null && AppStatus.user.getAccount_user_type() != 0) {
                bottomView.actionView.setVisibility(View.VISIBLE);
            } else {
                bottomView.actionView.setVisibility(View.GONE);

            }

            String nickName = item.nick_name;
            if (nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "..";
            }
            bottomView.nameView.setText(nickName);

            // 主播状态
            if (item.author_status == 1) {
                if (!AppStatus.isSpecialBuild) {
                    bottomView.statusView.setImageResource(R.drawable.livein);
                    bottomView.statusView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) bottomView.statusView.getDrawable()).start();
                } else {
                    bottomView.statusView.setVisibility(View.GONE);
                }
            } else if (item.author_status == 2) {
                if (!AppStatus.isSpecialBuild || AppStatus.customConfig.getAndroidVerify() != 1) {
                    bottomView.statusView.setImageResource(R.drawable.linein);
                    bottomView.statusView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) bottomView.statusView.getDrawable()).start();
                } else {
                    bottomView.statusView.setVisibility(View.GONE);
                }
            } else {
                bottomView.statusView.setVisibility(View.GONE);
            }

            ImageLoader2.displayImage(bottomView.itemView.getContext(),
                    bottomView.iconView,
                    item.lvb_img,
                    R.drawable.default_gray,
                    300, 300);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Type 3 inflates the title layout, type 1 the chat user layout, and any other type the
        // bottom layout. Listeners are set here once per holder, not on each bind.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat_title, parent, false);
            holder = new ChatTitleViewHolder(this, view);

            ((ChatTitleViewHolder) holder).actionView.setOnClickListener(this);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat, parent, false);
            holder = new ChatUserViewHolder(this, view);

            ((ChatUserViewHolder) holder).iconView.setOnClickListener(this);
            ((ChatUserViewHolder) holder).actionView.setOnClickListener(this);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frgment_chat_bottom, parent, false);
            holder = new ChatBottomViewHolder(this, view);

            ((ChatBottomViewHolder) holder).iconView.setOnClickListener(this);
            ((ChatBottomViewHolder) holder).actionView.setOnClickListener(this);
        }


        return holder;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onClick(View view, int index, ArrayList<String> images, int viewIndex);

        void onChange();
    }
}
