/*
 * Wires one row of a trends (posts) list to actions. Avatar, pin and delete taps go to the
 * adapter's itemDelListener with the row's account id or the whole entry. Every other registered
 * tap (the content area, the two comment lines and the comment icon) falls through to the default
 * branch, which may open the post's detail screen. The entry is looked up in adapter.items by
 * layout position on each click.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.TrendsDetailsActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.liveabroad.R;

final class MyTrendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private MyTrendsListAdapter adapter;
    RoundImageView userIconView;
    TextView userNameView;
    ImageView levelImageView;
    TextView levelText;
    LinearLayout levelLayout;
    TextView timeView;
    TextView descView;
    TextView nopassDescView;
    ImageView imageView;
    ImageView topIconView;
    Context context;
    Button delButton;
    private LinearLayout contentLayout;
    RelativeLayout bottomButtonLayout;
    Button nopassButton;
    TextView comment1View;
    TextView comment2View;


    /**
     * Finds the row's views once. Only the content layout, delete button, both comment lines, the
     * comment and pin icons and the avatar get this holder as click listener, so only they reach
     * onClick; the other views are just kept in package-visible fields.
     */
    public MyTrendsViewHolder(MyTrendsListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        context = itemView.getContext();

        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);

        userIconView = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        levelText = (TextView) itemView.findViewById(R.id.levelTxt);
        bottomButtonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_button);
        timeView = (TextView) itemView.findViewById(R.id.time);
        descView = (TextView) itemView.findViewById(R.id.desc);
        nopassDescView = (TextView) itemView.findViewById(R.id.nopass_des);
        levelImageView = (ImageView) itemView.findViewById(R.id.levelImg);
        topIconView = (ImageView) itemView.findViewById(R.id.iv_istop);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        levelLayout = (LinearLayout) itemView.findViewById(R.id.levelLay);
        delButton = (Button) itemView.findViewById(R.id.del);
        delButton.setOnClickListener(this);
        nopassButton = (Button) itemView.findViewById(R.id.nopass);
        comment1View = (TextView) itemView.findViewById(R.id.tv_comment1);
        comment2View = (TextView) itemView.findViewById(R.id.tv_comment2);
        comment1View.setOnClickListener(this);
        comment2View.setOnClickListener(this);
        itemView.findViewById(R.id.iv_comment).setOnClickListener(this);
        itemView.findViewById(R.id.iv_top).setOnClickListener(this);
        userIconView.setOnClickListener(this);

    }


    @Override
    public final void onClick(View v) {

        TrendsItem.TrendsItemBeanInfo item = adapter.items.get(getLayoutPosition());
        switch (v.getId()) {
            case R.id.iv_user_icon://点击头像

                // Each listener call is guarded because the adapter may have no listener set; the
                // tap is then ignored.
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onIconClick(item.getAccount_id());
                }
                break;
            case R.id.iv_top://点击置顶按钮
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onTopClick(item);
                }
                break;
            case R.id.del://点击删除动态
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onDelClick(item);
                }
                break;

            default:
                if (adapter.listType == 1) {
                    // A listType of 1 turns off navigation for every view handled by this default
                    // branch.
                    return;
                }
                // The login check comes after the listType check, so rows in listType 1 never
                // prompt for login.
                if (AppStatus.user == null) {
                    adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
                    return;
                }
                // The detail screen is identified only by the post's dynamic_id extra and is
                // started from the adapter's context, not the clicked view's.
                adapter.context.startActivity(new Intent(adapter.context, TrendsDetailsActivity.class).putExtra("dynamic_id", item.getDynamic_id()));

                break;
        }
    }

}
