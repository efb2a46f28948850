/*
 * Turns clicks on a guard-center list row into navigation: tapping the avatar, name or guard badge
 * opens the person's home page, and the message button opens a one-to-one chat. The row's data is
 * read from the adapter's items list at click time, using the holder's current layout position, so
 * the holder keeps no per-row data of its own.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.GuardCenterBean;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

final class GuardCenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private GuardCenterAdapter adapter;

    RoundImageView iconView;
    TextView nameView;
    ImageView guardIconView;
    Context context;
    private Button messageButton;

    /**
     * Looks up the four row views once and registers this holder as their shared click listener;
     * onClick tells them apart by view id.
     */
    public GuardCenterViewHolder(GuardCenterAdapter adapter , View itemView) {
        super(itemView);
        this.adapter=adapter;
        context = itemView.getContext();
        iconView = (RoundImageView)itemView.findViewById(R.id.iv_user_icon);
        guardIconView =(ImageView)itemView.findViewById(R.id.iv_gaurd_icon);
        nameView =(TextView)itemView.findViewById(R.id.tv_user_name);
        messageButton=(Button)itemView.findViewById(R.id.btn_private_message);

        iconView.setOnClickListener(this);
        guardIconView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {

        // The entry is resolved on each click rather than at bind time, so it matches whatever row
        // this recycled holder currently shows.
        GuardCenterBean.GuardCenterBeanInfo item= adapter.items.get(getLayoutPosition());

        Intent i;
        switch (v.getId()) {
            case R.id.iv_user_icon:
            case R.id.tv_user_name:
            case R.id.iv_gaurd_icon:
                i= new Intent(context, PersonHomePageActivityNew.class).putExtra("hostid",item.getAccount_id());
                context.startActivity(i);
                break;
            case R.id.btn_private_message:
                i=new Intent(context, ChatActivity.class);
                i.putExtra("chatType", TIMConversationType.C2C);
                // The chat screen gets the account id as a string, made by appending an empty
                // string, together with the nickname, avatar and author flag from the same entry.
                i.putExtra("userName", item.getAccount_id()+"");
                i.putExtra("userNick", item.getAccount_nickname());
                i.putExtra("userHeadUrl", item.getAccount_image());
                i.putExtra("isHost", item.getIs_author());
                context.startActivity(i);
                break;
            default:
                break;
        }


    }


}
