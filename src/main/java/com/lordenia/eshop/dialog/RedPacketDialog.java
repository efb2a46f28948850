/*
 * Runs a non-cancelable packet dialog for a live room in four layout states. Tapping the cai
 * button moves to the share state. Tapping share starts a share through SharePresenter, and
 * shareCallback with status 1 posts an encrypted request with the user, random value, room and
 * packet ids. A successful reply adds the returned money to the user's coins and shows the success
 * state. Any failed share, missing network or error reply shows the error state. The close button
 * notifies the HongbaoCloseView and dismisses.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.HongbaoCloseView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class RedPacketDialog extends DialogFragment implements View.OnClickListener, OKhttpView, ShareView {

    private View contentView;
    private SharePresenter sharePresenter;
    private CircleImageView avatarView;
    private TextView nickView;
    private TextView hongbaoView;
    private ImageView caiButton;
    private ImageView shareButton;
    private LinearLayout caiLayout;
    private LinearLayout shareLayout;
    private LinearLayout successLayout;
    private LinearLayout errorLayout;
    private LinearLayout packetLayout;
    private TextView successMoneyView;

    private String dialogTag = "dialogHongbao";
    private HongbaoCloseView closeListener;
    private ImLvbItem lvbItem;
    private ChatListItem chatItem;
    private OkHttpPresenter httpPresenter;

    public RedPacketDialog() {

    }

    // Switches between the packet layouts: 1 cai, 2 share, 3 success, 4 error
    private void showState(int state) {
        // The four checks are independent, so states 1 to 4 each show exactly one inner layout.
        // Any other value hides all four and leaves the background and hongbaoView unchanged.
        // States 1 and 2 never restore the nick colour once 3 or 4 has set it white.
        if (state == 1) {
            packetLayout.setBackgroundResource(R.drawable.redpacket_cai_s1);
            caiLayout.setVisibility(View.VISIBLE);
            hongbaoView.setVisibility(View.VISIBLE);
        } else {
            caiLayout.setVisibility(View.GONE);
        }
        if (state == 2) {
            packetLayout.setBackgroundResource(R.drawable.redpacket_bg_n);
            shareLayout.setVisibility(View.VISIBLE);
            hongbaoView.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        if (state == 3) {
            packetLayout.setBackgroundResource(R.drawable.redpacket_cai_s2);
            successLayout.setVisibility(View.VISIBLE);
            hongbaoView.setVisibility(View.GONE);
            nickView.setTextColor(getResources().getColor(R.color.white));
        } else {
            successLayout.setVisibility(View.GONE);
        }
        if (state == 4) {
            packetLayout.setBackgroundResource(R.drawable.redpacket_cai_fail);
            errorLayout.setVisibility(View.VISIBLE);
            hongbaoView.setVisibility(View.GONE);
            nickView.setTextColor(getResources().getColor(R.color.white));
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public final void showDialog(FragmentManager fragmentManager, ImLvbItem lvbItem, ChatListItem chatListItem, HongbaoCloseView closeRedPacketDialog) {
        // These must be set before the view is built: onCreateView reads chatItem and
        // shareCallback reads lvbItem.
        this.lvbItem = lvbItem;
        this.chatItem = chatListItem;
        this.closeListener = closeRedPacketDialog;
        // Back presses and outside touches do not close the dialog, so the close button is the
        // exit that also notifies closeListener.
        this.setCancelable(false);
        try {
            show(fragmentManager, dialogTag);
        } catch (Exception e) {
            Log.e(dialogTag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        contentView = inflater.inflate(R.layout.fragment_dialog_hongbao, container);

        sharePresenter = new SharePresenter(getActivity(), this);
        httpPresenter = new OkHttpPresenter(getActivity(), this);

        avatarView = (CircleImageView) contentView.findViewById(R.id.u_icon);
        nickView = (TextView) contentView.findViewById(R.id.u_nick);
        hongbaoView = (TextView) contentView.findViewById(R.id.u_hongbao);
        successMoneyView = (TextView) contentView.findViewById(R.id.u_success_money);
        caiButton = (ImageView) contentView.findViewById(R.id.cai_button);
        shareButton = (ImageView) contentView.findViewById(R.id.share_button);

        caiLayout = (LinearLayout) contentView.findViewById(R.id.layout_pak_cai);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.layout_pak_share);
        successLayout = (LinearLayout) contentView.findViewById(R.id.layout_pak_success);
        errorLayout = (LinearLayout) contentView.findViewById(R.id.layout_pak_error);
        packetLayout = (LinearLayout) contentView.findViewById(R.id.layout_p);

        // The avatar is loaded at 90 by 90 only when the trimmed icon string is non-empty.
        if (chatItem.getUser_icon().trim().length() > 0) {
            ImageLoader2.display(getActivity(), avatarView, chatItem.getUser_icon().trim(), 90, 90);
        }
        // The nickname is shown after a fixed prefix.
        nickView.setText("主播" + chatItem.getChat_usernick());

        contentView.findViewById(R.id.closeDialog).setOnClickListener(this);
        caiButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (closeListener != null) {
            closeListener = null;
        }
        // The share presenter is released and the http presenter detached together with the
        // fragment.
        if (sharePresenter != null) {
            sharePresenter.release();
        }
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeDialog:
                if (closeListener != null) {
                    closeListener.onCloseHongbao();
                }
                dismiss();
                break;
            case R.id.cai_button:
                // Disabled before switching to the share state so a second tap cannot repeat the
                // step; no request is sent yet.
                caiButton.setClickable(false);
                showState(2);
                break;
            case R.id.share_button:
                // Disabled to block a second share; it is never re-enabled here.
                shareButton.setClickable(false);
                // With a custom share url the path is appended after an added slash; otherwise it
                // is appended to AppStatus.shareUrl as is. app_tag carries the build type in both
                // cases.
                String targetUrl = TextUtils.isEmpty(AppStatus.customConfig.getShareUrl()) ? AppStatus.shareUrl + "pages/activity/2017030302/index.html?app_tag=" + AppStatus.buildType
                        : AppStatus.customConfig.getShareUrl() + "/pages/activity/2017030302/index.html?app_tag=" + AppStatus.buildType;
                sharePresenter.share(4, "高颜值主播聚集，火爆直播间红包抢不停", ConstantS.SHARE_LOGO, targetUrl);
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 68% of screen width, e.g. 1080 px gives 734 px after truncation.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.68), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void shareCallback(int status) {
        // Only status 1 leads to the request; any other share result goes straight to the error
        // state without contacting the server.
        if (status == 1) {
            // A missing network and a build failure both go through okGoError, which ignores its
            // arguments and shows state 4.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                okGoError(0, getString(R.string.net_error), ConstantHttp.ID_REDPACKET);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", AppStatus.user.getUser_id());
                    jsonObject.put("rand_value", lvbItem.getPacketRandValue());
                    jsonObject.put("lvbroom_id", lvbItem.getLvbroomId());
                    jsonObject.put("lvb_packet_id", lvbItem.getPacketId());
                    byte[] bytes = CryptoUtil.getDES3Encrypt((byte) -88, jsonObject);
                    // The reply arrives in okGoSuccess or okGoError under
                    // ConstantHttp.ID_REDPACKET.
                    httpPresenter.postBytes(bytes, true, this, ConstantHttp.ID_REDPACKET, "response_result");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_REDPACKET);
                }
            }
        } else {
            showState(4);

        }
    }


    @Override
    public final void okGoError(int status, String errString, int
            flag) {
        // Every failure, whatever its flag or message, ends in the error layout without showing
        // any message.
        showState(4);
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObject, Call call, Response
            response, int
                                          flag, Object animObj) {
        switch (flag) {
            case ConstantHttp.ID_REDPACKET:
                // A missing money field reads as 0. For example, money 50 raises the coin balance
                // by 50 and shows 50 with a fixed suffix. Zero leaves the balance alone but still
                // shows the success state.
                int money = jsonObject.optInt("money", 0);
                if (money > 0) {
                    AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() + jsonObject.optInt("money"));
                }
                successMoneyView.setText(jsonObject.optInt("money", 0) + "个金币");
                showState(3);
                break;
        }

    }
}
