/*
 * RecyclerView adapter for a guard ranking. Each row shows a badge for guard levels 1 to 3 and the
 * user's avatar, and forwards row taps to an optional listener. addGuard inserts or replaces one
 * guard by account id, then rebuilds the whole list ordered by a score of guarder level times 1000
 * plus account level. It does this by feeding a HashMap of scores into a TreeMap sorted by
 * GuardScoreComparator. setGuards instead takes a list as given, without sorting.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.AuthorGauradList;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public final class GauradRankAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so addGuard can be called before setGuards. If setGuards passes null,
     * getItemCount reports no rows.
     */
    ArrayList<AuthorGauradList.AuthorGuardBeanInfo> guards = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Holds a score for each guard and is rebuilt from scratch on each addGuard. The comparator
     * behind sortedGuards is given this same map.
     */
    private HashMap<AuthorGauradList.AuthorGuardBeanInfo, Integer> guardScores = new HashMap<>();
    /**
     * A TreeMap keeps one entry per key its comparator calls equal. The comparator must therefore
     * never return 0 for two different guards, or one of them is dropped.
     */
    private TreeMap<AuthorGauradList.AuthorGuardBeanInfo, Integer> sortedGuards = new TreeMap<>(new GuardScoreComparator(this, guardScores));

    public GauradRankAdapter(Context context) {
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final void addGuard(AuthorGauradList.AuthorGuardBeanInfo item) {
        // An existing entry with the same account id is removed first, so each guard appears once.
        // The loop breaks right after remove, so the for-each iterator is never advanced over the
        // changed list.
        for (AuthorGauradList.AuthorGuardBeanInfo oldItem : guards) {
            if (item.getAccount_id() == oldItem.getAccount_id()) {
                guards.remove(oldItem);
                break;
            }
        }
        guardScores.clear();
        sortedGuards.clear();
        // A level-2 guard with account level 35 scores 2*1000+35 = 2035. Any higher guard level
        // outranks any account level below 1000.
        for (int i = 0; i < guards.size(); i++) {
            AuthorGauradList.AuthorGuardBeanInfo guard = guards.get(i);
            guardScores.put(guard, guard.getGuarder_level() * 1000 + guard.getAccount_level());
        }
        // The new item is scored after the others, so it gets into the map even though it was
        // never added to guards.
        guardScores.put(item, item.getGuarder_level() * 1000 + item.getAccount_level());
        sortedGuards.putAll(guardScores);
        // The list is refilled from the TreeMap's keys, which come out in comparator order.
        guards.clear();
        for (AuthorGauradList.AuthorGuardBeanInfo key : sortedGuards.keySet()) {
            guards.add(key);
        }
        // A full refresh is used because every row may have moved.
        notifyDataSetChanged();
    }

    public final void setGuards(ArrayList<AuthorGauradList.AuthorGuardBeanInfo> guards) {
        this.guards = guards;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return guards == null ? 0 : guards.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuardRankViewHolder grvh = (GuardRankViewHolder) holder;
        // A listener is only attached if one was set before binding; rows bound earlier get none
        // until they are bound again.
        if (this.onItemClickListener != null) {
            // The handler captures the position at bind time.
            grvh.contentLayout.setOnClickListener(new GuardRankClickListener(this, position));
        }
        // Only levels 1 to 3 set a badge. Any other level leaves the image view as it was.
        switch (guards.get(position).getGuarder_level()) {
            case 1:
                grvh.guardIcon.setImageResource(R.drawable.guarder_qintong);
                break;
            case 2:
                grvh.guardIcon.setImageResource(R.drawable.guarder_baiyin);
                break;
            case 3:
                grvh.guardIcon.setImageResource(R.drawable.guarder_huangjin);
                break;
        }

        // An empty or null path shows the placeholder. Otherwise the avatar is requested into the
        // same view twice, first sized 160x160 and then 120x120.
        if (TextUtils.isEmpty(guards.get(position).getAccount_image())) {
            grvh.userIcon.setImageResource(R.drawable.user_empty_person);
        } else {
            ImageLoader2.loadImage(context, grvh.userIcon, guards.get(position).getAccount_image(),
                    R.drawable.user_empty_person, 160, 160);
            ImageLoader2.loadImage(context, grvh.userIcon, guards.get(position).getAccount_image(),
                    R.drawable.user_empty_person, 120, 120);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and kept on the holder, so binding needs no
        // findViewById.
        View v = LayoutInflater.from(context).inflate(R.layout.item_gaurd_rank, parent, false);
        GuardRankViewHolder vh = new GuardRankViewHolder(this, v);
        vh.guardIcon = (ImageView) v.findViewById(R.id.iv_gaurd_icon);
        vh.userIcon = (RoundImageView) v.findViewById(R.id.user_icon);
        vh.contentLayout = (RelativeLayout) v.findViewById(R.id.rl_content);
        return vh;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
