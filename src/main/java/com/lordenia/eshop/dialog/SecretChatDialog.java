/*
 * Bottom sheet offering a private video or audio chat with another user. onCreate reads the target
 * id, name, avatar, prices and payer flag from the arguments. A button click goes through
 * confirmSecretChat, which asks for confirmation through NotifyDialog when isPayer is 1 and posts
 * at once otherwise. sendSecretRequest posts an encoded JSON body tagged with the chat type.
 * okGoSuccess reads that tag back to build the call config, close an open QavAvActivity and start
 * CallActivity. Errors only show a toast and leave the sheet open.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class SecretChatDialog extends DialogFragment implements View.OnClickListener,
        OKhttpView {
    private View rootView;
    private OkHttpPresenter httpPresenter;
    private String logTag = "DialogsetPopupwindow";
    private TextView videoButton, audioButton, cancelButton;
    private int toUserId;
    private int secretCost;// 视频价格
    private int secretCostAudio;// 音频费用
    private int isPayer;// 0 免费 1付费
    private String nickname, headUrl;

    /**
     * secretType 1 means video and anything else means audio. The price shown in the prompt
     * follows that split.
     */
    private void confirmSecretChat(int secretType) {
        if (isPayer == 1) {
            String msg;
            if (secretType == 1) {
                msg = String.format(getString(R.string.peng_price_tips_short), secretCost);
            } else {
                msg = String.format(getString(R.string.peng_price_tips_short_audio), secretCostAudio);
            }

            // Cancel gets a listener with no action. OK gets ConfirmClickListener, which calls
            // sendSecretRequest with the same type.
            new NotifyDialog().showWithButtons(getString(R.string.confirm_open_chat), msg,
                    getString(R.string.cancel), getString(R.string.ok),
                    getFragmentManager(), new NoopDialogClickListener(this), new ConfirmClickListener
                            (this, secretType));
        } else {
            sendSecretRequest(secretType);
        }
    }

    final void sendSecretRequest(int secretType) {
        // Network failure and JSON failure both end in okGoError, which only toasts. No request is
        // sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_PENG_SEND);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account_from_id", AppStatus.user.getUser_id());
            jsonObject.put("account_to_id", toUserId);

            jsonObject.put("account_sex", AppStatus.user.getUser_sex());
            jsonObject.put("secrect_type", secretType);
            // The fixed byte is handed to CryptoUtil together with the JSON to build the body.
            byte[] body = CryptoUtil.getDES3Encrypt((byte) 3, jsonObject);
            // secretType is passed as the tag and comes back as needback in okGoSuccess. It is the
            // only record there of whether video or audio was chosen.
            httpPresenter.postRequestWithTag("service/secret.do", body, true, this, ConstantHttp.ID_PENG_SEND, "",
                    secretType);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_PENG_SEND);
        }
    }

    /**
     * A show failure after the activity is gone is only logged.
     */
    public final void showDialog(FragmentManager manager) {
        try {
            show(manager, logTag);
        } catch (Exception e) {
            Log.e(logTag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public final void okGoError(int okGoTag, String errorMsg, int requestCode) {
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response response,
                                  int requestCode, Object needback) {
        switch (requestCode) {
            case ConstantHttp.ID_PENG_SEND:
                // This is the tag given in sendSecretRequest: 1 for video, 3 for audio.
                final int RequestCode = (int) needback;
                if (!TextUtils.isEmpty(jsonObject.optString("remind_msg"))) {
                    // The server's reminder is shown only when the isPayer argument is 1, even if
                    // remind_msg is present.
                    if (isPayer == 1) {
                        CommonUtils.showToast(jsonObject.optString("remind_msg"), Toast.LENGTH_LONG);
                    }
                }

                // The network is checked again. If it is down, a toast shows and the sheet closes
                // without starting a call.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    try {
                        // An existing call activity is looked up by name and finished before the
                        // new call starts.
                        if (AppStatus.findActivity("QavAvActivity") != null) {
                            ((QavAvActivity) AppStatus.findActivity("QavAvActivity")).finish();
                        }
                        if (AppStatus.findActivity("ChatActivity") != null) {
                            ((ChatActivity) AppStatus.findActivity("ChatActivity")).clearCocosActivity();
                        }

                        JSONObject jsonObjectConfig = new JSONObject();
                        jsonObjectConfig.put("userid_from", AppStatus.user.getUser_id());
                        jsonObjectConfig.put("nick_from", AppStatus.user.getUser_nick());
                        jsonObjectConfig.put("headurl_from", AppStatus.user.getUser_icon());
                        jsonObjectConfig.put("nick_to", nickname);
                        jsonObjectConfig.put("headurl_to", headUrl);
                        // Video (1) maps to peng_type 2 and anything else to 4. The same mapping
                        // is passed to start.
                        jsonObjectConfig.put("peng_type",RequestCode==1? 2 : 4);
                        //isPayer: 0, 1: 付费
                        jsonObjectConfig.put("peng_ispay", jsonObject.optInt("is_payer"));
                        int user_cost = 0;
                        // With is_payer 0, the user's own price goes into the config and user_cost
                        // stays 0. Otherwise user_cost comes from the reply. Example: is_payer 1,
                        // user_cost 20 → start gets 20.
                        if (jsonObject.optInt("is_payer") == 0) {
                            jsonObjectConfig.put("secret_cost", RequestCode == 1 ? AppStatus.user.getSecret_cost()
                                    : AppStatus.user.getSecret_cost_audio());
                        } else {
                            user_cost = jsonObject.optInt("user_cost");
                        }
                        String cfgBuffer = jsonObjectConfig.toString();

                        ArrayList<String> peerList = new ArrayList<>();
                        // The peer is the target user's id as a string.
                        peerList.add("" + toUserId);

                        JSONObject ob = new JSONObject();
                        ob.put("userid_to", toUserId);
                        ob.put("nick_to", nickname);
                        ob.put("headurl_to", headUrl);
                        // The callee's id, name and avatar are stored globally in
                        // AppStatus.calleeJson.
                        AppStatus.calleeJson = ob;

                        // Video (tag 1) starts with types 2 and 2. Audio (tag 3) starts with 1 and
                        // 4. Any exception in this block skips the start but still reaches
                        // dismiss.
                        CallActivity.start(getContext(), RequestCode == 1 ? 2 : 1, peerList, cfgBuffer, jsonObject.optInt("is_payer"),
                                "" + toUserId, RequestCode == 1 ? 2 : 4, user_cost);

                    } catch (Exception e) {
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
                }
                // Closes the sheet after the network branch, whether or not the call started.
                dismiss();
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_vedio:
                // Video and audio differ only in the type code passed on, here 1 and 3.
                confirmSecretChat(1);
                break;
            case R.id.bt_audio:
                confirmSecretChat(3);
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. Missing int keys read as 0 and missing strings as null.
        httpPresenter = new OkHttpPresenter(getContext(), this);
        Bundle bundle = getArguments();
        toUserId = bundle.getInt("account_to_id");
        isPayer = bundle.getInt("is_payer");
        secretCost = bundle.getInt("secret_cost");
        secretCostAudio = bundle.getInt("secret_cost_audio");
        nickname = bundle.getString("account_nickname");
        headUrl = bundle.getString("account_image");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.pop_manager_set, container);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Gravity is set on the window's attribute object so the sheet sits at the screen
            // bottom.
            params.gravity = Gravity.BOTTOM;
            // The sheet spans the full screen width, with height wrapping its content.
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoButton = (TextView) rootView.findViewById(R.id.bt_vedio);
        audioButton = (TextView) rootView.findViewById(R.id.bt_audio);
        cancelButton = (TextView) rootView.findViewById(R.id.bt_cancle);

        // Cancel uses its own listener, which only dismisses. Video and audio go through onClick.
        cancelButton.setOnClickListener(new DismissClickListener(this));
        videoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
    }
}
