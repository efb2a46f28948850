/*
 * Runs a one-to-one voice or video call screen that places or accepts the call through the call
 * manager, bills it over a socket client, and plays gift animations on top of the video. The
 * static start builds the launching Intent, and onCreate reads its extras, binds either the audio
 * layout (requestType 4) or the video layout, registers the call listener and connects the socket.
 * startCall makes a new call when callId is 0 and accepts an incoming one otherwise.
 * onCallEstablish swaps the video views, starts the timer and sends a begin request, whose billing
 * responses update the payer's balance or the other side's income. Gifts sent locally or received
 * in chat messages go to a small gift view and, when they carry an animation id, into a queue that
 * the Handler plays one after another.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.gift.SendGiftPopup;
import com.lordenia.eshop.manager.MyAnimationDrawable;
import com.lordenia.eshop.manager.lvbgift_doublehit.GiftView;
import com.lordenia.eshop.manager.lvbgift_large.BSRGiftLayout;
import com.lordenia.eshop.manager.lvbgift_large.LargeGiftManager;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.GiftEndView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.SendGiftSuccessView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.d.net.client.AnchorClient;
import com.d.net.protocol.AnchorBeginRequest;
import com.d.net.protocol.AnchorEndRequest;
import com.d.net.protocol.ErrorResponse;
import com.d.net.protocol.MessageType;
import com.d.net.protocol.OneVOneUserBeginResponse;
import com.d.net.protocol.OneVOneUserCostResponse;
import com.d.net.protocol.UserBeginRequest;
import com.d.net.protocol.UserEndRequest;
import com.lordenia.eshop.util.CryptoUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.callsdk.ILVBCallMemberListener;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallOption;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天ASActivity
 */
