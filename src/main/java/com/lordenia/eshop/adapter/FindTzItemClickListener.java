package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.activity.MyChatDetailsActivity;
import com.lordenia.eshop.activity.PersonHomePageActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.liveabroad.R;

/**
 * Taps on one post row, told apart by view id: the author opens the author's home page, the
 * picture, text and comment count open the post, the dots open the action menu and the like area
 * likes the post. With a null holder it serves the action menu of that row.
 */
final class FindTzItemClickListener implements View.OnClickListener {

    private FindTzAdapter adapter;
    private Context context;
    private int position;
    private FindTzViewHolder holder;

    FindTzItemClickListener(FindTzAdapter adapter, Context context, int position, FindTzViewHolder holder) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ChatListItem item = adapter.chatList.get(position);
        switch (v.getId()) {
            case R.id.tz_usericon:
            case R.id.tz_usernick:
            case R.id.tz_sex_bg:
                context.startActivity(new Intent(context, PersonHomePageActivity.class).putExtra("user_id", item.getAccount_id()));
                break;
            case R.id.tz_icon:
            case R.id.tz_content:
            case R.id.comment_layout:
                ((Activity) context).startActivityForResult(new Intent(context, MyChatDetailsActivity.class)
                        .putExtra("post_id", item.getChat_id()).putExtra("position", position), 2);
                break;
            case R.id.tz_more:
                FindTzAdapter.access$7400(adapter, position);
                break;
            case R.id.zan_layout:
                if (AppStatus.user == null) {
                    Intent intent = new Intent(context, AlertDialog.class);
                    intent.putExtra("msg", "您还没有登录哟");
                    intent.putExtra("titleIsCancel", true);
                    intent.putExtra("buttonLeft", "继续逛逛");
                    intent.putExtra("buttonRight", "这就登录");
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    adapter.currentHolder = holder;
                    adapter.selectedIndex = position;
                    FindTzAdapter.access$8400(adapter);
                }
                break;
            case R.id.delete_btn:
                dismissMenu();
                // Another user's post offers a report here; an own post has no delete in the list.
                if (AppStatus.user == null || item.getAccount_id() != AppStatus.user.getUser_id()) {
                    adapter.selectedIndex = position;
                    FindTzAdapter.access$7500(adapter);
                }
                break;
            default:
                dismissMenu();
                break;
        }
    }

    private void dismissMenu() {
        if (adapter.actionMenuPopup != null) {
            adapter.actionMenuPopup.dismiss();
            FindTzAdapter.access$6700(adapter, null);
        }
    }
}
