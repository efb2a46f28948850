/*
 * Runs a screen that plays one video and lets the user start a paid call from it, with controls
 * that depend on AppStatus.user.getUser_sex(). For sex 0, the PengInfoItem comes from the
 * launching intent and its video plays at once. A countdown and an IM group listener keep the
 * online and pair counts current, and tapping the match image asks the server for a partner. For
 * other users, the screen fetches an anchor, plays that anchor's video, and offers skip, random
 * matching and a call confirmation. Every request posts a DES3-encrypted JSON body to
 * service/secret.do under a ConstantHttp tag, okGoSuccess and okGoError dispatch on that tag, and
 * a started call hands off to CallActivity and finishes this screen.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity.MainActivity;
import com.lordenia.eshop.activity.PublishAvActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.ChronometerView;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.eshop.util.mediaplayer.MediaPlayerHelper;
import com.lordenia.liveabroad.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * 完聊视频播放页面
 */
public class PengActivityNew extends BaseActivity implements View.OnClickListener, ImView, OKhttpView,
        ITXLivePlayListener {

    TextView timeText;
    /**
     * Receives every secret.do request of this screen and reports back through
     * okGoSuccess/okGoError; it is detached in onDestroy.
     */
    OkHttpPresenter httpPresenter;
    /**
     * Info of the video being shown. It comes from the intent for sex 0 and from each
     * ID_SECRET_PENG response otherwise, and it is null between requestNextAnchor and its response
     * and after a call starts, so code that reads it in those windows would dereference null.
     */
    PengInfoItem pengInfo;
    private ImageView callDefaultImage, loadingImage, matchImage, voiceImage, manMatchImage;
    private TXCloudVideoView videoView;
    private TextView onlineNumberText;
    private RelativeLayout womanTimeLayout, womanBottomLayout, manBottomLayout;
    private LinearLayout womanTopLayout;
    private MediaPlayerHelper mediaHelper;
    ImageView repeatImage, manSplashImage;
    ChronometerView chronometer;
    ImHelper pairPresenter;
    /**
     * Created once in onCreate and reused for every video; only stopPlayback(true) from onDestroy
     * drops it.
     */
    private TXLivePlayer livePlayer = null;
    private TXLivePlayConfig playConfig;
    /**
     * Set true only after startPlay returns 0; onResume and onStop use it to decide whether to
     * resume or pause the player.
     */
    private boolean playing = false;
    /**
     * matching flips only when the ID_SECRET_PENG_USER response arrives, not when the request is
     * sent; voiceEnabled mirrors the player's mute state for the voice button.
     */
    private boolean matching = false, voiceEnabled = true;
    /**
     * Stays 0 until the first anchor arrives. It is sent as anchor_id on later anchor requests and
     * as account_pair_id when a call is requested, and while it is 0 a response also sets up the
     * online-count text.
     */
    int anchorId = 0;
    /**
     * Set by loginCallback; while it is false, each anchor response rebuilds the pair presenter.
     */
    boolean imLoggedIn = false;
    /**
     * startVideoPlay overwrites this from the URL extension before each startPlay.
     */
    private int playType = 4;
    /**
     * Bound to the thread that constructs the activity; it only carries the delayed online-count
     * runnable, which is cleared on match cancel and in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Does nothing when the pair group id is empty. Any previous helper is released first, so at
     * most one helper listens on the group; the group is joined with no welcome message.
     */
    private void initPairPresenter() {
        if (!TextUtils.isEmpty(pengInfo.getPair_group_id())) {
            if (pairPresenter != null) {
                pairPresenter.release();
            }
            pairPresenter = new ImHelper(this, this, pengInfo.getPair_group_id(), true);
            pairPresenter.addMessageListener();
            pairPresenter.joinGroupWithWelcome(false);
        }
    }

    /**
     * onlineNumber below 0 leaves the text unchanged but is still stored for sex 0. For sex 0,
     * pairCount 0 stops the sound and disables the match tap, and a positive pairCount loops the
     * sound, animates the image and enables the tap. For example, (12, 0) shows 12 online and the
     * inactive match image, and a negative pairCount only stores the values.
     */
    private void updateOnlineInfo(int onlineNumber, int pairCount) {
        if (onlineNumber >= 0) {
            onlineNumberText.setText(String.format(getString(R.string.peng_online_number), onlineNumber));
        }
        if (AppStatus.user.getUser_sex() == 0) {
            pengInfo.setOnline_number(onlineNumber);
            pengInfo.setPair_user_count(pairCount);
        }
        if (pairCount == 0 && AppStatus.user.getUser_sex() == 0) {
            // mediaHelper is null after onStop, so the sound is skipped from then on.
            if (mediaHelper != null) {
                mediaHelper.release();
            }
            matchImage.setImageResource(R.drawable.peng_random_match_none);
            matchImage.setOnClickListener(null);
        } else if (pairCount > 0 && AppStatus.user.getUser_sex() == 0) {
            if (mediaHelper != null) {
                mediaHelper.play(R.raw.wx_vedio, true);
            }
            matchImage.setImageResource(R.drawable.line_peng_qiang);
            // The cast relies on line_peng_qiang being an animation-list drawable.
            AnimationDrawable drawable = (AnimationDrawable) matchImage.getDrawable();
            drawable.start();
            matchImage.setOnClickListener(this);
        }
    }

    /**
     * rt is in milliseconds and the chronometer gets whole seconds, so 90500 becomes 90. A value
     * of 0 or less hides the chronometer and shows the repeat button instead.
     */
    private void updateCountdown(long rt) {
        if (rt > 0) {
            chronometer.setVisibility(View.VISIBLE);
            repeatImage.setVisibility(View.GONE);
            chronometer.startCountdown((int) (rt / 1000));
            timeText.setText(R.string.peng_time_txt);
        } else {
            chronometer.setVisibility(View.GONE);
            repeatImage.setVisibility(View.VISIBLE);
            timeText.setText(R.string.peng_time_finish);
        }
    }

    // Used by the listeners of this screen; always stops without releasing the player
    static void stopPlaybackOf(PengActivityNew activity, boolean release) {
        activity.stopPlayback(false);
    }

    /**
     * With stopPlay false, the player and view are kept for the next startVideoPlay; with true,
     * both are destroyed and nulled, which is only valid from onDestroy. In both cases the
     * placeholder image is shown and playing is cleared.
     */
    private void stopPlayback(boolean stopPlay) {
        callDefaultImage.setVisibility(View.VISIBLE);
        playing = false;
        if (livePlayer != null) {
            // The listener is detached before stopping, so events raised while stopping never
            // reach onPlayEvent; startVideoPlay attaches it again.
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
            if (stopPlay) {
                livePlayer = null;
            }
        }
        if (videoView != null && stopPlay) {
            videoView.onDestroy();
            videoView = null;
        }
    }

    /**
     * action follows the codes in the comment below. showLoading 0 passes true to the request flag
     * and reports local failures through okGoError; any other value, as finish() uses, fails
     * silently because the screen is closing.
     */
    private void sendSecretAction(int action, int showLoading) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                // 1-请求匹配，2-取消匹配
                jsonObject.put("action", action);
                byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 10, jsonObject);
                httpPresenter.postRequestWithTag("service/secret.do", bytes, showLoading == 0, this,
                        ConstantHttp.ID_SECRET_PENG_USER, "", showLoading);
            } catch (Exception e) {
                e.printStackTrace();
                if (showLoading == 0) {
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_USER);
                }
            }
        } else {
            if (showLoading == 0) {
                okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG_USER);
            }
        }
    }

    private boolean startVideoPlay() {
        boolean startRes = false;
        String playUrl = pengInfo.getVideo_url();
        if (!TextUtils.isEmpty(playUrl)
                && (playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://"))) {
            boolean validUrl = true;
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                if (playUrl.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (playUrl.contains(".m3u8")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (playUrl.toLowerCase().contains(".mp4")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    showToast(getString(R.string.illegal_address));
                    validUrl = false;
                }
            } else {
                showToast(getString(R.string.illegal_address));
                validUrl = false;
            }
            if (validUrl) {
                // The view, listener, rendering and config are applied again on every start,
                // because stopPlayback detaches the listener.
                livePlayer.setPlayerView(videoView);
                livePlayer.setPlayListener(this);
                livePlayer.enableHardwareDecode(false);
                livePlayer.setRenderRotation(0);
                livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                livePlayer.setConfig(playConfig);
                if (livePlayer.startPlay(pengInfo.getVideo_url(), playType) == 0) {
                    startRes = true;
                    showLoading();
                }
            }
        } else {
            showToast(getString(R.string.illegal_address));
        }
        return startRes;
    }

    /**
     * The cast relies on the loading image holding an animation-list drawable; onPlayEvent stops
     * it on PLAY_EVT_PLAY_BEGIN.
     */
    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    /**
     * pengInfo is cleared and the default image restored before the request, so the old anchor
     * cannot be called while the next one loads. The answer arrives in okGoSuccess under
     * ID_SECRET_PENG, and local failures are reported as toasts through okGoError.
     */
    final void requestNextAnchor() {
        pengInfo = null;
        callDefaultImage.setImageResource(R.drawable.call_default);
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                if (anchorId > 0) {
                    jsonObject.put("anchor_id", anchorId);
                }
                byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 12, jsonObject);
                httpPresenter.postRequest("service/secret.do", bytes, true, this, ConstantHttp.ID_SECRET_PENG, "");
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG);
            }
        } else {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG);
        }
    }

    /**
     * The ID suffix is added only for account_user_type 1, so anchor 1024 appears as "(ID:1024)"
     * after the nickname; the two listeners handle cancel and confirm.
     */
    static void showCallConfirmDialog(PengActivityNew activity) {
        String priceTips = String.format(activity.getString(R.string.peng_price_tips_short),
                activity.pengInfo.getCost_gold());
        new NotifyDialog().showWithButtons(String.format(activity.getString(R.string.peng_confirm_avchatwith),
                        activity.pengInfo.getAccount_nickname(),
                        AppStatus.user.getAccount_user_type() == 1 ? "(ID:" + activity.pengInfo.getAccount_id() + ")" : ""),
                priceTips, activity.getString(R.string.cancel), activity.getString(R.string.ok),
                activity.getSupportFragmentManager(), new PengDismissDialogListener(activity), new PengConfirmDialogListener(activity));
    }

    /**
     * The recharge dialog appears only when both the coin balance and the bean balance are below
     * the cost. With cost 50, coin 30 and bean 60, the call request is sent. The success path
     * continues in okGoSuccess under ID_SECRET_PENG_START.
     */
    static void requestVideoCall(PengActivityNew activity) {
        if (AppStatus.user.getUser_coin() < activity.pengInfo.getCost_gold()
                && AppStatus.user.getAccount_bean() < activity.pengInfo.getCost_gold()) {
            String priceTips = String.format(activity.getString(R.string.peng_price_tips),
                    activity.pengInfo.getCost_gold(), activity.pengInfo.getCost_gold());
            new NotifyDialog().showWithButtons(activity.getString(R.string.tips), priceTips,
                    activity.getString(R.string.cancel), activity.getString(R.string.recharge_peng),
                    activity.getSupportFragmentManager(), new PengEmptyDialogListener(activity),
                    new PengRechargeDialogListener(activity));
        } else if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.okGoError(0, activity.getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG_START);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account_id", AppStatus.user.getUser_id());
                jsonObject.put("account_pair_id", activity.anchorId);
                jsonObject.put("type", 1);
                byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 2, jsonObject);
                activity.httpPresenter.postRequest("service/secret.do", bytes, true, activity, ConstantHttp.ID_SECRET_PENG_START, "");
            } catch (Exception e) {
                e.printStackTrace();
                activity.okGoError(0, activity.getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_START);
            }
        }
    }

    @Override
    public void finish() {
        // finish() is reached from back, call start, activity results and the host match, so an
        // active match is cancelled on every exit path; showLoading 1 keeps the cancel silent.
        if (matching) {
            sendSecretAction(2, 1);
        }
        super.finish();
    }

    @Override
    public void loginCallback(int result) {
        // Only result 1 counts as success; any other value leaves imLoggedIn false, so the next
        // anchor response tries initPairPresenter again.
        if (result == 1) {
            imLoggedIn = true;
        } else {
            showToast(getString(R.string.live_im_initfail_fail));
        }
    }

    @Override
    public void msgBack(ImLvbItem im, int type) {
        // Messages of type 2 are ignored, and among system types up to 25 only 25 (the
        // online-count change) updates the screen.
        if (type != 2) {
            if (im.getSystemInfoType() <= 25) {
                int result = 1;
                switch (im.getSystemInfoType()) {
                    case 25:
                        //直播间人数变化
                        updateOnlineInfo(im.getPengOnlineNumber(), im.getPengUserCount());
                        break;
                    default:
                        result = 0;
                        break;
                }
            }
        }
    }

    @Override
    public void okGoError(int status, String msg, int tag) {
        // A start request rejected with status -6701 shows a cancelable dialog offering the next
        // anchor instead of a toast. ID_SECRET_PENG_INIT errors are silent, and every other tag
        // toasts msg or the generic service error when msg is empty.
        if (tag == ConstantHttp.ID_SECRET_PENG_START && status == -6701) {
            new NotifyDialog().showWithCancelable("", msg, getString(R.string.change_next), true,
                    getSupportFragmentManager(), new PengCancelDialogListener(this));
        } else if (tag != ConstantHttp.ID_SECRET_PENG_INIT) {
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call mCall, Response mResponse, int tag, Object data) {
        // Shared by the ID_SECRET_PENG_HOST branch, which reads the partner account into it.
        JSONObject jsonObject = null;
        switch (tag) {
            case ConstantHttp.ID_SECRET_PENG:
                // An account_id of 0 in the parsed item means no anchor was returned. The
                // placeholder then switches to the none image, and the online text is hidden only
                // if no anchor was ever shown.
                pengInfo = new PengInfoItem(response, 1);
                if (!imLoggedIn) {
                    initPairPresenter();
                }
                if (pengInfo.getAccount_id() != 0) {
                    // anchorId still 0 marks the first anchor of this screen, which is when the
                    // online count is first shown.
                    if (anchorId == 0) {
                        onlineNumberText.setVisibility(View.VISIBLE);
                        updateOnlineInfo(pengInfo.getOnline_number(), pengInfo.getPair_user_count());
                    }
                    anchorId = pengInfo.getAccount_id();
                    if (startVideoPlay()) {
                        playing = true;
                    }
                } else {
                    if (anchorId == 0) {
                        onlineNumberText.setVisibility(View.GONE);
                    }
                    callDefaultImage.setImageResource(R.drawable.call_default_none);
                    callDefaultImage.setVisibility(View.VISIBLE);
                }
                break;
            case ConstantHttp.ID_SECRET_PENG_START:
                // The player is stopped but kept; finish() below destroys it in onDestroy.
                stopPlayback(false);
                try {
                    JSONObject callJson = new JSONObject();
                    callJson.put("userid_from", AppStatus.user.getUser_id());
                    callJson.put("nick_from", AppStatus.user.getUser_nick());
                    callJson.put("headurl_from", AppStatus.user.getUser_icon());
                    callJson.put("peng_type", 5);
                    callJson.put("peng_ispay", pengInfo.getIs_payer());
                    int costId = 0;
                    // A non-payer sends the user's secret_cost, while a payer passes the server's
                    // user_cost to CallActivity as costId.
                    if (pengInfo.getIs_payer() == 0) {
                        callJson.put("secret_cost", AppStatus.user.getSecret_cost());
                    } else {
                        costId = response.optInt("user_cost");
                    }
                    callJson.toString();
                    ArrayList<String> chatIds = new ArrayList<>();
                    chatIds.add(pengInfo.getAccount_id() + "");//接收方id
                    JSONObject peerJson = new JSONObject();
                    peerJson.put("userid_to", pengInfo.getAccount_id());//对方id
                    peerJson.put("nick_to", pengInfo.getAccount_nickname());//对方昵称
                    peerJson.put("headurl_to", pengInfo.getAccount_image());//对方头像
                    // The callee details go through AppStatus.calleeJson rather than the
                    // CallActivity.start arguments, so they must be set before the call screen
                    // starts.
                    AppStatus.calleeJson = peerJson;
                    CallActivity.start(this, 2, chatIds, callJson.toString(), pengInfo.getIs_payer(),
                            String.valueOf(pengInfo.getAccount_id()), 1, costId);
                    pengInfo = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The screen finishes even if building the call JSON threw, in which case
                // CallActivity was not started.
                finish();
                break;
            case ConstantHttp.ID_SECRET_PENG_USER:
                // The same response answers both request and cancel, so the branch is chosen by
                // the current state. Cancelling restores the animated match image and drops the
                // pending count runnable, while requesting schedules PengOnlineCountRunnable with
                // anchor_count after 3000 ms.
                if (matching) {
                    matching = false;
                    manMatchImage.setImageResource(R.drawable.line_peng_man);
                    AnimationDrawable drawable = (AnimationDrawable) manMatchImage.getDrawable();
                    drawable.start();
                    handler.removeCallbacksAndMessages(null);
                } else {
                    matching = true;
                    final int onlineNumber = response.optInt("anchor_count");
                    manMatchImage.setImageResource(R.drawable.peng_cancel_match);
                    handler.postDelayed(new PengOnlineCountRunnable(this, onlineNumber), 3000);
                }
                break;
            case ConstantHttp.ID_SECRET_PENG_INIT_PENG:
                // remaining_time defaults to 0, which switches the screen to the repeat button.
                long rt = response.optLong("remaining_time", 0);
                updateCountdown(rt);
                // The countdown in seconds is also forwarded to MainActivity's tab handler as what
                // 50. This relies on a MainActivity being registered with AppStatus while this
                // screen is open.
                Handler fragmentHandler = ((MainActivity) AppStatus.findActivity("MainActivity")).getTabHandler();
                Message msg = fragmentHandler.obtainMessage();
                msg.arg1 = (int) (rt / 1000);
                msg.what = 50;
                fragmentHandler.sendMessage(msg);
                break;
            case ConstantHttp.ID_SECRET_PENG_HOST:
                try {
                    int is_payer = response.optInt("is_payer");
                    jsonObject = response.optJSONObject("account");
                    // A missing account or an account_id of 0 means no partner, and the match tap
                    // is then disabled. Otherwise a call of peng_type 6 starts with the same payer
                    // and cost rules as ID_SECRET_PENG_START.
                    if (jsonObject != null && jsonObject.optInt("account_id") != 0) {
                        stopPlayback(false);
                        JSONObject callJson = new JSONObject();
                        callJson.put("userid_from", AppStatus.user.getUser_id());
                        callJson.put("nick_from", AppStatus.user.getUser_nick());
                        callJson.put("headurl_from", AppStatus.user.getUser_icon());
                        callJson.put("peng_type", 6);
                        callJson.put("peng_ispay", is_payer);
                        int costId = 0;
                        if (is_payer == 0) {
                            callJson.put("secret_cost", AppStatus.user.getSecret_cost());
                        } else {
                            costId = response.optInt("user_cost");
                        }
                        callJson.toString();
                        ArrayList<String> chatIds = new ArrayList<>();
                        chatIds.add(jsonObject.optInt("account_id") + "");//接收方id
                        JSONObject peerJson = new JSONObject();
                        peerJson.put("userid_to", jsonObject.optInt("account_id"));//对方id
                        peerJson.put("nick_to", jsonObject.optString("account_nickname"));//对方昵称
                        peerJson.put("headurl_to", jsonObject.optString("account_image"));//对方头像
                        AppStatus.calleeJson = peerJson;
                        CallActivity.start(this, 2, chatIds, callJson.toString(),
                                is_payer, String.valueOf(jsonObject.optInt("account_id")),
                                1, costId);
                        finish();
                    } else {
                        showToast(getString(R.string.peng_user_none));
                        matchImage.setImageResource(R.drawable.peng_random_match_none);
                        matchImage.setOnClickListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_HOST);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is PublishAvActivity and 2 is QavAvLinkMicActivity; either returning
        // RESULT_OK closes this screen too.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img:
                //返回键
                finish();
                break;
            case R.id.bt_repeng:
                // Restarts the countdown; the server reply is handled under
                // ID_SECRET_PENG_INIT_PENG.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_version", CommonUtils.getVersionName(this));
                        jsonObject.put("platform_tag", 0);
                        jsonObject.put("account_id", AppStatus.user.getUser_id());
                        jsonObject.put("action", 1);
                        byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 13, jsonObject);
                        httpPresenter.postRequest("service/secret.do", bytes, true, this, ConstantHttp.ID_SECRET_PENG_INIT_PENG, "");
                    } catch (Exception e) {
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_INIT_PENG);
                        e.printStackTrace();
                    }
                } else {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG_INIT_PENG);
                }
                break;
            case R.id.voiceEnabledImage:
                // Does nothing if the player has already been released.
                if (livePlayer != null) {
                    if (voiceEnabled) {
                        livePlayer.setMute(true);
                        voiceEnabled = false;
                        voiceImage.setImageResource(R.drawable.peng_voice_disable);
                    } else {
                        livePlayer.setMute(false);
                        voiceEnabled = true;
                        voiceImage.setImageResource(R.drawable.peng_voice_normal);
                    }
                }
                break;
            case R.id.woman_match:
                // Asks for a partner; a partner found in the reply starts a call, and none found
                // disables the match image.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("account_id", AppStatus.user.getUser_id());
                        byte[] bytes = CryptoUtil.getDES3Encrypt((byte) 11, jsonObject);
                        httpPresenter.postRequest("service/secret.do", bytes, true, this, ConstantHttp.ID_SECRET_PENG_HOST, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SECRET_PENG_HOST);
                    }
                } else {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SECRET_PENG_HOST);
                }
                break;
            case R.id.woman_change_av:
                // Both woman_* screens get the current pengInfo serialized, and their RESULT_OK
                // closes this screen in onActivityResult.
                Bundle pengUserInfo = new Bundle();
                pengUserInfo.putSerializable("PengInfoItem", pengInfo);
                startActivityForResult(new Intent(this, PublishAvActivity.class).putExtras(pengUserInfo), 1);
                break;
            case R.id.woman_peng_online:
                Bundle extras = new Bundle();
                extras.putSerializable("PengInfoItem", pengInfo);
                startActivityForResult(new Intent(this, QavAvLinkMicActivity.class).putExtras(extras), 2);
                break;
            case R.id.man_change:
                // The player is stopped but kept so the next anchor reuses it.
                stopPlayback(false);
                requestNextAnchor();
                break;
            case R.id.man_random_match:
                // Sends 1 when not matching and 2 when matching, showing errors; matching flips
                // only once the server confirms.
                sendSecretAction(!matching ? 1 : 2, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before any playback, because startVideoPlay and stopPlayback touch
        // them directly.
        super.onCreate(savedInstanceState);
        //常亮显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_peng_new);
        httpPresenter = new OkHttpPresenter(this, this);
        womanTopLayout = (LinearLayout) findViewById(R.id.woman_top);
        matchImage = (ImageView) findViewById(R.id.woman_match);
        womanTimeLayout = (RelativeLayout) findViewById(R.id.woman_time);
        chronometer = (ChronometerView) findViewById(R.id.peng_time);
        timeText = (TextView) findViewById(R.id.woman_time_txt);
        chronometer.setCountdownListener(new PengTimerTickListener(this));
        repeatImage = (ImageView) findViewById(R.id.bt_repeng);
        repeatImage.setOnClickListener(this);
        videoView = (TXCloudVideoView) findViewById(R.id.videoView);
        callDefaultImage = (ImageView) findViewById(R.id.callDefaultImg);
        loadingImage = (ImageView) findViewById(R.id.mLoadingView);
        womanBottomLayout = (RelativeLayout) findViewById(R.id.woman_bottom);
        manBottomLayout = (RelativeLayout) findViewById(R.id.man_bottom);
        manMatchImage = (ImageView) findViewById(R.id.man_random_match);
        // The cast relies on man_random_match holding an animation-list drawable in the layout.
        AnimationDrawable manDrawable = (AnimationDrawable) manMatchImage.getDrawable();
        manDrawable.start();
        voiceImage = (ImageView) findViewById(R.id.voiceEnabledImage);
        if (AppStatus.user.getUser_sex() == 0) {
            onlineNumberText = (TextView) findViewById(R.id.woman_online);
            womanTopLayout.setVisibility(View.VISIBLE);
            womanBottomLayout.setVisibility(View.VISIBLE);
            voiceImage.setOnClickListener(this);
            voiceImage.setVisibility(View.VISIBLE);
            womanTimeLayout.setVisibility(View.VISIBLE);
        } else {
            onlineNumberText = (TextView) findViewById(R.id.man_online);
            manBottomLayout.setVisibility(View.VISIBLE);
        }
        // The player and config must exist before startVideoPlay below or the first anchor
        // response.
        livePlayer = new TXLivePlayer(this);
        playConfig = new TXLivePlayConfig();
        // Only users of sex 1 can tap the video to start a call.
        if (AppStatus.user.getUser_sex() == 1) {
            videoView.setOnClickListener(new PengStartClickListener(this));
        }
        findViewById(R.id.title_left_img).setOnClickListener(this);
        findViewById(R.id.woman_match).setOnClickListener(this);
        findViewById(R.id.woman_change_av).setOnClickListener(this);
        findViewById(R.id.woman_peng_online).setOnClickListener(this);
        findViewById(R.id.man_change).setOnClickListener(this);
        findViewById(R.id.man_random_match).setOnClickListener(this);
        if (AppStatus.user.getUser_sex() == 0) {
            // mediaHelper must exist before updateOnlineInfo, or the match sound is skipped. The
            // intent must carry a PengInfoItem here, because it is dereferenced at once.
            mediaHelper = new MediaPlayerHelper(this);
            pengInfo = (PengInfoItem) getIntent().getSerializableExtra("PengInfoItem");
            updateOnlineInfo(pengInfo.getOnline_number(), pengInfo.getPair_user_count());
            updateCountdown(pengInfo.getRemaining_time());
            initPairPresenter();
            if (startVideoPlay()) {
                playing = true;
            }
        } else {
            requestNextAnchor();
            manSplashImage = (ImageView) findViewById(R.id.man_splash);
            // The splash shows only while the stored flag is still true, and the flag is cleared
            // right after, so it appears on the first visit only.
            if (CryptoUtil.getBoolean(getApplicationContext(), "key_isfirst_hostbase_peng", true)) {
                manSplashImage.setVisibility(View.VISIBLE);
            } else {
                manSplashImage.setVisibility(View.GONE);
            }
            manSplashImage.setOnClickListener(new PengHideViewClickListener(this));
            CryptoUtil.putBoolean(getApplicationContext(), "key_isfirst_hostbase_peng", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending count callbacks are removed so none runs against a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (httpPresenter != null) {
            httpPresenter.detachView();
        }
        if (pairPresenter != null) {
            pairPresenter.release();
        }
        // true also destroys the video view and drops the player, unlike every other stopPlayback
        // call.
        stopPlayback(true);
        playConfig = null;
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // The placeholder and loading animation stay visible until the first frame begins.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            callDefaultImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            if (drawable != null) {
                drawable.stop();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On disconnect or end, sex 0 restarts the same video, which loops it. Other users
            // move to the next anchor at the end, or get an error toast on disconnect, leaving the
            // placeholder shown.
            stopPlayback(false);
            playing = false;
            if (AppStatus.user.getUser_sex() == 0) {
                if (startVideoPlay()) {
                    playing = true;
                }
            } else {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    requestNextAnchor();
                } else {
                    showToast(getString(R.string.vedio_play_error));
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A player that never started, with playing false, is not resumed.
        if (playing && livePlayer != null) {
            livePlayer.resume();
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playing && livePlayer != null) {
            livePlayer.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
        // The sound helper is released and nulled on stop and not recreated on resume, so match
        // sounds stay off afterwards.
        if (mediaHelper != null) {
            mediaHelper.release();
            mediaHelper = null;
        }
    }
}
