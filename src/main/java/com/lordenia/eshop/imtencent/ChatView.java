/*
 * Contract for a chat screen: ChatInput calls sending, sendText, sendPhoto, sendImage, sendFile,
 * sendGift, startSendVoice and endSendVoice, while other methods take Tencent IM messages, send
 * results and drafts.
 */
package com.lordenia.eshop.imtencent;

import com.lordenia.eshop.presenters.viewinface.MvpView;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView extends MvpView {

    void sending();

    void sendImage();

    void sendVideo(String video);

    void sendPhoto();

    void sendText();

    void sendFile();

    void showMessage(TIMMessage message);

    void onSendMessageSuccess(TIMMessage message);

    void showMessage(List<TIMMessage> message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showDraft(TIMMessageDraft draft);

    /**
     * ChatInput passes 1 to 4 for its coin, gift, video and voice items.
     */
    void sendGift(int chatMode);

    void clearAllMessage();

    void startSendVoice();

    void cancelSendVoice();

    void endSendVoice();

    void myDo(int action);
}
