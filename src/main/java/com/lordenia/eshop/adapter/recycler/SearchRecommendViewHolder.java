/*
 * Handles one row of a search recommendation list. An avatar tap is forwarded to the adapter's
 * itemClickListener with the account id, and the watch button opens QavAvActivity for the row's
 * chat. The row entry is read from the adapter's chatList at click time, by layout position.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

final class SearchRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private AllSearchRecommedAdapter adapter;

    RoundImageView iconView;
    TextView nameView;
    private Button watchButton;

    public SearchRecommendViewHolder(AllSearchRecommedAdapter adapter , View itemView) {
        super(itemView);
        this.adapter=adapter;
        iconView = (RoundImageView)itemView.findViewById(R.id.iv_user_icon);
        watchButton=(Button)itemView.findViewById(R.id.btn_watch);
        nameView =(TextView)itemView.findViewById(R.id.tv_user_name);
        
        //true就隐藏按钮
        if(AppStatus.isSpecialBuild){
            // Evaluated once per holder, when it is created, rather than at bind time.
            watchButton.setVisibility(View.GONE);
        }else{
            watchButton.setVisibility(View.VISIBLE);
        }

        // Only the avatar and the watch button are clickable; the name view gets no listener.
        iconView.setOnClickListener(this);
        watchButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {

        ChatListItem item= adapter.chatList.get(getLayoutPosition());

        // The context comes from the clicked view, so activities are started from whatever context
        // that view belongs to.
        Context context=v.getContext();
        QavAvItem avItem;
        switch (v.getId()) {
            case R.id.iv_user_icon:
                if (adapter.itemClickListener!=null) {
                    adapter.itemClickListener.onIconclick(item.getAccount_id());
                }
                break;
            case R.id.btn_watch:
                if(item!=null){
                    // QavAvActivity takes a list under the "data" extra; here it holds a single
                    // QavAvItem whose qavid is the chat id and whose icon is the user's avatar.
                    ArrayList<QavAvItem> dataList = new ArrayList<>();
                    avItem = new QavAvItem();
                    avItem.setQavid(item.getChat_id());
                    avItem.setUserIcon(item.getUser_icon());
                    dataList.add(avItem);
                    context.startActivity(new Intent(context, QavAvActivity.class).putExtra("data", dataList));
                }else{
                    context.startActivity(new Intent(context,PersonHomePageActivityNew.class).putExtra("hostid",item.getAccount_id()));
                }
                break;
            default:
                break;
        }
    }
}
