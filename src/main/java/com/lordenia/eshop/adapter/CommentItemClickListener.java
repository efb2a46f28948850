/*
 * Reacts to clicks inside one row of the comment list. The action depends on the clicked view's
 * id, and the row's comment is read from the adapter's comments list at the position fixed when
 * the listener was built. Avatar and header clicks open the commenter's home page, a content click
 * opens the page of the user being replied to, and the private-message view opens the adapter's
 * operate popup. The reply view checks login and user level before it does anything.
 */
package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.activity.PersonHomePageActivity;
import com.lordenia.eshop.activity.TZCommentListActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.io.Serializable;

final class CommentItemClickListener implements View.OnClickListener {

    // 登录提示页的请求码
    private static final int REQUEST_CODE_REVIEW = 1;

    private TZCommentListAdapter commentAdapter;
    private Context context;
    /**
     * Index into commentAdapter.comments; the list must still hold this index when a click
     * arrives.
     */
    private int position;

    public CommentItemClickListener(TZCommentListAdapter adapter, Context context, int position) {
        this.commentAdapter = adapter;
        this.context = context;
        this.position = position;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // No break here, so head_lay falls through and is handled exactly like the avatar
            // image.
            case R.id.head_lay:
                /**
                 * 评论列表中用户的头像
                 */
            case R.id.account_comment_headimage:
                this.context.startActivity(
                        new Intent(this.context, PersonHomePageActivity.class).putExtra("user_id", this.commentAdapter.comments.get(this.position).getComment_userid()));
                break;
            case R.id.comment_pri_msg:
                TZCommentListAdapter.showOperatePopup(this.commentAdapter, position);
                break;
            case R.id.reply_comment:
                // With nobody logged in, a login alert screen is started for a result with request
                // code 1, and the click ends there.
                if (AppStatus.user == null) {
                    Intent intent = new Intent(this.commentAdapter.context, AlertDialog.class);
                    intent.putExtra("msg", "您还没有登录哟");
                    intent.putExtra("titleIsCancel", true);
                    intent.putExtra("buttonLeft", "继续逛逛");
                    intent.putExtra("buttonRight", "这就登录");
                    ((Activity) this.commentAdapter.context).startActivityForResult(intent, REQUEST_CODE_REVIEW);
                    return;
                }

                // Users below level 3 only get a toast and cannot reply.
                if (AppStatus.user.getUser_level() < 3) {
                    CommonUtils.showToast(this.commentAdapter.context.getString(R.string.tz_review_level_request), Toast.LENGTH_SHORT);
                    return;
                }

                // With the adapter's flag set, the comment list screen is started for result code
                // 1 with the row position, the list mode, the comment itself and commentType.
                // Otherwise a message with what 1 that carries the comment goes to the adapter's
                // handler.
                if (commentAdapter.flag) {
                    ((Activity) this.context).startActivityForResult(
                            new Intent(this.context, TZCommentListActivity.class).putExtra("position", this.position).putExtra("topicTzListType", TZCommentListAdapter.getMode(this.commentAdapter)).putExtra("sonItem", (Serializable) this.commentAdapter.comments.get(this.position)).putExtra("chatId", this.commentAdapter.commentType), 1);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = this.commentAdapter.comments.get(this.position);
                    this.commentAdapter.handler.sendMessage(message);
                }
                break;
            // Opens the reply target's home page (getReply_comment_userid), not the commenter's.
            case R.id.comment_content:
                this.context.startActivity(
                        new Intent(this.context, PersonHomePageActivity.class).putExtra("user_id", this.commentAdapter.comments.get(this.position).getReply_comment_userid()));
                break;
        }
    }
}
