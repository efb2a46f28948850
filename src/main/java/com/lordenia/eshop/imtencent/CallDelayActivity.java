/*
 * Reads the call id, call type, caller id and the caller's JSON message from the launching intent,
 * and builds an incoming-call screen from that JSON. It then either starts CallActivity with the
 * call details, or rejects the call through the call SDK and sends the caller a text reply.
 * Whether this user pays, the cost and the request type all come from the same parsed JSON. So the
 * shown price and the extras passed to CallActivity always agree.
 */
package com.lordenia.eshop.imtencent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.json.JSONObject;

/**
 * 来电界面：显示呼叫方（custMsg 中的 _from 字段）和价格，接听后进入 CallActivity，拒绝时通知对方。
 * peng_ispay 为 0 时由接听方付费，按 secret_cost 计费，余额不足时提示充值。
 */
public class CallDelayActivity extends BaseActivity implements View.OnClickListener {
    private int callId;
    private int callType;
    private String sponsorId;
    private String custMsg;
    private JSONObject callData;
    private Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra("callId", 0);
        // The call type defaults to 2 when the extra is missing.
        callType = getIntent().getIntExtra("callType", 2);
        sponsorId = getIntent().getStringExtra("sponsorId");
        custMsg = getIntent().getStringExtra("custMsg");
        try {
            // A missing or malformed custMsg leaves an empty object. Every optXxx read below then
            // falls back to its default instead of failing.
            callData = new JSONObject(custMsg);
        } catch (Exception e) {
            callData = new JSONObject();
        }
        int size = CryptoUtil.dip2px(this, 90);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        // The same 90dp value sizes the avatar and pads the top of the screen.
        root.setPadding(0, size, 0, 0);
        ImageView headImage = new ImageView(this);
        ImageLoader2.display(this, headImage, callData.optString("headurl_from"), R.drawable.user_empty_default);
        root.addView(headImage, new LinearLayout.LayoutParams(size, size));
        TextView nickText = new TextView(this);
        nickText.setTextColor(Color.WHITE);
        nickText.setText(callData.optString("nick_from", getString(R.string.peng_no_nickuser)));
        root.addView(nickText);
        TextView tipText = new TextView(this);
        tipText.setTextColor(Color.WHITE);
        tipText.setText(getString(R.string.peng_found_avchat));
        root.addView(tipText);
        if (isPayer() == 1) {
            TextView priceText = new TextView(this);
            priceText.setTextColor(Color.WHITE);
            // Audio calls (request type 4) use the audio price wording, and the cost fills the
            // format placeholder.
            priceText.setText(String.format(getString(getRequestType() == 4 ? R.string.peng_price_tips_short_audio
                    : R.string.peng_price_tips_short), getCost()));
            root.addView(priceText);
        }
        LinearLayout buttons = new LinearLayout(this);
        Button refuseButton = new Button(this);
        refuseButton.setText(R.string.call_refuse);
        refuseButton.setOnClickListener(this);
        buttons.addView(refuseButton);
        acceptButton = new Button(this);
        acceptButton.setText(R.string.call_accept);
        acceptButton.setOnClickListener(this);
        buttons.addView(acceptButton);
        root.addView(buttons);
        setContentView(root);
    }

    /** 呼叫方付费（peng_ispay 1）时接听方为收费方 */
    private int isPayer() {
        // peng_ispay 1 returns 0, meaning this side does not pay. A value of 0, any other value or
        // a missing key returns 1.
        return callData.optInt("peng_ispay") == 1 ? 0 : 1;
    }

    private int getCost() {
        // A missing secret_cost reads as 0, which lets any non-negative balance pass the check.
        return callData.optInt("secret_cost");
    }

    /** peng_type 2 视频私聊、4 语音私聊，其余（碰一碰、连麦）为 1 */
    private int getRequestType() {
        int pengType = callData.optInt("peng_type");
        // 2 stays 2 and 4 stays 4, while 3, 0 or a missing key become 1.
        return pengType == 2 || pengType == 4 ? pengType : 1;
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            acceptCall();
        } else {
            refuseCall();
        }
    }

    @Override
    public void onBackPressed() {
        // Back rejects the call rather than just closing the screen.
        refuseCall();
    }

    private void acceptCall() {
        // A paying user whose coin balance is below the cost gets a recharge prompt, and the call
        // stays pending. AppStatus.user must be non-null here.
        if (isPayer() == 1 && AppStatus.user.getUser_coin() < getCost()) {
            new NotifyDialog().showWithButtons(getString(R.string.tips), getString(R.string.tips_not_sufficient_funds),
                    getString(R.string.cancel), getString(R.string.confirm_to_recharge), getSupportFragmentManager(),
                    new CallDelayDialogListener(this), new CallDelayRechargeListener(this));
            return;
        }
        try {
            // The caller's from fields are stored as the to fields in AppStatus.calleeJson, so the
            // caller is recorded as the other party.
            JSONObject peer = new JSONObject();
            peer.put("userid_to", callData.optInt("userid_from"));
            peer.put("nick_to", callData.optString("nick_from"));
            peer.put("headurl_to", callData.optString("headurl_from"));
            AppStatus.calleeJson = peer;
        } catch (Exception e) {
        }
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("HostId", ILiveLoginManager.getInstance().getMyUserId());
        intent.putExtra("CallId", callId);
        intent.putExtra("CallType", callType);
        intent.putExtra("extraData", custMsg);
        intent.putExtra("isPayer", isPayer());
        intent.putExtra("receiverId", sponsorId);
        intent.putExtra("requestType", getRequestType());
        // 0 marks this side as the one that did not start the call.
        intent.putExtra("isBeginer", 0);
        // Only a paying user carries the cost forward; otherwise the value is 0.
        intent.putExtra("userCostThis", isPayer() == 1 ? getCost() : 0);
        startActivity(intent);
        // Finishing keeps back from returning to this prompt once the call screen is open.
        finish();
    }

    private void refuseCall() {
        // The call is rejected first. Any failure while sending the reply message is swallowed,
        // and the screen closes either way.
        ILVCallManager.getInstance().rejectCall(callId);
        try {
            TextMessage message = new TextMessage(getString(R.string.request_reply),
                    callData.optString("nick_from"), callData.optString("headurl_from"), 0, null);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, sponsorId)
                    .sendMessage(message.getTIMMessage(), new CallDelayCallback(this));
        } catch (Exception e) {
        }
        finish();
    }
}
