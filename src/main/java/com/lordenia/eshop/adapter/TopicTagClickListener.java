/*
 * Chooses one of three outcomes per tap: a login prompt when nobody is signed in and the topic has
 * a level, a toast when the signed-in user's level is too low, or TopicDetailActivity opened with
 * the id parsed from the tag and the visible text as the name.
 */
package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.activity.TopicDetailActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;

/**
 * 点击话题标签跳转: a topic with a see level needs a logged-in user of that level. The tag of the
 * text view holds the topic id.
 */
final class TopicTagClickListener implements View.OnClickListener {

    private FindTzAdapter adapter;
    private int level;
    private TextView textView;

    TopicTagClickListener(FindTzAdapter adapter, int level, TextView textView) {
        this.adapter = adapter;
        this.level = level;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Level 0 lets a signed-out user straight through to the detail screen.
        if (AppStatus.user == null && level != 0) {
            // Started for result with request code 1, so the adapter's context must be an
            // Activity.
            Intent intent = new Intent(adapter.context, AlertDialog.class);
            intent.putExtra("msg", "您还没有登录哟");
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("buttonLeft", "继续逛逛");
            intent.putExtra("buttonRight", "这就登录");
            ((Activity) adapter.context).startActivityForResult(intent, 1);
        } else if (AppStatus.user != null && AppStatus.user.getUser_level() < level) {
            // Example: a level-3 user on a level-5 topic lands here; level 5 or above falls
            // through to the detail screen.
            CommonUtils.showToast("等级不够", Toast.LENGTH_SHORT);
        } else {
            // The tag must be a decimal number string, otherwise Integer.valueOf throws
            // NumberFormatException.
            adapter.context.startActivity(new Intent(adapter.context, TopicDetailActivity.class)
                    .putExtra("topic_id", Integer.valueOf(textView.getTag().toString()))
                    .putExtra("topic_name", textView.getText().toString()));
        }
    }
}
