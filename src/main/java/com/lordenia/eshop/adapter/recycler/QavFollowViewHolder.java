/*
 * Handles taps on one row of a follow list; the row's item is read from the adapter at tap time.
 * The icon sends the tapped account id, all ids and the position to the adapter's
 * itemClickListener. The name or state icon opens QavAvActivity when the item has a chat entry,
 * and the person home page otherwise. The button opens ChatActivity for a one-to-one conversation.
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
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;

import java.util.ArrayList;

final class QavFollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The adapter's items, itemClickListener and context are read on every tap.
     */
    private QavFollowAdapter adapter;

    RoundImageView userIcon;
    TextView userName;
    ImageView stateIcon;
    private Button privateMessageButton;

    public QavFollowViewHolder(QavFollowAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        userIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        stateIcon = (ImageView) itemView.findViewById(R.id.tv_state);
        privateMessageButton = (Button) itemView.findViewById(R.id.btn_private_message);
        // All four views share this listener, and onClick tells them apart by view id.
        userIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
        stateIcon.setOnClickListener(this);
        privateMessageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Looked up by layout position at click time.
        PersonAttrItem item = adapter.items.get(getLayoutPosition());
        switch (v.getId()) {
            case R.id.iv_user_icon: {
                if (adapter.itemClickListener != null) {
                    // Ids are built in list order, so the index of each id equals its row
                    // position.
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < adapter.items.size(); i++) {
                        ids.add(adapter.items.get(i).getAccount_id() + "");
                    }
                    adapter.itemClickListener.onIconclick(item.getAccount_id(), ids, getLayoutPosition());
                }
                break;
            }
            case R.id.tv_user_name:
            case R.id.tv_state: {
                ChatListItem chatListItem = item.getChatListItem();
                // A non-null chat entry sends the tap to the room screen instead of the profile.
                if (null != chatListItem) {
                    // 房间时QAV
                    Context context = v.getContext();
                    // The room screen gets a list with a single QavAvItem, holding the chat id as
                    // qavid and the chat's user icon, passed under "data".
                    ArrayList<QavAvItem> itemList = new ArrayList<>();
                    QavAvItem qavItem = new QavAvItem();
                    qavItem.setQavid(chatListItem.getChat_id());
                    qavItem.setUserIcon(chatListItem.getUser_icon());
                    itemList.add(qavItem);
                    context.startActivity(new Intent(context, QavAvActivity.class).putExtra("data", itemList));
                } else {
                    // Without a chat entry, the profile screen is opened with the account id under
                    // "hostid".
                    Intent intent = new Intent(adapter.context, PersonHomePageActivityNew.class)
                            .putExtra("hostid", item.getAccount_id());
                    adapter.context.startActivity(intent);
                }
                break;
            }
            case R.id.btn_private_message: {
                Intent intent = new Intent(adapter.context, ChatActivity.class);
                // The conversation is one-to-one (C2C). "userName" carries the account id
                // converted to a string, and "isHost" carries the item's author flag.
                intent.putExtra("chatType", TIMConversationType.C2C);
                intent.putExtra("userName", "" + item.getAccount_id());
                intent.putExtra("userNick", item.getAccount_nickname());
                intent.putExtra("userHeadUrl", item.getAccount_image());
                intent.putExtra("isHost",item.getIs_author());
                adapter.context.startActivity(intent);
                break;
            }
        }
    }
}
