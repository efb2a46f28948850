/*
 * Lists chat entries, with an optional auto-scrolling ad pager at adapter position 0. When
 * slideAds is non-empty, the pager takes position 0 and every chat position shifts by one.
 * getItemCount, toChatItemPosition and removeChatItem all apply that shift. Entries with list type
 * 2 bind as a full banner image, and all other entries bind as chat rows whose layout depends on
 * layoutType. The pager adapter is created when the pager row is first bound. Only after that do
 * startPagerAutoScroll and stopPagerAutoScroll have any effect.
 */
package com.lordenia.eshop.adapter.recycler;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.SlideAdItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public final class RecyclerQavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * getChatItems returns this list itself. Edits made through that reference change the
     * adapter's data without any notify call.
     */
    private ArrayList<ChatListItem> chatItems;
    /**
     * Null until the pager row is first bound. Until then, the start and stop methods do nothing.
     */
    private LoopViewPagerQavAdapter pagerAdapter;
    private LoopViewPagerQavAdapter.OnViewPagerItemClickListener pagerClickListener;
    private ArrayList<SlideAdItem> slideAds;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    /**
     * 0 selects item_qav with the nickname shown and the live marker animated. Any other value
     * selects item_qav_two and hides the nickname.
     */
    private int layoutType;

    public RecyclerQavAdapter(int layoutType) {
        this.layoutType = layoutType;
        this.slideAds = new ArrayList<>();
        this.chatItems = new ArrayList<>();
    }

    private static View inflateView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
    }

    /**
     * Converts an adapter position to a chat index. With ads, position 3 becomes index 2; without
     * ads, the position is returned unchanged.
     */
    private int toChatItemPosition(int i) {
        return i - (this.slideAds.size() == 0 ? 0 : 1);
    }

    public final ArrayList<ChatListItem> getChatItems() {
        return this.chatItems;
    }

    /**
     * Takes a chat index rather than an adapter position. With ads, index 2 is reported as removed
     * at adapter position 3; a full redraw then follows.
     */
    public final void removeChatItem(int i) {
        this.chatItems.remove(i);
        notifyItemRemoved((this.slideAds.size() == 0 ? 0 : 1) + i);
        notifyDataSetChanged();
    }

    public final void setPagerClickListener(LoopViewPagerQavAdapter.OnViewPagerItemClickListener listener) {
        this.pagerClickListener = listener;
    }

    public final void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void addChatItems(ArrayList<ChatListItem> list) {
        // The count is taken before adding, so the inserted range starts at the old end, and that
        // count already includes the pager slot. For example, with a pager and four chats the
        // count is 5, so adding three items reports positions 5 to 7.
        int itemCount = getItemCount();
        this.chatItems.addAll(list);
        notifyItemRangeInserted(itemCount, list.size());
    }

    /**
     * Both lists are kept by reference. Either one being null would make getItemCount throw.
     */
    public final void setData(ArrayList<SlideAdItem> slideAds, ArrayList<ChatListItem> chatItems) {
        this.slideAds = slideAds;
        this.chatItems = chatItems;
        notifyDataSetChanged();
    }

    /**
     * Sends no notify, so the RecyclerView only learns of the change on a later notify.
     */
    public final void clearChatItems() {
        this.chatItems.clear();
    }

    public final void stopPagerAutoScroll() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.stopAutoScroll();
        }
    }

    public final void startPagerAutoScroll() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.startAutoScroll();
        }
    }

    public final int getItemCount() {
        return (this.slideAds.size() == 0 ? 0 : 1) + this.chatItems.size();
    }

    public final int getItemViewType(int i) {
        // Position 0 is the pager whenever ads exist. Every other position is 2 if its chat
        // entry's list type is 2, and 1 otherwise.
        return (i == 0 && this.slideAds.size() > 0) ? 0 : this.chatItems.get(toChatItemPosition(i)).getLvb_list_type() == 2 ? 2 : 1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // This applies only to grid managers. The lookup receives both this adapter and the
            // manager.
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        if (itemViewType == 0) {
            LoopBannerViewHolder loopBannerViewHolder = (LoopBannerViewHolder) viewHolder;
            // On the first bind, the pager adapter is created with a 4000 ms interval, set on the
            // ViewPager, and added as its page-change listener. It then receives the ads and the
            // click listener. Later binds only pass in the current ads.
            if (loopBannerViewHolder.viewPager.getAdapter() == null) {
                this.pagerAdapter = new LoopViewPagerQavAdapter(loopBannerViewHolder.viewPager, loopBannerViewHolder.indicatorContainer);
                this.pagerAdapter.setInterval(4000);
                loopBannerViewHolder.viewPager.setAdapter(this.pagerAdapter);
                loopBannerViewHolder.viewPager.addOnPageChangeListener(this.pagerAdapter);
                this.pagerAdapter.setItems(this.slideAds);
                this.pagerAdapter.setOnItemClickListener(this.pagerClickListener);
            } else {
                this.pagerAdapter.setItems(this.slideAds);
            }
        } else if (itemViewType == 1) {
            ChatItemViewHolder chatItemViewHolder = (ChatItemViewHolder) viewHolder;
            int chatItemPosition = toChatItemPosition(i);
            chatItemViewHolder.itemView.setOnClickListener(this);
            chatItemViewHolder.forbidIcon.setOnClickListener(this);
            chatItemViewHolder.itemView.setTag(Integer.valueOf(chatItemPosition));
            ChatListItem chatListItem = this.chatItems.get(chatItemPosition);
            ImageLoader2.loadImage(chatItemViewHolder.itemView.getContext(), chatItemViewHolder.icon, chatListItem.getChat_icon());
            if (this.layoutType == 0) {
                chatItemViewHolder.userNick.setText(chatListItem.getChat_usernick());
                chatItemViewHolder.userNick.setVisibility(View.VISIBLE);
                // The tag acts as a started flag. The first bind stores its position there and
                // starts the animation, and later binds of the same holder skip the start.
                if (chatItemViewHolder.liveInIcon.getTag() == null) {
                    chatItemViewHolder.liveInIcon.setTag(Integer.valueOf(chatItemPosition));
                    ((AnimationDrawable) chatItemViewHolder.liveInIcon.getDrawable()).start();
                }
            } else {
                chatItemViewHolder.userNick.setVisibility(View.GONE);
            }
            chatItemViewHolder.viewersNum.setText(String.valueOf(chatListItem.getClickNumNew()));
            // A null or empty area name falls back to the R.string.mars text.
            if (chatListItem.getAccount_area_name() == null || chatListItem.getAccount_area_name().length() <= 0) {
                chatItemViewHolder.areaName.setText(R.string.mars);
            } else {
                chatItemViewHolder.areaName.setText(chatListItem.getAccount_area_name());
            }
            chatItemViewHolder.forbidIcon.setVisibility((AppStatus.user == null || AppStatus.user.getAccount_user_type() == 0) ? View.GONE : View.VISIBLE);
            // The forbid icon's tag holds the account id. onClick's forbid branch passes position
            // 0 and a null item, so this tag is the only way to identify the entry.
            chatItemViewHolder.forbidIcon.setTag(Integer.valueOf(chatListItem.getAccount_id()));
        } else if (itemViewType == 2) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
            int chatItemPosition = toChatItemPosition(i);
            bannerViewHolder.itemView.setOnClickListener(this);
            // The tag holds the chat index rather than the adapter position, so onClick can index
            // chatItems with it directly.
            bannerViewHolder.itemView.setTag(Integer.valueOf(chatItemPosition));
            ChatListItem chatListItem = this.chatItems.get(chatItemPosition);
            ImageLoader2.loadImage(bannerViewHolder.itemView.getContext(), bannerViewHolder.bannerImage, chatListItem.getChat_icon());
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.iv_forbid) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(view, 0, null);
            }
        } else if (this.itemClickListener != null) {
            // Row tags hold chat indexes, so no pager offset is subtracted here.
            this.itemClickListener.onItemClick(view, Integer.parseInt(view.getTag().toString()), this.chatItems.get(Integer.parseInt(view.getTag().toString())));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        if (i == 0) {
            View view = inflateView(viewGroup, R.layout.layout_viewpager);
            viewHolder = new LoopBannerViewHolder(view);
        } else if (i == 1) {
            View view = this.layoutType == 0 ? inflateView(viewGroup, R.layout.item_qav) : inflateView(viewGroup, R.layout.item_qav_two);
            viewHolder = new ChatItemViewHolder(view);
        } else if (i == 2) {
            View view = inflateView(viewGroup, R.layout.mall_item_banner);
            viewHolder = new BannerViewHolder(view);
        } else {
            // getItemViewType only returns 0, 1 or 2, so this branch is reached only if another
            // code path asks for some other type.
            throw new IllegalArgumentException("Wrong type!");
        }
        return viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // In a staggered grid, adapter position 0 spans every column. That is the pager when ads
        // exist, and the first chat row when they don't.
        if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(viewHolder.getLayoutPosition() == 0);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, ChatListItem item);
    }
}
