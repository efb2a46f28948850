/*
 * Sends the same user-detail request as IconClickOpenListener, but for history messages loaded by
 * ChatFragment.showMessage(List). A JSON body with the current user, the clicked user and the
 * author, live room and chat room ids is encrypted with CryptoUtil.getDES3Encrypt. It is posted
 * under ID_QAV_USERDETAIL, so the reply reaches ChatFragment.okGoSuccess.
 */
package com.lordenia.eshop.fragment;

import org.json.JSONObject;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.imtencent.Message;
import com.lordenia.liveabroad.R;

/**
 * 头像单击事件侦听
 */

final class IconClickOpenListenerAlt
        implements Message.OnIconItemClickLister {
    private ChatFragment chatFragment;

    IconClickOpenListenerAlt(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onIconclick(int user_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_id_from", AppStatus.user.getUser_id());
            jsonObject.put("account_id_to", user_id);
            jsonObject.put("author_id", chatFragment.authorId);
            jsonObject.put("lvbroom_id", chatFragment.lvbroomId);
            jsonObject.put("chatroom_id", chatFragment.chatroomId);
            byte[] postData = CryptoUtil.getDES3Encrypt((byte) -91, jsonObject);
            chatFragment.httpPresenter.postBytes(postData, true, chatFragment, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
        } catch (Exception e) {
            e.printStackTrace();
            chatFragment.okGoError(0, chatFragment.getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }

}