public class CallActivity extends BaseActivity implements
        View.OnClickListener, ConversationView, GiftEndView, OKhttpView, SendGiftSuccessView, ILVBCallMemberListener, ILVCallListener {

    /**
     * Text under the loading animation: onCreate sets it to the connecting text and startCall
     * replaces it with the waiting-for-answer text on an outgoing call.
     */
    TextView loadingTipView;

    /**
     * Video container handed to the call manager in onCreate; onCallEstablish swaps its first two
     * views and wires gestures on the rest.
     */
    AVRootView avRootView;
    String hostId;
    int callType;
    /**
     * 0 means this side places the call in startCall; any other value is the id of an incoming
     * call to accept. After makeCall it holds the id that endCall uses.
     */
    int callId;
    /**
     * Created lazily in onCameraEvent the first time the own camera opens, and released in
     * onDestroy after the preview listener is cleared.
     */
    TXCVideoPreprocessor beautyPreprocessor;

    /**
     * Targets for playGiftAnim: the full view is chosen only when the index is -1, otherwise the
     * wrap view.
     */
    ImageView giftBigFullView;
    ImageView giftBigWrapView;

    /**
     * The audio and video layouts each have their own copies of these views, and onCreate binds
     * whichever set matches requestType.
     */
    private LinearLayout bottomCoinLay;
    private TextView coinText;
    private TextView beanText;
    /**
     * Bound only in the audio branch of onCreate, so it is null in video mode and is touched only
     * when requestType is 4.
     */
    private TextView notifyText;

    /**
     * Income views, shown to the side that is not paying.
     */
    private TextView goldIncomeText;
    private TextView beanIncomeText;
    private LinearLayout incomeLay;

    private LinearLayout videoBottomControlLay;
    /**
     * Audio-mode controls, left null in video mode.
     */
    private LinearLayout audioMuteLay;
    private LinearLayout speakerLay;
    private RelativeLayout loadingLay;
    private ImageView loadingView;
    /**
     * Bound to the audio or video timer in onCreate; started at establish, and its text becomes
     * the duration in the end-of-call chat message.
     */
    private Chronometer timeChronometer;
    /**
     * 1 means this side is billed: it sends user begin and end requests and shows its own balance.
     * Any other value takes the receiving path, sending anchor requests and showing income.
     */
    private int isPayer;
    /**
     * Must be a decimal integer string, since onCallEstablish passes it to Integer.parseInt;
     * updateMessage also compares it with the peer of incoming chat messages.
     */
    private String receiverId;

    /**
     * 4 selects the audio layout and controls; any other value selects the video layout. It is
     * also passed on to the gift panel.
     */
    private int requestType = 1;

    /**
     * 1 when this side started the call (start always sets it). It picks the callee fields of
     * extraData for display and lets finishCall send the duration message.
     */
    private int beginer;//是否是主动方

    private AnchorClient socketClient;
    /**
     * Passed as the custom parameter of the call option; in audio mode it is also parsed as JSON
     * for the peer's head image and nickname.
     */
    String extraData;

    /**
     * Built on the first successful gift-list response and reused on later gift clicks.
     */
    private SendGiftPopup giftPanel;

    /**
     * Registered with this activity as its view, which is how updateMessage receives chat
     * messages; unregistered in onDestroy.
     */
    private ConversationPresenter chatHelper;
    private OkHttpPresenter giftPresenter;

    /**
     * Empty: this screen keeps no conversation list to refresh.
     */
    @Override
    public void refresh() {

    }

    private GiftView giftView;
    private BSRGiftLayout bsrGiftLayout;

    private LargeGiftManager lvbGiftManager;

    /**
     * Created once by initCocosActivity; lifecycle calls are forwarded while it exists, and
     * finishCall destroys it and clears the field.
     */
    Cocos2dxActivity cocosActivity;

    /**
     * Guard so finishCall sends its end request, chat message and finish at most once, even if
     * hang-up paths run more than once.
     */
    private boolean callEnded = false;

    private boolean cameraOn = true;
    private boolean micOn = true;
    private boolean speakerOn = true;

    /**
     * 0 or 1, flipped by the switch-camera button; also the camera that enableCamera acts on.
     */
    private int cameraIndex = 0;

    private boolean requesting = false;

    /**
     * Set true once startCall runs.
     */
    boolean callStarted = false;
    /**
     * Set true in onCallEstablish. hangUpCall reads it to choose between ending the call and
     * finishing at once.
     */
    boolean callEstablished = false;

    /**
     * Empty: this screen keeps no conversation list.
     */
    @Override
    public void removeConversation(String identify) {

    }


    /**
     * FIFO of gifts that carry an animation id, with giftRepeatCounts as a parallel list holding
     * how many more plays the head item needs. The two lists are kept the same length by
     * enqueueBigGift and dequeueBigGift.
     */
    ArrayList<ImLvbItem> bigGiftController = new ArrayList<ImLvbItem>();
    private final ArrayList<Integer> giftRepeatCounts = new ArrayList<Integer>();
    /**
     * True while no big gift is playing. Producers post message 6 only when it is true, so the
     * queue is never started twice.
     */
    boolean giftQueueIdle = true;

    /**
     * Clamps the repeat count to at least 1: a count of 0 or -2 is stored as 1, so the gift still
     * plays once.
     */
    private void enqueueBigGift(ImLvbItem item, int count) {
        bigGiftController.add(item);
        giftRepeatCounts.add(Math.max(count, 1));
    }

    /**
     * Called once per play of the head item. The item leaves both lists only on its last play: a
     * count of 3 becomes 2, then 1, and is removed on the third call. Callers must only call this
     * with an item queued, because remove(0) on an empty list throws.
     */
    private void dequeueBigGift() {
        if (!giftRepeatCounts.isEmpty() && giftRepeatCounts.get(0) > 1) {
            giftRepeatCounts.set(0, giftRepeatCounts.get(0) - 1);
            return;
        }
        if (!giftRepeatCounts.isEmpty()) {
            giftRepeatCounts.remove(0);
        }
        bigGiftController.remove(0);
    }


    /**
     * Set by onPause and onResume. updateMessage uses it to hold off starting the queue while the
     * screen is hidden.
     */
    private boolean inBackground = false;
    /**
     * Records that a gift arrived while in the background, so onResume can start the queue if it
     * is idle.
     */
    private boolean pendingGiftPlay = false;


    /**
     * Plays a frame-by-frame gift animation; the index picks the drawable from giftDrawableIds.
     * otherGift passes only 0 or 1, so the wrap view is the target there. The show and hide tasks
     * receive isFull so they act on the same view.
     */
    private void playGiftAnim(final int index) {
        final boolean isFull = (index == -1);
        int fromGiftId = giftDrawableIds[index];

        ImageView imageTarget = isFull ? giftBigFullView : giftBigWrapView;

        MyAnimationDrawable.loadAnimation(fromGiftId, imageTarget,

                new ShowViewTask(this, isFull),

                new HideViewTask(this, isFull));
    }

    private int[] giftDrawableIds = new int[]{
            R.drawable.gift_car,
            R.drawable.gift_jinzhuan};


    /**
     * Fills the income texts from localized format strings: called with 0 and 0 at establish, then
     * with the totals reported by billing responses.
     */
    private void showIncome(int goldTotal, int beanTotal) {

        goldIncomeText.setText(String.format(getString(R.string.call_gold_add), goldTotal));
        beanIncomeText.setText(String.format(getString(R.string.call_bean_add), beanTotal));
    }

    /**
     * Called when an animation ends, and by otherGift for types it does not play. It marks the
     * queue idle when nothing is left, or posts message 6 so the handler takes the next gift.
     */
    @Override
    public void onEndGiftListener(int i) {
        if (bigGiftController.size() == 0) {
            giftQueueIdle = true;
        } else {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Skips the toast once the activity is finishing, and falls back to the generic service error
     * text when msg is empty.
     */
    @Override
    public void okGoError(int i, String msg, int requestCode) {
        if (!isFinishing()) {
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToast(msg, Toast.LENGTH_SHORT);

            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Only the gift-list request is handled. The panel is built from the response json with
     * receiverId, requestType and userCostThis. If the constructor throws, giftPanel stays null,
     * so the next gift click fetches the list again.
     */
    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int requestCode, Object requestParams) {
        switch (requestCode) {
            case ConstantHttp.ID_GIFT_GETDATA:

                try {
                    giftPanel = new SendGiftPopup(
                            this, findViewById(R.id.parentLayout), json,
                            null, getSupportFragmentManager(),
                            null, 2, requestType, receiverId, this, userCostThis);


                    giftPanel.show();

                } catch (Exception e) {
                    showToast(getResources().getString(R.string.data_error_tip));
                }

                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Cocos layer, which was built with this activity as its host.
        if (cocosActivity != null) {
            cocosActivity.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onMicEvent(String identifier, boolean on) {

        logCallEvent("[" + identifier + "] " + (on ? "open" : "close") + " mic");
    }

    @Override
    public void onCameraEvent(String identifier, boolean on) {

        logCallEvent("[" + identifier + "] " + (on ? "open" : "close") + " camera");

        // Fires only for this user's own camera opening, only when no preprocessor exists yet and
        // on API 17 or higher, so the beauty filter is set up once per screen.
        if (identifier.equals(AppStatus.user.getUser_id() + "")
                && on
                && beautyPreprocessor == null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            beautyPreprocessor = new TXCVideoPreprocessor(this, false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                beautyPreprocessor.setBeautyStyle(0);
                beautyPreprocessor.setBeautyLevel(5);
                beautyPreprocessor.setWhitenessLevel(2);
            }

            // Installs a preview listener on the video controller; onDestroy clears it again
            // before releasing the preprocessor.
            ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(new PreviewFrameListener(this));
        }
    }


    /**
     * Builds a line with the current local time as an [HH:mm:ss] prefix followed by the message.
     */
    private static void logCallEvent(String msg) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date currentTime = new Date(System.currentTimeMillis());
        String currentTimeStr = "[" + dateFormat.format(currentTime) + "] " + msg + "";

    }

    /**
     * 创建Cocos播放层并加到界面最上层
     */
    void initCocosActivity() {
        // Runs only while no Cocos layer exists. The layer is added to parentLayout and brought to
        // the front so it draws above the video views.
        if (cocosActivity == null) {
            cocosActivity = Cocos2dxActivity.getInstance(this);
            cocosActivity.onCreate();
            cocosActivity.addEndlistener(this);
            ResizeLayout cocosLayout = cocosActivity.getCocosLayout();
            ((RelativeLayout) findViewById(R.id.parentLayout)).addView(cocosLayout);
            cocosLayout.bringToFront();
        }
    }

    /**
     * 主邀请方发起呼叫，被邀请方接听
     */
    void startCall() {
        // When callId is 0, the CallNumbers extra must be present and non-empty: more than one id
        // starts a multi-party call, exactly one a single call. The returned id is kept for
        // endCall. Otherwise the incoming call is accepted with the same option.
        callStarted = true;
        ILVCallOption option = new ILVCallOption(hostId)
                .callTips(getString(R.string.app_name))
                .controlRole("user")
                .customParam(extraData)
                .setMemberListener(this)
                .setCallType(callType);
        if (callId == 0) {
            loadingTipView.setText(getString(R.string.avchat_wait_recieve));
            List<String> callNumbers = getIntent().getStringArrayListExtra("CallNumbers");
            if (callNumbers.size() > 1) {
                callId = ILVCallManager.getInstance().makeMutiCall(callNumbers, option);
            } else {
                callId = ILVCallManager.getInstance().makeCall(callNumbers.get(0), option);
            }
        } else {
            ILVCallManager.getInstance().acceptCall(callId, option);
        }
    }


    /**
     * Reads the balance held on AppStatus.user, which the billing responses update first, and
     * refreshes the gift panel's coin display too.
     */
    private void refreshBalance() {

        if (giftPanel != null) {
            giftPanel.refreshCoin();
        }

        coinText.setText(AppStatus.user.getUser_coin() + "");
        beanText.setText(AppStatus.user.getAccount_bean() + "");
    }

    /**
     * The payer stores the reported gold and bean as its new balance; the other side shows them as
     * income totals. onUserCostResponse follows the same rule for each cost update.
     */
    public final void onUserBeginResponse(OneVOneUserBeginResponse response) {

        new StringBuilder("ASOneVOneUserBeginResponse: userAccountId = ").append(response.userAccountId).append(", userAccountGold = ").append(response.userAccountGold);

        if (isPayer == 1) {
            AppStatus.user.setUser_coin(response.userAccountGold);
            AppStatus.user.setAccount_bean(response.userAccountBean);
            refreshBalance();
        } else {
            showIncome(response.userAccountGold, response.userAccountBean);
        }
    }

    public final void onUserCostResponse(OneVOneUserCostResponse response) {

        new StringBuilder("ASOneVOneUserCostResponse: userAccountId = ").append(response.userAccountId).append(", userAccountGold = ").append(response.userAccountGold).append(", userCostGold = ").append(response.userCostGold);

        if (isPayer == 1) {
            AppStatus.user.setUser_coin(response.userAccountGold);
            AppStatus.user.setAccount_bean(response.userAccountBean);
            refreshBalance();
        } else {
            showIncome(response.userAccountGold, response.userAccountBean);
        }
    }

    /**
     * Codes 1001, 2000 and 3001 show the insufficient-funds tip and hang up. 1002 offers a dialog
     * with cancel and recharge buttons but keeps the call. 3002 only shows the tip. Any other code
     * is ignored.
     */
    public final void onErrorResponse(ErrorResponse response) {

        new StringBuilder("ASErrorResponse: getErrorCode = ").append(response.errorCode).append(", getErrorMsg = ").append(response.errorMsg);

        switch (response.errorCode) {
            case 1001:
            case 2000:
                showTip(getString(R.string.not_sufficient_funds));
                hangUpCall();
                break;
            case 1002:
                new NotifyDialog().showWithButtons(
                        getString(R.string.not_sufficient_funds),
                        "coins is about to run out\uff0cplease charge ASAP!",
                        getString(R.string.cancel),
                        getString(R.string.recharge_peng),
                        getSupportFragmentManager(),
                        new CallActivityDialogListener(this),
                        new RechargeDialogListener(this));
                break;
            case 3001:
                showTip(getString(R.string.not_sufficient_funds));
                hangUpCall();
                break;
            case 3002:
                showTip(getString(R.string.not_sufficient_funds));
                break;
            default:
                break;
        }
    }

    /**
     * Peer refusal, peer timeout and a login from another device all end the call through
     * hangUpCall, which finishes at once if the call never connected.
     */
    public final void onPeerRefused() {

        hangUpCall();
    }

    public final void onPeerTimeout() {

        hangUpCall();
    }

    public final void onOtherDeviceLogin() {

        showToast(getString(R.string.other_device_login));

        hangUpCall();
    }

    @Override
    public void onException(int errCode, int i1, String errMsg) {
    }

    /**
     * For lastError 101 a SendErrorTask runs after a 1000 ms delay; any other end goes straight to
     * finishCall.
     */
    @Override
    public void onCallEnd(int id, int lastError, String errMsg) {


        if (lastError == 101) {

            new Handler().postDelayed(new SendErrorTask(this), 1000);

        } else {

            finishCall();
        }
    }

    @Override
    public void onCallEstablish(int id) {

        callEstablished = true;

        new StringBuilder("onCallEstablish->0:").append(avRootView.getViewByIndex(0).getIdentifier()).append("/").append(avRootView.getViewByIndex(1).getIdentifier());


        // Exchanges the first two video views before the gesture wiring below.
        avRootView.swapVideoView(0, 1);

        // Indices 1 to 9 each get dragging, a tap listener that knows its index, and mirroring
        // when the view shows this user. This assumes the root view holds a view at each of these
        // indices. Index 0 is handled below for the payer.
        for (int index = 1; index < 10; index++) {
            AVVideoView view = avRootView.getViewByIndex(index);

            if (ILiveLoginManager.getInstance().getMyUserId().equals(view.getIdentifier())) {
                view.setMirror(true);
            }

            view.setDragable(true);

            view.setGestureListener(new SingleTapListener(this, index));
        }

        // Hides the connecting overlay and stops its animation, which onCreate started.
        loadingLay.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }

        if (requestType == 4) {
            audioMuteLay.setVisibility(View.VISIBLE);
            speakerLay.setVisibility(View.VISIBLE);

            notifyText.setVisibility(View.GONE);

        }
        // The payer sends a user begin request with the numeric receiver id and shows its balance;
        // the other side sends an anchor begin request and shows zero income until responses
        // arrive.
        if (isPayer == 1) {
            UserBeginRequest begin = new UserBeginRequest();
            begin.setReceiverId(Integer.parseInt(receiverId));
            socketClient.send(MessageType.OneVOneUserBeginRequest, begin);

            refreshBalance();

            bottomCoinLay.setVisibility(View.VISIBLE);

            avRootView.getViewByIndex(0).setGestureListener(new NoopGestureListener(this));

        } else {

            AnchorBeginRequest aBegin = new AnchorBeginRequest();
            aBegin.setReceiverId(Integer.parseInt(receiverId));
            socketClient.send(MessageType.OneVOneAnchorBeginRequest, aBegin);

            showIncome(0, 0);

            incomeLay.setVisibility(View.VISIBLE);
        }


        // Base is set to now so the timer counts from the moment the call connected, not from
        // screen creation.
        timeChronometer.setVisibility(View.VISIBLE);
        timeChronometer.setBase(SystemClock.elapsedRealtime());
        timeChronometer.start(); // 开始计时
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Both gift buttons reuse an existing panel. Otherwise they check the network and post
            // the gift-list request, whose result arrives in okGoSuccess or okGoError.
            case R.id.giftLayVedio:
            case R.id.giftLayAudio:
                if (giftPanel != null) {
                    giftPanel.show();

                } else {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        okGoError(0, getString(R.string.net_error), ConstantHttp.ID_GIFT_GETDATA);
                        return;
                    }

                    try {
                        // Requests the first page of up to 100 gifts for this user; the JSON body
                        // is encrypted by CryptoUtil before posting.
                        JSONObject requestJson = new JSONObject();
                        requestJson.put("page", 1);
                        requestJson.put("pagesize", 100);
                        requestJson.put("account_id", AppStatus.user.getUser_id());

                        byte[] requestBodyBytes = CryptoUtil.getDES3Encrypt((byte) -48, requestJson);
                        giftPresenter.postBytes(requestBodyBytes, true, this, ConstantHttp.ID_GIFT_GETDATA, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_GIFT_GETDATA);
                        return;
                    }


                }
                break;
            // The logout and refuse buttons both hang up.
            case R.id.avchat_video_logout:

            case R.id.refuseLay:
                hangUpCall();
                break;

            case R.id.avchat_switch_camera:

                // Flips between camera 0 and camera 1.
                cameraIndex = (cameraIndex == 0) ? 1 : 0;
                ILVCallManager.getInstance().switchCamera(cameraIndex);
                break;

            case R.id.avchat_close_camera:

                // Turning the camera off also closes this user's own view in the root view. The
                // button shows as selected while the camera is off.
                if (cameraOn) {
                    ILVCallManager.getInstance().enableCamera(cameraIndex, false);

                    avRootView.closeUserView(ILiveLoginManager.getInstance().getMyUserId(), 1, true);

                } else {

                    ILVCallManager.getInstance().enableCamera(cameraIndex, true);
                }
                cameraOn = !cameraOn;
                if (!cameraOn) {
                    findViewById(R.id.avchat_close_camera).setSelected(true);
                } else {
                    findViewById(R.id.avchat_close_camera).setSelected(false);
                }


                break;
            case R.id.avchat_video_mute:
            case R.id.muteLay:

                // The selected state goes to the audio or video mute button depending on
                // requestType, since each layout has its own button; selected means muted.
                if (micOn) {

                    ILVCallManager.getInstance().enableMic(false);
                } else {

                    ILVCallManager.getInstance().enableMic(true);
                }
                micOn = !micOn;
                if (!micOn) {
                    if (requestType == 4) {
                        findViewById(R.id.avchatAudioMuteBtn).setSelected(true);

                    } else {
                        findViewById(R.id.avchat_video_mute).setSelected(true);

                    }
                } else {

                    if (requestType == 4) {
                        findViewById(R.id.avchatAudioMuteBtn).setSelected(false);

                    } else {
                        findViewById(R.id.avchat_video_mute).setSelected(false);

                    }
                }


                break;

            case R.id.speakerLay:
                // Flips the audio output mode between 1 and 0; the speaker button is selected
                // while speakerOn is false.
                if (speakerOn) {
                    ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(0);
                } else {
                    ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(1);
                }

                speakerOn = !speakerOn;
                if (!speakerOn) {
                    findViewById(R.id.avchatAudioSpeakerBtn).setSelected(true);
                } else {
                    findViewById(R.id.avchatAudioSpeakerBtn).setSelected(false);
                }
                break;
            case R.id.recharegeLayVedio:

            case R.id.recharegeLayAudio:
                startActivity(new Intent(this, RechargeActivity.class));
                break;

            default:
                break;
        }

    }


    /**
     * 主动挂断
     */
    final void hangUpCall() {

        // A connected call is ended through the call manager, which leaves finishing the screen to
        // onCallEnd; a call that never connected finishes right away.
        if (callEstablished) {
            ILVCallManager.getInstance().endCall(callId);
        } else {
            finishCall();
        }
    }


    /**
     * 关闭通话终端
     */
    public final void finishCall() {


        // Everything below runs once, guarded by callEnded.
        if (!callEnded) {

            // Sends the end request that matches the begin request from onCallEstablish: user for
            // the payer, anchor otherwise.
            if (null != socketClient) {

                if (1 == isPayer) {

                    UserEndRequest end = new UserEndRequest();

                    socketClient.send(MessageType.OneVOneUserEndRequest, end);

                } else {

                    AnchorEndRequest aEnd = new AnchorEndRequest();

                    socketClient.send(MessageType.OneVOneAnchorEndRequest, aEnd);

                }
            }

            // 发送通话结束消息
            if (callEstablished && beginer == 1 && AppStatus.calleeJson != null) {

                try {

                    TextMessage textMessage = new TextMessage(
                            String.format(getString(R.string.request_vedio_time), timeChronometer.getText()),
                            AppStatus.calleeJson.optString("nick_to"),
                            AppStatus.calleeJson.optString("headurl_to"),
                            0,
                            null);

                    TIMMessage message = textMessage.timMessage;

                    int friendId = AppStatus.calleeJson.optInt("userid_to");

                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, friendId + "");

                    conversation.sendMessage(message, new NoopValueCallback(this));

                } catch (Exception ex) {
                }
            }

            if (cocosActivity != null) {
                cocosActivity.onDestroy();
            }

            cocosActivity = null;

            // Set before finish so later calls from onCallEnd or other hang-up paths do nothing.
            callEnded = true;

            finish();
        }

    }

    /**
     * Launches the caller side: HostId is this user, CallId 0 makes startCall place the call, and
     * isBeginer 1 marks this side as the one that started it. The title becomes extraData, the
     * custom call parameter.
     */
    public static void start(
            Context context,
            int iType,
            ArrayList<String> userIds,
            String title, int isPayer, String receiverId, int requestType, int userCostThis) {
        Intent intent = new Intent();
        intent.setClass(context, CallActivity.class);
        intent.putExtra("HostId", ILiveLoginManager.getInstance().getMyUserId());
        intent.putExtra("CallId", 0);          //呼叫ID，0为主邀请方
        intent.putExtra("CallType", iType);    //通话类型：语音或视频

        intent.putStringArrayListExtra("CallNumbers", userIds);   //对端用户ID
        intent.putExtra("extraData", title);
        intent.putExtra("isPayer", isPayer);
        intent.putExtra("receiverId", receiverId);
        intent.putExtra("requestType", requestType);
        intent.putExtra("isBeginer", 1);
        intent.putExtra("userCostThis", userCostThis);

        context.startActivity(intent);
    }

    /**
     * Passed unchanged to the gift panel when it is built.
     */
    private int userCostThis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call);

        // Defaults when an extra is missing: isPayer 0 (receiving side), requestType 1 (video
        // layout), beginer 0.
        isPayer = getIntent().getIntExtra("isPayer", 0);
        receiverId = getIntent().getStringExtra("receiverId");
        requestType = getIntent().getIntExtra("requestType", 1);
        beginer = getIntent().getIntExtra("isBeginer", 0);
        extraData = getIntent().getStringExtra("extraData");
        userCostThis = getIntent().getIntExtra("userCostThis", 0);


        loadingLay = (RelativeLayout) this.findViewById(R.id.mLoadingLay);
        loadingView = (ImageView) this.findViewById(R.id.mLoadingView);
        loadingTipView = (TextView) this.findViewById(R.id.mLoadingTipView);

        avRootView = (AVRootView) findViewById(R.id.av_root_view);

        // Audio mode shows the audio layout and binds its own mute, speaker, coin and income views
        // along with the peer header.
        if (requestType == 4) {
            findViewById(R.id.audioLay).setVisibility(View.VISIBLE);

            audioMuteLay = ((LinearLayout) findViewById(R.id.muteLay));
            speakerLay = ((LinearLayout) findViewById(R.id.speakerLay));

            timeChronometer = (Chronometer) findViewById(R.id.avchat_audio_time);

            audioMuteLay.setOnClickListener(this);
            bottomCoinLay = (LinearLayout) findViewById(R.id.audioBottomCoinLay);

            incomeLay = (LinearLayout) findViewById(R.id.lay_income_audio);


            findViewById(R.id.refuseLay).setOnClickListener(this);
            speakerLay.setOnClickListener(this);

            findViewById(R.id.audioLay).setOnClickListener(new NoopClickListener(this));

            TextView nickText = ((TextView) findViewById(R.id.avchat_video_nickname));
            notifyText = ((TextView) findViewById(R.id.avchat_video_notify));
            coinText = ((TextView) findViewById(R.id.coinHasText));
            beanText = ((TextView) findViewById(R.id.beanHasText));
            goldIncomeText = ((TextView) findViewById(R.id.income_gold_audio));
            beanIncomeText = ((TextView) findViewById(R.id.income_bean_audio));

            ImageView headImage = ((ImageView) findViewById(R.id.avchat_video_head));
            final ImageView headBackground = (ImageView) findViewById(R.id.bgUserHeader);


            // The starter shows the callee (_to fields), the other side the caller (_from fields).
            // A missing nickname falls back to the default text. Invalid JSON leaves the header
            // unset and is ignored.
            try {
                JSONObject data = new JSONObject(extraData);

                String headimgUrl = beginer == 1 ? data.optString("headurl_to") : data.optString("headurl_from");
                ImageLoader2.display(this, headImage, headimgUrl, R.drawable.user_empty_default);
                ImageLoader2.display(this, headBackground, headimgUrl, 160, 160);

                new StringBuilder("CUSTOM_MSG_NICKTO = ").append(data.optString("nick_to"));

                nickText.setText(beginer == 1 ? data.optString("nick_to", "匿名用户") : data.optString("nick_from", "匿名用户"));
            } catch (Exception ex) {
            }

        } else {
            // Video mode binds only the timer, bottom controls, coin and income views; the
            // audio-only controls stay null.
            timeChronometer = (Chronometer) findViewById(R.id.avchat_video_time);

            videoBottomControlLay = (LinearLayout) findViewById(R.id.avchat_video_bottom_control);
            videoBottomControlLay.setVisibility(View.VISIBLE);
            bottomCoinLay = (LinearLayout) findViewById(R.id.vedioBottomCoinLay);
            incomeLay = (LinearLayout) findViewById(R.id.lay_income_video);

            coinText = (TextView) findViewById(R.id.coinHasTextVedio);
            beanText = (TextView) findViewById(R.id.beanHasTextVedio);

            goldIncomeText = ((TextView) findViewById(R.id.income_gold_video));
            beanIncomeText = ((TextView) findViewById(R.id.income_bean_video));
        }

        giftView = (GiftView) findViewById(R.id.giftView);
        // The small gift view is given two slots before they are built.
        giftView.setSlotCount(2);
        giftView.initSlots();

        giftBigFullView = ((ImageView) findViewById(R.id.giftBigFull));
        giftBigWrapView = ((ImageView) findViewById(R.id.giftBigWrap));

        bsrGiftLayout = (BSRGiftLayout) findViewById(R.id.gift_layout);
        // The gift manager gets this activity as its listeners, so ends and types come back
        // through onEndGiftListener and otherGift.
        lvbGiftManager = new LargeGiftManager(bsrGiftLayout, this, this);

        chatHelper = new ConversationPresenter(this, 1);

        giftPresenter = new OkHttpPresenter(this, this);

        // Registered here so the call callbacks reach this screen; removed in onDestroy.
        ILVCallManager.getInstance().addCallListener(this);

        Intent intent = getIntent();
        hostId = intent.getStringExtra("HostId");
        // Defaults: call type 2, and CallId 0, which means the outgoing path.
        callType = intent.getIntExtra("CallType", 2);
        callId = intent.getIntExtra("CallId", 0);

        //设置AVRootView
        avRootView.setAutoOrientation(false);
        avRootView.setSubCreatedListener(new CallSubViewMirrorListener(this));

        // The root view must be handed to the call manager before a call is made or accepted.
        ILVCallManager.getInstance().initAvView(avRootView);

        loadingTipView.setText(getString(R.string.avchat_connecting));
        loadingLay.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
        // Assumes the loading image's drawable is an AnimationDrawable; onCallEstablish stops it.
        drawable.start();

        // Billing socket: server URL from the app config, this user's id with the anchor token and
        // its time, retry delays of 2 and 10, and a listener that receives this activity.
        socketClient = new AnchorClient(this);
        socketClient.setServer(AppStatus.customConfig.getAnchorLinkurl());
        socketClient.setCredentials(AppStatus.user.getUser_id(), AppStatus.user.getAnchorToken(), AppStatus.user.getAnchorTokenTime());
        socketClient.setRetryDelays(2, 10);
        socketClient.setLoggedIn(true);
        socketClient.setListener(new CallEventListener(this));

        boolean result = socketClient.connect();

        // If connecting fails the call cannot be billed, so the screen tells the user and hangs
        // up; callEstablished is still false, so it finishes at once.
        if (!result) {

            showToast(getString(R.string.socket_connect_error));

            hangUpCall();
        }
    }

    // 播放礼物动画队列
    private Handler handler = new CallGiftAnimationHandler(this);

    @Override
    protected void onDestroy() {

        // The timer was started only once the call connected.
        if (callEstablished) {

            timeChronometer.stop();
        }

        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }


        // The preview listener is cleared before the preprocessor is released. Both steps are
        // skipped when the video controller is gone.
        if (beautyPreprocessor != null) {

            if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {

                ILiveSDK.getInstance().getAvVideoCtrl().setAfterPreviewListener(null);

                beautyPreprocessor.release();

                beautyPreprocessor = null;
            }
        }

        // The listener is removed and the call manager torn down before super.onDestroy; the chat
        // helper and HTTP presenter are detached afterwards.
        ILVCallManager.getInstance().removeCallListener(this);
        ILVCallManager.getInstance().onDestory();

        super.onDestroy();

        if (chatHelper != null) {
            chatHelper.unregister();
        }

        if (giftPresenter != null) {
            giftPresenter.detachView();
        }

    }

    @Override
    protected void onPause() {
        // The call manager is paused before the activity itself, and the Cocos layer after it.
        ILVCallManager.getInstance().onPause();

        super.onPause();

        if (cocosActivity != null) {
            cocosActivity.onPause();
        }

        // Gifts that arrive from now on are queued but not started until onResume.
        inBackground = true;
    }

    @Override
    protected void onResume() {
        ILVCallManager.getInstance().onResume();

        super.onResume();

        if (cocosActivity != null) {
            cocosActivity.onResume();
        }

        inBackground = false;

        // Restarts the queue only if a gift came in while hidden and nothing is playing.
        if (pendingGiftPlay) {
            if (giftQueueIdle) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Back is ignored, so the call can only be left through the hang-up buttons or the call
     * ending.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void initView(List<TIMConversation> conversations) {

    }


    /**
     * Shows a gift this user just sent: it refreshes the balance and builds an item from the user
     * and gift, then adds it to the small gift view. If it has an animation id, it is queued with
     * num as its repeat count (num 3 plays it three times) and the queue starts if idle.
     */
    @Override
    public void onsendGiftSuccess(GiftItem giftItem, int num) {

        showToast(getString(R.string.send_gift_success));

        refreshBalance();

        ImLvbItem lvbGiftItem = new ImLvbItem();

        lvbGiftItem.setUseridFrom(AppStatus.user.getUser_id());
        lvbGiftItem.setNickFrom(AppStatus.user.getUser_nick());
        lvbGiftItem.setGiftId(giftItem.getGift_id());
        lvbGiftItem.setGiftName(giftItem.getGift_name());
        lvbGiftItem.setGiftImage(giftItem.getGift_icon());
        lvbGiftItem.setGiftCount(num);
        lvbGiftItem.setGiftAnimateId(giftItem.getGift_animate_id());
        lvbGiftItem.setGiftDisplay(1);

        giftView.addGift(lvbGiftItem);

        if (lvbGiftItem.getGiftAnimateId() > 0) {

            enqueueBigGift(lvbGiftItem, lvbGiftItem.getGiftCount());

            if (giftQueueIdle) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Handles the type of the gift that has just been dequeued for playing. 0 and the recognised
     * types 2, 5, 9 and 11 mark the queue busy. Types above 17 are consumed without playing and
     * the queue moves straight on. Other values from 1 to 17 start no animation and end at once,
     * so the queue moves on too.
     */
    @Override
    public void otherGift(int what) {

        // Each branch calls dequeueBigGift exactly once, so a gift queued with count n passes
        // through here n times.
        if (what == 0) {
            giftQueueIdle = false;
            dequeueBigGift();
        } else if (what > 17) {
            // 其他礼物不做处理
            dequeueBigGift();
            // No play started here, so the queue either goes idle or moves to the next gift at
            // once.
            if (bigGiftController.size() == 0) {
                giftQueueIdle = true;
            } else {
                handler.sendEmptyMessage(6);
            }
        } else {
            giftQueueIdle = false;
            dequeueBigGift();

            switch (what) {

                case 2: {
                    //普通礼物

                    lvbGiftManager.playSmallAnimation();

                }

                break;

                case 5: {
                    //大礼物

                    lvbGiftManager.playLargeAnimation();

                }

                break;

                case 9:
                case 11: {

                    // Type 9 plays drawable 0 and type 11 drawable 1, both in the wrap view.
                    playGiftAnim(what == 9 ? 0 : 1);


                }

                break;

                default:
                    // Ends this entry at once so the queue continues or goes idle.
                    onEndGiftListener(1);
                    break;
            }


        }


    }

    /**
     * Receives chat messages from the conversation presenter and turns a gift message from the
     * current peer into small and big gift displays.
     */
    @Override
    public void updateMessage(TIMMessage msg) {


        if (null == msg) {
            return;
        }


        new StringBuilder("receiverId = ").append(receiverId).append(", msg.getConversation().getPeer() = ").append(msg.getConversation().getPeer());


        //不是与当前用户的消息，不进行处理

        if (!receiverId.equals(msg.getConversation().getPeer())) {

            return;
        }

        if (msg.status() == TIMMessageStatus.HasDeleted) {

            return;
        }

        //消息的内容为空，不进行处理
        if (msg.getElement(0) == null) {

            return;

        }

        if (msg.getElementCount() > 1 && msg.getElement(1) == null) {

            return;

        }

        //只接收一条自定义消息或者一条文本消息加一条自定义消息
        if (!(msg.getElementCount() == 1 && msg.getElement(0).getType() == TIMElemType.Custom) &&
                !(msg.getElementCount() > 1 && msg.getElement(1).getType() == TIMElemType.Custom)) {

            return;

        }

        TIMCustomElem elem = null;
        TIMTextElem elemText = null;

        if (msg.getElementCount() == 1) {
            elem = (TIMCustomElem) msg.getElement(0);
        } else if (msg.getElementCount() > 1) {
            if (msg.getElement(0).getType() != TIMElemType.Text) {
                return;
            }
            elemText = (TIMTextElem) msg.getElement(0);
            elem = (TIMCustomElem) msg.getElement(1);
        }

        ImLvbItem chatRoomItem = new ImLvbItem();

         if(null != elemText){
             chatRoomItem.setMsgContent(elemText.getText());
         }

        // The custom payload is decoded with the platform default charset.
        String customJson = new String(elem.getData());
        try {

            JSONObject json = new JSONObject(customJson);

            json.toString();

            chatRoomItem.setSystemInfoType(json.optInt("system_info_type", 0));

            // Only system info type 3 is handled. Sender fields come from the top level and gift
            // fields from special_effect_data, each with a default when missing.
            if (json.optInt("system_info_type", 0) == 3) {
                chatRoomItem.setUseridFrom(json.optInt("userid_from", 0));
                chatRoomItem.setNickFrom(json.optString("nick_from", ""));

                if (!json.isNull("special_effect_data")) {
                    JSONObject specialData = json.getJSONObject("special_effect_data");
                    chatRoomItem.setGiftId(specialData.optInt("gift_id", 0));
                    chatRoomItem.setGiftName(specialData.optString("gift_en_name", "gift"));
                    chatRoomItem.setGiftImage(specialData.optString("gift_image", ""));
                    chatRoomItem.setGiftCount(specialData.optInt("gift_count", 1));
                    chatRoomItem.setGiftAnimateId(specialData.optInt("gift_animate_id", 0));
                    chatRoomItem.setAuthorNick(specialData.optString("author_nick", "匿名"));
                    chatRoomItem.setGiftDisplay(specialData.optInt("gift_display", 1));
                }

                // A gift id above 0 goes to the small gift view; an animation id above 0 also
                // queues the big animation with the gift count as its repeat count.
                if (chatRoomItem.getGiftId() > 0) {
                    giftView.addGift(chatRoomItem);

                    if (chatRoomItem.getGiftAnimateId() > 0) {

                        enqueueBigGift(chatRoomItem, chatRoomItem.getGiftCount());


                        // Overwritten by each gift, so it ends up true only if the latest queued
                        // gift arrived while hidden; onResume then starts the queue.
                        pendingGiftPlay = inBackground;

                        if (inBackground) {
                            return;
                        }


                        if (giftQueueIdle) {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }
            }

        } catch (JSONException e) {
        }
    }
}
