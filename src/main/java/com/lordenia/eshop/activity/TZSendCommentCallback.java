/*
 * Sends a reply to a post through the three AsyncCallBackTask phases and expects them in the order
 * prepare, start, finish. onPrepare locks the send button and shows a wait dialog. onStart builds
 * and encrypts the request and leaves the raw reply text in the activity's extraText. onFinish
 * parses that text. On success it appends a locally built comment, updates the list, and sets a
 * result for the calling screen. The callback shares its state with TZCommentListActivity through
 * that activity's package-visible fields.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.TZCommentListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * Description : 发送 回复 回调
 */
final class TZSendCommentCallback implements AsyncCallBackTask.Callback {

    private TZCommentListActivity activity;//上下文

    TZSendCommentCallback(TZCommentListActivity act) {
        this.activity = act;

    }


    @Override
    public void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // 帖子Id
            jsonObject.put("post_id", activity.chatId + "");
            // 用户ID
            jsonObject.put("account_id", AppStatus.user.getUser_id() + "");
            // 点评内容
            jsonObject.put("content", activity.commentText);
            // 回复点评ID
            jsonObject.put("to_id", activity.replyItem == null ? 0 : activity.replyItem.getComment_id());
            byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 108,
                    jsonObject);
            RequestPayload requestPayload = new RequestPayload(des3Encrypt);
            // onFinish reads extraText, and a null value there is reported as a network error.
            activity.extraText = WebServiceClient.getInstance().send(requestPayload,
                    "sendTzComment");
        } catch (Exception e) {
            e.printStackTrace();
            // 网路异常
            activity.showToast(activity.getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void onFinish() {
        try {
            // 发送按钮设置为可点击
            activity.sendButton.setClickable(true);
            if (activity.accountSession != null) {
                activity.accountSession.dismiss();
            }
            if (activity.extraText == null) {
                // 网路异常
                activity.showToast(activity.getResources().getString(R.string.net_error));
            } else {
                JSONObject response = new JSONObject(activity.extraText);
                // Only result 100 counts as success. Any other result reads response_error_code,
                // and if that key is missing, getInt throws into the catch, which shows the
                // network error.
                if (response.getInt("response_result") == 100) { // 成功
                    activity.commentEdit.setHint(R.string.comment_say);
                    activity.commentEdit.setText("");
                    // 获取评论日期
                    String date = response.getString("review_date");
                    // 获取评论ID
                    int id = response.getInt("review_id");
                    // The new item is built from the server's id and date plus the text that was
                    // sent, so the list shows the comment without a refetch. The remaining
                    // constructor arguments are fixed at 0 and an empty string.
                    CommentItem item = new CommentItem(id, date, activity.commentText, 0, "");
                    item.setAccount_sex(AppStatus.user.getUser_sex());
                    // Reply target fields are filled only when replying to another comment, which
                    // matches the to_id sent as that comment's id instead of 0.
                    if (activity.replyItem != null) {
                        item.setReply_comment_userid(activity.replyItem.getComment_userid());
                        item.setReply_comment_username(activity.replyItem.getComment_name());
                    }
                    activity.comments.add(item);
                    // A visible empty-state layout is taken to mean there is no adapter yet to
                    // notify, so a new one is created and bound. Otherwise the existing adapter is
                    // told about the appended item.
                    if (activity.noDataLayout.getVisibility() == View.VISIBLE) { // 之前当前贴子没有评论
                        activity.noDataLayout.setVisibility(View.GONE);
                        activity.commentAdapter = new TZCommentListAdapter(activity,
                                activity.comments, activity.chatId, false, activity.getHandler(),
                                activity.halfView);
                        activity.commentList.setAdapter(activity.commentAdapter);
                    } else {
                        activity.commentAdapter.notifyDataSetChanged();
                    }
                    // 返回列表
                    Intent intent = new Intent();
                    // Result code 2 with type 3 hands the full updated comment list, the list
                    // position and the list type back to the screen that opened this one.
                    intent.putExtra("type", 3);
                    intent.putExtra("position", activity.listPosition);
                    intent.putExtra("topicTzListType", activity.listType);
                    intent.putExtra("review_list", activity.comments);
                    activity.setResult(2, intent);
                } else {
                    int errorCode = response.getInt("response_error_code");
                    // Code -5077 also sets the user's limit field to 1 before showing the
                    // blocked-account notice. Code -5086 shows the level requirement message. Any
                    // other code falls back to the network error text.
                    if (errorCode == -5077) {
                        AppStatus.user.setUser_limit(1);
                        activity.showToast("亲 非常抱歉哦，您的帐号暂时被封禁，如有需要请联系客服~");
                    } else if (errorCode == -5086) {
                        activity.showToast(activity.getString(R.string.tz_review_level_request));
                    } else {
                        // 网路异常
                        activity.showToast(activity.getResources().getString(R.string.net_error));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(activity.getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void onPrepare() {
        // 发送按钮设置为不可点击
        activity.sendButton.setClickable(false);
        // The wait dialog is created once and reused for later sends. The button stays unclickable
        // until onFinish re-enables it, so a second send cannot be started from it in the
        // meantime.
        if (activity.accountSession == null) {
            activity.accountSession = new MessageDialog(activity.context);
        }
        activity.accountSession.show();
    }
}
