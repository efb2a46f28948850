/*
 * Handles taps on one post row of MyTrendsListHomeAdapter, reading the item by layout position at
 * tap time. Icon, pin and delete taps go to the adapter's itemDelListener: the icon sends the
 * account id, pin and delete send the whole item. Taps on the content area, the two comment lines
 * and the comment icon fall to the default branch. That branch sends a logged-out user to
 * LoginActivity and otherwise opens TrendsDetailsActivity with the post's dynamic id.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.TrendsDetailsActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.TrendsItem;
import com.lordenia.liveabroad.R;

final class TrendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MyTrendsListHomeAdapter adapter;

    RoundImageView userIcon;
    TextView userName, levelText, timeText, descText, nopassDesc;
    ImageView topIcon, levelIcon, contentImage;
    LinearLayout levelLayout;
    LinearLayout contentLayout;
    Button deleteButton, nopassButton;
    TextView comment1Text, comment2Text;

    public TrendsViewHolder(MyTrendsListHomeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        userIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        levelText = (TextView) itemView.findViewById(R.id.levelTxt);
        timeText = (TextView) itemView.findViewById(R.id.time);
        descText = (TextView) itemView.findViewById(R.id.desc);
        topIcon = (ImageView) itemView.findViewById(R.id.iv_istop);
        nopassDesc = (TextView) itemView.findViewById(R.id.nopass_des);
        levelIcon = (ImageView) itemView.findViewById(R.id.levelImg);
        contentImage = (ImageView) itemView.findViewById(R.id.img);
        levelLayout = (LinearLayout) itemView.findViewById(R.id.levelLay);
        deleteButton = (Button) itemView.findViewById(R.id.del);
        deleteButton.setOnClickListener(this);
        // No listener is set on this button here.
        nopassButton = (Button) itemView.findViewById(R.id.nopass);
        comment1Text = (TextView) itemView.findViewById(R.id.tv_comment1);
        comment2Text = (TextView) itemView.findViewById(R.id.tv_comment2);
        comment1Text.setOnClickListener(this);
        comment2Text.setOnClickListener(this);
        // The comment and pin icons are not kept in fields; they only get this listener.
        itemView.findViewById(R.id.iv_comment).setOnClickListener(this);
        itemView.findViewById(R.id.iv_top).setOnClickListener(this);
        userIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The item is looked up at click time by current layout position.
        TrendsItem.TrendsItemBeanInfo item = adapter.items.get(getLayoutPosition());
        switch (v.getId()) {
            case R.id.iv_user_icon: {
                // Each listener call is guarded, so a missing itemDelListener turns the tap into a
                // no-op.
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onIconClick(item.getAccount_id());
                }
                break;
            }
            case R.id.iv_top: {
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onTopClick(item);
                }
                break;
            }
            case R.id.del: {
                if (adapter.itemDelListener != null) {
                    adapter.itemDelListener.onDelClick(item);
                }
                break;
            }
            // The default branch catches ll_content, tv_comment1, tv_comment2 and iv_comment.
            default: {
                // A null user means nobody is logged in, so the method returns after starting the
                // login screen and the details screen is never opened.
                if (AppStatus.user == null) {
                    adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
                    return;
                }
                adapter.context.startActivity(new Intent(adapter.context,
                        TrendsDetailsActivity.class).putExtra("dynamic_id", item.getDynamic_id()));
            }
        }
    }
}
