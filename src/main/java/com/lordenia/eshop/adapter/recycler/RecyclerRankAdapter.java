/*
 * Binds ranking rows of QavRankItem entries in a BaseRecyclerAdapter subclass. Rows ranked 3 or
 * better get a medal layout with a coloured background, rank icon, flag, circle and a large top
 * avatar. Lower ranks show a plain white row with an "NO.n" label and a small avatar. Every row
 * then gets its nickname, charm text, sex icon and a level badge chosen by level band. Avatar taps
 * are handled by listener objects built on each bind from this adapter and the item.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.QavRankItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

public final class RecyclerRankAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Package-visible; set through setOnIconItemClickListener and null until then.
     */
    OnIconItemClickLister iconItemClickListener;

    public RecyclerRankAdapter(Context c) {
        context=c;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new RankViewHolder(this, LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_qav_rank, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {

        // The cast assumes every item given to this adapter is a QavRankItem; the holder check
        // below only guards the holder type.
        QavRankItem rankItem=(QavRankItem) item;

        if (holder instanceof RankViewHolder) {
            RankViewHolder rankHolder= (RankViewHolder)holder;
            // Ranks 1 and 2 get their own colours and icons; any other rank up to 3, including 3
            // itself, takes the third-place styling in the final else.
            if (rankItem.getRank()<=3) {
                rankHolder.flagView.setVisibility(View.VISIBLE);
                rankHolder.rankIconView.setVisibility(View.VISIBLE);
                rankHolder.rankBgView.setVisibility(View.VISIBLE);
                // Because holders are recycled, both branches set the visibility of every view
                // they toggle, so a holder moved between a medal row and a plain row keeps no
                // stale views.
                rankHolder.avatarView.setVisibility(View.GONE);
                rankHolder.rankText.setVisibility(View.GONE);

                if (rankItem.getRank()==1) {
                    rankHolder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_1));
                    rankHolder.rankIconView.setImageResource(R.drawable.qav_rank_1);
                    rankHolder.flagView.setImageResource(R.drawable.level_1_flag);
                    rankHolder.rankBgView.setBackgroundResource(R.drawable.circle_bg_level_1);
                } else if (rankItem.getRank()==2) {
                    rankHolder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_2));
                    rankHolder.rankIconView.setImageResource(R.drawable.qav_rank_2);
                    rankHolder.flagView.setImageResource(R.drawable.level_2_flag);
                    rankHolder.rankBgView.setBackgroundResource(R.drawable.circle_bg_level_2);
                } else {
                    rankHolder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.qav_level_3));
                    rankHolder.rankIconView.setImageResource(R.drawable.qav_rank_3);
                    rankHolder.flagView.setImageResource(R.drawable.level_3_flag);
                    rankHolder.rankBgView.setBackgroundResource(R.drawable.circle_bg_level_3);
                }

                ImageLoader2.display(context, rankHolder.topAvatarView, rankItem.getUser().getUser_icon(), R.drawable.user_empty_person, 160, 160);
            } else {
                rankHolder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                rankHolder.flagView.setVisibility(View.GONE);
                rankHolder.rankIconView.setVisibility(View.GONE);
                rankHolder.rankBgView.setVisibility(View.GONE);
                rankHolder.avatarView.setVisibility(View.VISIBLE);
                rankHolder.rankText.setVisibility(View.VISIBLE);
                rankHolder.rankText.setText("NO." + rankItem.getRank());

                ImageLoader2.display(context, rankHolder.avatarView, rankItem.getUser().getUser_icon(), R.drawable.user_empty_person, 160, 160);
            }

            // New click listeners are created on every bind so each refers to the item now shown;
            // the small avatar and the top avatar use different listener classes.
            rankHolder.avatarView.setOnClickListener(new RankAvatarClickListener(this, rankItem));
            rankHolder.topAvatarView.setOnClickListener(new RankUserClickListener(this, rankItem));

            String nickName;
            // TextUtils.isEmpty covers both null and empty nicknames, which fall back to the
            // rank_no_nick string.
            if (TextUtils.isEmpty(rankItem.getUser().getUser_nick())) {
                nickName= context.getString(R.string.rank_no_nick);
            } else {
                nickName=rankItem.getUser().getUser_nick();
            }

            // Names longer than 6 characters are cut to 5 plus two dots, e.g. a 7-character name
            // shows its first 5 characters then ".."; a 6-character name is shown whole.
            if (nickName.length()>6) {
                nickName=nickName.substring(0, 5) + "..";
            }
            rankHolder.nickView.setText(nickName);
            rankHolder.meiliText.setText(String.format(context.getString(R.string.home_meili_rank), rankItem.getMeili()));

            // Sex value 0 shows the girl icon; any other value shows the boy icon.
            if (rankItem.getUser().getUser_sex()==0) {
                rankHolder.sexView.setImageResource(R.drawable.icon_girl);
            } else {
                rankHolder.sexView.setImageResource(R.drawable.icon_boy);
            }

            rankHolder.levelText.setText("" + rankItem.getUser().getUser_level());

            // Level bands: up to 15 uses tag 4, 16 to 29 tag 3, 30 to 39 tag 2, and 40 or more tag
            // 1; e.g. level 30 fails the first two checks and gets tag 2.
            if (rankItem.getUser().getUser_level()<=15) {
                rankHolder.levelBgView.setBackgroundResource(R.drawable.circle_bg_level_tag_4);
                rankHolder.levelIconView.setImageResource(R.drawable.level_4);
            } else if (rankItem.getUser().getUser_level()<=29) {
                rankHolder.levelBgView.setBackgroundResource(R.drawable.circle_bg_level_tag_3);
                rankHolder.levelIconView.setImageResource(R.drawable.level_3);
            } else if (rankItem.getUser().getUser_level()<=39) {
                rankHolder.levelBgView.setBackgroundResource(R.drawable.circle_bg_level_tag_2);
                rankHolder.levelIconView.setImageResource(R.drawable.level_2);
            } else {
                rankHolder.levelBgView.setBackgroundResource(R.drawable.circle_bg_level_tag_1);
                rankHolder.levelIconView.setImageResource(R.drawable.level_1);
            }
        }
    }

    public final void setOnIconItemClickListener(OnIconItemClickLister listener) {
        this.iconItemClickListener = listener;
    }

    /**
     * Callback receiving the account id of a tapped user icon.
     */
    public interface OnIconItemClickLister {
        public void onIconclick(int accountId);
    }
}
