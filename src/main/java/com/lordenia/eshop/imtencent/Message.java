package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chat row for one TIMMessage. Subclasses put their content into the bubble returned by buildView;
 * the custom JSON element (nick_from, headurl_from, headurl_to) fills the avatars and sender name.
 */
public abstract class Message {

    /** 头像点击回调, index is the sender's account id */
    public interface OnIconItemClickLister {
        void onIconclick(int index);
    }

    /** 礼物消息点击回调 */
    public interface OnGiftItemClickLister {
        void onGiftClick(int giftId);
    }

    TIMMessage timMessage;
    public OnIconItemClickLister iconClickListener;
    /** Set by setShowTime: the time header is shown when more than 5 minutes passed since the previous message. */
    private boolean hasTime;
    private String statusText = "";

    /** Save or open action of the context menu. */
    public abstract void createContent(Context context);

    public abstract void fillContent(MessageViewHolder viewHolder, Context context);

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public final void setShowTime(TIMMessage previous) {
        hasTime = previous == null || timMessage.timestamp() - previous.timestamp() > 300;
    }

    public final void setStatusText(String text) {
        statusText = text;
    }

    public final boolean isSendFail() {
        return timMessage.status() == TIMMessageStatus.SendFail;
    }

    public final void removeMessage() {
        timMessage.remove();
    }

    /** The custom JSON element after the content element, or an empty object. */
    final JSONObject getCustomData() {
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            if (timMessage.getElement(i).getType() == TIMElemType.Custom) {
                try {
                    return new JSONObject(new String(((TIMCustomElem) timMessage.getElement(i)).getData()));
                } catch (Exception e) {
                    break;
                }
            }
        }
        return new JSONObject();
    }

    /**
     * Shows the panel of the side the message belongs to and returns its bubble: the right one for
     * own messages, the left one with the sender's name for received ones.
     */
    final RelativeLayout buildView(MessageViewHolder viewHolder) {
        Context context = viewHolder.leftPanel.getContext();
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timMessage.timestamp() * 1000)));
        JSONObject data = getCustomData();
        if (timMessage.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, viewHolder.rightAvatar, data.optString("headurl_from"), R.drawable.default_boy, 100, 100);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        ImageLoader2.loadImage(context, viewHolder.leftAvatar, data.optString("headurl_from"), R.drawable.default_boy, 100, 100);
        viewHolder.sender.setText(data.optString("nick_from"));
        viewHolder.leftAvatar.setOnClickListener(new SenderIconClickListener(this));
        return viewHolder.leftMessage;
    }

    final void onIconClick() {
        if (iconClickListener != null && !TextUtils.isEmpty(timMessage.getSender())) {
            iconClickListener.onIconclick(Integer.parseInt(timMessage.getSender()));
        }
    }

    /** Empties both bubbles of the reused row. */
    final void clearView(MessageViewHolder viewHolder) {
        viewHolder.leftMessage.removeAllViews();
        viewHolder.leftMessage.setOnClickListener(null);
        viewHolder.rightMessage.removeAllViews();
        viewHolder.rightMessage.setOnClickListener(null);
    }

    /** Sending shows the progress bar, a failed send the error mark; the status text goes below. */
    final void updateStatus(MessageViewHolder viewHolder) {
        TIMMessageStatus status = timMessage.status();
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendError.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        viewHolder.rightDesc.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(statusText);
    }
}
