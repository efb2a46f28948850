/*
 * Runs a chat screen for one peer or a group: ChatPresenter feeds messages back through the two
 * showMessage callbacks, which convert them into Message items in the shared messages list that
 * MessageAdapter renders. For C2C chats the server is asked on open whether messaging is allowed,
 * and the reply sets the input panel state, the block button and chatCost. chatCost gates sendText
 * and triggers a balance refresh after each successful send. Outgoing text, voice, video, image
 * and file messages are built as Message wrappers and passed to the presenter, with picked media
 * coming back through onActivityResult by request code. Server calls post JSON encoded by
 * CryptoUtil.getDES3Encrypt through OkHttpPresenter, and results return to okGoSuccess or
 * okGoError keyed by ConstantHttp flags. Gifts are queued in pendingGiftQueue and played in turn,
 * coordinated by canPlayGift, paused, resumePending and message 6 on giftHandler; tipping, the
 * gift popup and paid video or voice calls also start here.
 */
package com.lordenia.eshop.imtencent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.adapter.MessageAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.dialog.DaShangDialog;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.entity.GiftItem;
import com.lordenia.eshop.manager.MyAnimationDrawable;
import com.lordenia.eshop.manager.lvbgift_large.BSRGiftLayout;
import com.lordenia.eshop.manager.lvbgift_large.LargeGiftManager;
import com.lordenia.eshop.gift.SendGiftPopup;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.DaShangView;
import com.lordenia.eshop.presenters.viewinface.GiftEndView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.presenters.viewinface.SendGiftSuccessView;
import com.lordenia.eshop.util.AppUtils;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetUtils;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is handed to ChatPresenter, ChatInput, OkHttpPresenter, LargeGiftManager,
 * DaShangDialog and SendGiftPopup as their callback target, so most of its public methods are
 * entered from those objects and not from its own code.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatView, DaShangView, GiftEndView, OKhttpView, SendGiftSuccessView {
    /**
     * Comes from the "userName" extra and identifies the conversation. Several requests pass it
     * through Integer.parseInt, so C2C chats depend on it being a numeric string.
     */
    private String peerUserId;
    String peerNickname;
    private String peerHeadUrl;
    private ListView messageListView;
    private MessageAdapter messageAdapter;
    ChatInput inputPanel;
    TextView titleText;
    private Button blackButton;
    /**
     * Set only by sendPhoto when FileUtil creates the target file. Read again when request 100
     * returns, because the camera writes to this URI instead of returning data.
     */
    private Uri cameraImageUri;
    private VoiceSendingView voiceSendingView;
    ChatPresenter chatPresenter;
    /**
     * C2C runs the messaging-permission check in onCreate; Group only resets the input panel.
     */
    private TIMConversationType conversationType;
    private OkHttpPresenter httpPresenter;
    private String selfNickname;
    private BSRGiftLayout giftLayout;
    ImageView giftBigFullView;
    ImageView giftBigWrapView;
    private LargeGiftManager bigGiftController;

    // cocos的activity对象
    private Cocos2dxActivity cocosActivity;
    /**私信连接状态*/
    private int letterStatus = 0;
    /**
     * Sent as "is_to_author" in the permission check. Stays -1 when the launching intent has no
     * "isHost" extra.
     */
    private int isHostFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_chat);
        // Keeps the soft keyboard closed when the screen opens until the user taps the input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        peerUserId = getIntent().getStringExtra("userName");
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("chatType");
        // An empty nickname falls back to the account name, and this label is attached to every
        // outgoing message built here.
        selfNickname = AppStatus.user.getUser_nick().equals("") ? AppStatus.user.getUser_account() : AppStatus.user.getUser_nick();
        peerNickname = getIntent().getStringExtra("userNick");
        peerHeadUrl = getIntent().getStringExtra("userHeadUrl");
        isHostFlag = getIntent().getIntExtra("isHost", -1);

        // Must exist before the permission request below. Its replies arrive in okGoSuccess or
        // okGoError with the flag given on each call.
        httpPresenter = new OkHttpPresenter(ChatActivity.this, ChatActivity.this);
        // The title shows the peer nickname. The right button is the block or unblock toggle,
        // whose label is replaced once the server reports letterStatus.
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), peerNickname, getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.chat_black));
        titleBar.getLeftLayout().setOnClickListener(this);
        titleText = titleBar.getTitleView();
        blackButton = titleBar.getRightButton();
        blackButton.setOnClickListener(this);
        // Hidden until the ID_CHECKLETTER_AUTHORITY reply sets its label, so the user cannot
        // toggle blocking before the current state is known.
        blackButton.setVisibility(View.GONE);
        giftBigFullView = findViewById(R.id.giftBigFull);
        giftBigWrapView = findViewById(R.id.giftBigWrap);

        /**礼物控制类*/
        giftLayout = findViewById(R.id.gift_layout);
        // Plays the small and large gift animations chosen in otherGift for gift types 2 and 5.
        bigGiftController = new LargeGiftManager(giftLayout, ChatActivity.this, ChatActivity.this);
        if (AppStatus.findActivity("QavAvHostActivity") == null && AppStatus.findActivity("QavAvActivity") == null
                && AppStatus.findActivity("CallActivity") != null) {
        }

        // attach() is delayed until 142, after the adapter and list view exist, because presenter
        // callbacks such as showMessage write into both.
        chatPresenter = new ChatPresenter(this, peerUserId, conversationType);
        inputPanel = findViewById(R.id.input_panel);
        inputPanel.setChatView(this);
        if (conversationType == TIMConversationType.Group){
            inputPanel.resetInput();
        }
        // -2 is a placeholder state that holds until letter_to_status from the permission reply
        // replaces it. For Group chats no such reply is requested.
        inputPanel.setChatStatus(-2);
        // The adapter shares the messages list, so every change to messages must be followed by
        // notifyDataSetChanged for the list to match.
        messageAdapter = new MessageAdapter(this,R.layout.im_item_message, messages);
        messageListView = findViewById(R.id.list);
        messageListView.setAdapter(messageAdapter);
        // With normal transcript mode the list follows new items only when it is already scrolled
        // to the bottom.
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageListView.setOnTouchListener(new ChatTouchListener(this));
        messageListView.setOnScrollListener(new ChatScrollListener(this));
        // Enables the long-press menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(messageListView);

        voiceSendingView = findViewById(R.id.voice_sending);

        chatPresenter.attach();
        // Only one-to-one chats check permission and cost. In group chats chatCost stays 0, so
        // sends are never blocked for coins and no balance refresh is posted.
        if (conversationType == TIMConversationType.C2C){
            if (!NetUtils.isNetAvailable(ChatActivity.this)){
                // Without a network the error goes through okGoError as a toast. The block button
                // then stays hidden and chatCost stays 0.
                okGoError(0,getString(R.string.net_error),ConstantHttp.ID_CHECKLETTER_AUTHORITY);
            }else {
                try {
                    JSONObject para = new JSONObject();
                    para.put("account_id_from",AppStatus.user.getUser_id());
                    // A non-numeric peerUserId throws here and is caught below, which shows
                    // data_error_tip instead of sending the request.
                    para.put("account_id_to",Integer.parseInt(peerUserId));
                    para.put("is_to_author",isHostFlag);
                    byte[] params = CryptoUtil.getDES3Encrypt((byte) -122,para);
                    // Sent with postBytes and no path, unlike the postRequest calls elsewhere. The
                    // reply is handled under ID_CHECKLETTER_AUTHORITY in okGoSuccess.
                    httpPresenter.postBytes(params,true,ChatActivity.this,ConstantHttp.ID_CHECKLETTER_AUTHORITY,"");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_CHECKLETTER_AUTHORITY);
                }
            }

        }

        // Sets the result while the screen opens, so the caller receives RESULT_OK whichever way
        // the screen is later finished.
        setResult(RESULT_OK);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set in onPause. Together with resumePending it decides whether gift
        // playback resumes.
        paused = false;
        // A gift replay deferred while the screen was hidden is restarted only if no gift is
        // currently playing.
        if (resumePending && canPlayGift){
            giftHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void showMessage(final TIMMessage message){

        // A null message only refreshes the adapter, for example to redraw a changed send status.
        if (message == null){
            messageAdapter.notifyDataSetChanged();
        }else {
            // Messages that CallEventListener cannot turn into a Message return null and are
            // dropped without showing anything.
            Message mMessage = CallEventListener.create(message);
            if (mMessage == null){
                return;
            }
            // System messages never enter the list. A TYPING notice shows the typing text in the
            // title, and each new notice cancels the pending reset and restarts the 3000 ms timer,
            // so the title stays while notices keep coming.
            if (mMessage instanceof SystemMessage){
                switch (((SystemMessage) mMessage).getType()){
                    case TYPING:

                        titleText.setText(getString(R.string.chat_typing));
                        uiHandler.removeCallbacks(typingStopTask);
                        uiHandler.postDelayed(typingStopTask,3000);
                        break;
                    default:
                        break;
                }
                return;
            }

            mMessage.iconClickListener = new ChatIconClickListener(ChatActivity.this);
            new ChatGiftClickListener(ChatActivity.this);
            // The show-time decision compares with the last listed message. The first message ever
            // shown gets null, so its time is compared with nothing.
            if (messages.size()==0){
                mMessage.setShowTime((TIMMessage) null);
            }else {
                mMessage.setShowTime(messages.get(messages.size()-1).timMessage);
            }

            messages.add(mMessage);
            messageAdapter.notifyDataSetChanged();
            // 消息列表滚动至底部
            messageListView.setSelection(messageAdapter.getCount() - 1);

            // Fires when the last known message is older than today's start and this message was
            // sent by the current user. Example: history ends yesterday at 22:00, so the first own
            // message today posts to service/person.do. latestTimestamp then moves to today, and
            // later sends skip the request.
            if (latestTimestamp < CommonUtils.getTodayStartTimestamp() && message.getSender().equals(AppStatus.user.getUser_id()+"")) {
                if (NetUtils.isNetAvailable(ChatActivity.this)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("account_id", AppStatus.user.getUser_id());
                        data.put("account_image", AppStatus.user.getUser_icon());
                        data.put("account_nickname", AppStatus.user.getUser_nick());
                        data.put("reply_user_id", peerUserId);
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) 10, data);
                        httpPresenter.postRequest("service/person.do", params, false, ChatActivity.this, ConstantHttp.ID_CHAT_AUTOREPLY, "");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Updated even when offline, so a request missed for lack of network is not
                // retried for the rest of the day on this screen.
                latestTimestamp = message.timestamp();
            }
        }
    }

    /**
     * canPlayGift is true while no gift animation runs. paused tracks onPause and onResume.
     * resumePending marks a gift replay to restart in onResume.
     */
    boolean canPlayGift = true, paused = false, resumePending = false;

    /**
     * Only drops the stored reference. The referenced activity itself is left running.
     */
    public final void clearCocosActivity() {
        cocosActivity = null;
    }

    /**
     * 头像点击: opens the clicked user's home page. The second argument is not used.
     */
    final void onIconClick(int userId, int source) {
        // The user id is passed as an int "hostid" extra to the profile screen.
        startActivity(new Intent(this, PersonHomePageActivityNew.class).putExtra("hostid", userId));
    }

    // 关闭聊天对话框
    public void closeChat() {
        // The stored reference is cleared before finishing. The back key and the title's left
        // button both close through here.
        cocosActivity = null;
        finish();
    }

    // 请求私密通话
    void sendSecretRequest(final int type) {

        if (NetUtils.isNetAvailable(ChatActivity.this)) {
            try {
                JSONObject json = new JSONObject();
                json.put("account_from_id", AppStatus.user.getUser_id());
                json.put("account_to_id", peerUserId);
                json.put("account_sex", AppStatus.user.getUser_sex());
                json.put("secrect_type", type);
                byte[] params = CryptoUtil.getDES3Encrypt((byte) 3, json);
                httpPresenter.postRequestWithTag("service/secret.do", params, true, ChatActivity.this, ConstantHttp.ID_PENG_SEND, "", type);
            } catch (Exception e1) {
                e1.printStackTrace();
                okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_PENG_SEND);
            }
        } else {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_PENG_SEND);
        }
    }

    /**
     * The callers in otherGift pass 0 or 1, which select gift_car or gift_jinzhuan. The show and
     * hide tasks receive the same isBig flag, so they toggle the same view the animation plays in.
     */
    private void playGift(int resId) {

        boolean isBig = resId == -1;

        MyAnimationDrawable.loadAnimation(giftResIds[resId], isBig ? giftBigFullView : giftBigWrapView,
                new ChatShowViewTask(this, isBig), new ChatHideViewTask(this, isBig));

    }

    // 打开图片预览
    private void openImagePreview(String path) {
        // Request 400 opens the preview. Its result returns the chosen path and an "isOri" flag,
        // and the image is sent from there.
        if (path != null){
            Intent intent = new Intent(ChatActivity.this, ImagePreviewImActivity.class);
            intent.putExtra("path",path);
            startActivityForResult(intent,400);
        }
    }

    @Override
    public void sendText(){
        // Sending is refused only when a cost is set, both the coin and the bean balance are below
        // it, and androidVerify is not 1. Example: cost 5, coins 3, beans 10 sends, because the
        // bean balance covers the cost.
        if (chatCost > 0 && AppStatus.user.getUser_coin() < chatCost && AppStatus.user.getAccount_bean() < chatCost && AppStatus.customConfig.getAndroidVerify() != 1){
            showTip(String.format(getString(R.string.no_coin_sendmessage),chatCost));
        }else if (inputPanel.getInputText().toString().trim().length()>(AppStatus.customConfig.getChatLength())){
            showTip(String.format(getString(R.string.speech_size_limit),AppStatus.customConfig.getChatLength()));
        }else {
            // Must run before the message is listed, because sendLetterCount reports only when
            // messages is still empty, that is, for the first message of a conversation.
            sendLetterCount();
            Message message = new TextMessage(inputPanel.getInputText(),
                    selfNickname,peerNickname,peerHeadUrl,0,0);
            chatPresenter.sendMessage(message.timMessage);
            inputPanel.setInputText("");
        }
    }

    @Override
    public void sendImage(){
        // Request 200 opens an image picker. The picked file goes to the preview screen before it
        // is sent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,200);
    }

    @Override
    public void sendPhoto(){
        // The capture is started only if some app can handle it. If FileUtil returns no file,
        // cameraImageUri keeps its previous value.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null){
            File imgFile = FileUtil.createFile(FileCategory.IMG);
            if (imgFile != null){
                cameraImageUri= Uri.fromFile(imgFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void sendFile() {
        // Request 300 opens a video picker. The picked file is sent as a FileMessage after the 10
        // MB size check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, 300);
    }

    @Override
    public void endSendVoice(){
        // The overlay is hidden before recording stops. A recording whose getTimeInterval is below
        // 1 is rejected with a toast and not sent.
        voiceSendingView.hideRecording();
        voiceSendingView.setVisibility(View.GONE);

        voiceRecorder.stopRecording();
        if (voiceRecorder.getTimeInterval() < 1){
            Toast.makeText(this,getResources().getString(R.string.chat_audio_too_short),Toast.LENGTH_SHORT).show();
        }else {
            sendLetterCount();
            Message message = new VoiceMessage(voiceRecorder.getTimeInterval(),
                    voiceRecorder.getFilePath(),selfNickname,peerNickname,peerHeadUrl,0,0);
            chatPresenter.sendMessage(message.timMessage);
        }
    }

    @Override
    public void cancelSendVoice(){
    }

    @Override
    public void sendVideo(String fileName) {
        sendLetterCount();
        Message message = new VideoMessage(fileName,selfNickname,peerNickname,peerHeadUrl,0,0);
        chatPresenter.sendMessage(message.timMessage);
    }

    /**
     * Reports only the first message of an empty conversation, and only when online. Failures are
     * silent, because okGoError ignores ID_LETTER_COUNT. Success adds 1 to the local letter count.
     */
    private void sendLetterCount(){
        if (messages.size() == 0) {
            if (NetUtils.isNetAvailable(this)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("account_id", AppStatus.user.getUser_id());
                    byte[] params = CryptoUtil.getDES3Encrypt((byte) -127, json);
                    httpPresenter.postBytes(params, false, ChatActivity.this, ConstantHttp.ID_LETTER_COUNT, "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void sending(){
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 100 camera, 200 gallery image, 300 video file and 400 image preview.
        // Camera and gallery results only open the preview; the preview result sends the image.
        if (requestCode == 100){
            if (resultCode == RESULT_OK && cameraImageUri != null){
                openImagePreview(cameraImageUri.getPath());
            }
        }else if (requestCode == 200){
            if (resultCode == RESULT_OK && data != null){
                openImagePreview(FileUtil.getFilePath(this,data.getData()));
            }
        }else if (requestCode == 300){
            if (resultCode == RESULT_OK){
                Uri uri = data.getData();
                String path = FileUtil.getFilePath(this,uri);
                if (path!=null){
                    File file = new File(path);
                    if (file.exists()){
                        // The limit is 1024*1024*10 = 10,485,760 bytes, so a 12,000,000-byte file
                        // is refused with a toast.
                        if (file.length() > 1024*1024*10){
                            Toast.makeText(this,getString(R.string.chat_file_too_large),Toast.LENGTH_SHORT).show();
                        }else {
                            sendLetterCount();
                            Message message = new FileMessage(path,selfNickname,peerNickname,peerHeadUrl,0,0);
                            chatPresenter.sendMessage(message.timMessage);
                        }
                    }else {
                        Toast.makeText(this,getString(R.string.chat_file_not_exist),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else if (requestCode == 400){
            if (resultCode == RESULT_OK){
                // "isOri" from the preview is passed to ImageMessage together with the returned
                // path.
                boolean isOri = data.getBooleanExtra("isOri",false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                // A zero-length file is treated like a missing one.
                if (!file.exists() || file.length() <= 0){
                    Toast.makeText(this,getString(R.string.chat_file_not_exist),Toast.LENGTH_SHORT).show();
                }else {
                    if (file.length() > 1024*1024*10){
                        Toast.makeText(this,getString(R.string.chat_file_too_large),Toast.LENGTH_SHORT).show();
                    }else {
                        sendLetterCount();
                        Message message = new ImageMessage(path,isOri,selfNickname,peerNickname,peerHeadUrl,0,0);
                        chatPresenter.sendMessage(message.timMessage);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // On every pause, a non-empty input is saved as a draft and an empty input clears the
        // stored draft. The conversation is marked read, media playback stops and paused is set.
        super.onPause();

        //保存草稿
        if (inputPanel.getInputText().length() > 0){
            Message msg =  new TextMessage(inputPanel.getInputText(),selfNickname,peerNickname,peerHeadUrl,
                    0,0);
            chatPresenter.saveDraft(msg.timMessage);
        }else {
            chatPresenter.saveDraft(null);
        }
        //设置当前会话未读状态为0
        chatPresenter.markRead();
        // Stops playback, for example of a voice message, when the screen is left.
        MediaUtil.getInstance().stop();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors attach() in onCreate and the view given to OkHttpPresenter, and ends the
        // presenter links this screen set up.
        chatPresenter.detach();
        httpPresenter.detachView();
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
    }

    /**
     * giftHandler handles message 6, which plays the next queued gift. uiHandler runs the
     * typing-title reset.
     */
    Handler giftHandler = new GiftAnimationHandler(this);
    /**
     * Restores the title after a typing notice. It is posted with a delay on uiHandler, which is
     * created on the thread that builds the activity.
     */
    private Runnable typingStopTask = new TypingStopTask(this);
    private Handler uiHandler = new Handler();

    @Override
    public void showDraft(final TIMMessageDraft draft){
        // Appends to whatever is already in the input instead of replacing it.
        inputPanel.getInputText().append(TextMessage.buildContent(draft.getElems(),this));
    }

    @Override
    public void showMessage(final List<TIMMessage> msgs){
        int datanum = 0;
        for (int i=0;i<msgs.size();i++){
            Message msg = CallEventListener.create(msgs.get(i));
            // Unconvertible or deleted messages are skipped. A kept neighbour still uses
            // msgs.get(i + 1) for its time label even if that item was skipped.
            if (msg == null || msgs.get(i).status() == TIMMessageStatus.HasDeleted){
                continue;
            }
            if (msg instanceof SystemMessage && (((SystemMessage) msg).getType() == MessageType.TYPING || ((SystemMessage) msg).getType() == MessageType.INVALID)){
                continue;
            }
            // Counts only the items actually inserted, which is the scroll position used below.
            datanum++;
            if (i!=msgs.size()-1){
                msg.setShowTime(msgs.get(i + 1));
                messages.add(0,msg);
            }else {
                msg.setShowTime((TIMMessage) null);
                messages.add(0,msg);
            }
            msg.iconClickListener = new ChatIconClickListener(ChatActivity.this);
            new ChatGiftClickListener(ChatActivity.this);
            // Tracks the newest timestamp in the loaded history, which drives the once-a-day
            // request in showMessage.
            if (msg.timMessage.timestamp() > latestTimestamp){
                latestTimestamp = msg.timMessage.timestamp();
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the first item that was already shown before the prepend. Example: 20 older
        // items inserted means position 20, so loading history does not make the view jump.
        messageListView.setSelection(datanum);
    }

    @Override
    public void clearAllMessage() {
        // No adapter refresh happens here. The list view keeps stale rows until the next
        // notifyDataSetChanged.
        messages.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // 更新金币数量
        if (chatCost > 0 && NetUtils.isNetAvailable(ChatActivity.this)){
            try {
                JSONObject json = new JSONObject();
                json.put("account_id_to", peerUserId);
                json.put("account_id_from", AppStatus.user.getUser_id());
                byte[] params = CryptoUtil.getDES3Encrypt((byte) 9, json);
                httpPresenter.postRequest("service/secret.do",params,false,ChatActivity.this,ConstantHttp.ID_SENDMSG_COST,"response_result");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onSendMessageFail(int i, String s, TIMMessage message) {
        // Every listed message with the failed unique id gets a status text. 80001 shows
        // chat_content_bad, 6011 shows chat_content_6011 and 20006 shows the raw code. Other codes
        // leave the text unchanged.
        long sid = message.getMsgUniqueId();
        for (Message msg : messages){
            if (msg.timMessage.getMsgUniqueId() == sid){
                switch (i){
                    case 80001:
                        //发送内容包含敏感词
                        msg.setStatusText(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case 6011:
                        msg.setStatusText(getString(R.string.chat_content_6011));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case 20006:
                        msg.setStatusText("20006");
                        messageAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void myDo(int type) {
        switch (type){
            case 1:
                showTip(String.format(getString(R.string.im_voice_coins_less), chatCost));
                break;
            case 2:
                new NotifyDialog().showWithCancelable(
                        getString(R.string.tips),
                        String.format(getString(R.string.im_voice_coins), chatCost),
                        getString(R.string.get),false,
                        getSupportFragmentManager(),
                        new GetCoinsListener(this)
                        );
                break;
            default:
                break;
        }
    }

    @Override
    public void startSendVoice() {
        // The overlay is shown before recording starts. endSendVoice reverses the same steps.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();
    }

    @Override
    public void onClick(View v) {
        // The left title area closes the chat. The right button toggles blocking: op_type is 2
        // when letterStatus is 1 (currently blocked) and 1 otherwise. The local state changes only
        // after the server confirms.
        switch (v.getId()){
            // 点击关闭聊天窗口
            case R.id.title_left_lay:
                closeChat();
                break;
            //拉黑或取消拉黑
            case R.id.title_right_btn:
                if (!NetUtils.isNetAvailable(ChatActivity.this)) {
                    okGoError(0,getString(R.string.net_error),ConstantHttp.ID_CHECKLETTER_AUTHORITY_SET);
                } else {
                    try {
                        JSONObject para = new JSONObject();
                        para.put("account_operate_id",AppStatus.user.getUser_id());
                        para.put("account_handle_id",Integer.parseInt(peerUserId));
                        para.put("op_type", letterStatus == 1?2:1);
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) -121,para);
                        httpPresenter.postBytes(params,true,ChatActivity.this,ConstantHttp.ID_CHECKLETTER_AUTHORITY_SET,"");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_CHECKLETTER_AUTHORITY_SET);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打赏金额
     */
    private void showGiftDialog() {
        // Expects carItems to be filled from ID_DASHANG_COINLIST. sendGift(1) opens it directly
        // only when the list is non-empty.
        new DaShangDialog().showDialog(getSupportFragmentManager(), Integer.parseInt(peerUserId), carItems, this);
    }

    /**
     * The int parameter shadows the peerUserId field and is sent as both account_id_to and
     * author_id. type 1 (video) or 2 (voice) is echoed back with the reply.
     */
    private void sendCallRequest(final int peerUserId, final int type) {
        try {
            JSONObject para = new JSONObject();
            para.put("account_id_from", AppStatus.user.getUser_id());
            para.put("account_id_to", peerUserId);
            para.put("author_id", peerUserId);
            byte[] params = CryptoUtil.getDES3Encrypt((byte) -91, para);
            // Under ID_QAV_USERDETAIL the reply's tag 1 leads to handleCallInfo with 1, tag 2 to
            // handleCallInfo with 3, and any other value opens a user info dialog.
            httpPresenter.postRequestWithTag("service/interface.do", params, true, ChatActivity.this, ConstantHttp.ID_QAV_USERDETAIL, "response_result", type);
        } catch (Exception ex) {
            ex.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }

    }

    /**
     * 消息列表
     */
    List<Message> messages = new ArrayList<>();

    /**
     * 按顺序播放礼物播放队列
     */
    ArrayList<Integer> pendingGiftQueue = new ArrayList<>();
    /**
     * 礼物消息内容对应礼物编号
     */
    private int[] giftResIds = {R.drawable.gift_car, R.drawable.gift_jinzhuan};
    /**
     * 录音控制类
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();

    /**
     * Builds the long-press menu. Item 2 resends a failed message. Item 3 saves an image, and for
     * a file it opens or saves depending on whether it is already in Downloads.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message msg = messages.get(info.position);
        if (msg.isSendFail()){
            menu.add(0,2,0,getString(R.string.chat_resend));
        }
        if (msg instanceof ImageMessage){
            menu.add(0,3,0,getString(R.string.chat_save));
        }
        if (msg instanceof FileMessage){
            // Only the last path segment is checked. Example: "a/b/c.mp4" checks for "c.mp4" in
            // Downloads.
            String[] fileParts = ((TIMFileElem)msg.timMessage.getElement(0)).getFileName().split("/");
            boolean exist = FileUtil.isFileExist(fileParts[fileParts.length-1], Environment.DIRECTORY_DOWNLOADS);
            if (exist){
                menu.add(0,3,0,getString(R.string.chat_open));
            }else {
                menu.add(0,3,0,getString(R.string.chat_save));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position indexes messages directly, which matches because the adapter is backed by
        // the same list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message msg = messages.get(info.position);
        switch (item.getItemId()){
            case 1:
                //删除消息
                msg.removeMessage();
                messages.remove(info.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                //重发
                messages.remove(msg);
                chatPresenter.sendMessage(msg.timMessage);
                break;
            case 3:
                // createContent carries out the save or open offered as item 3.
                msg.createContent(this);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onEndGiftListener(int giftId) {
        // When the queue is empty, canPlayGift is set so the next gift can start at once.
        // Otherwise message 6 asks giftHandler to play the next queued gift.
        if (pendingGiftQueue.size() == 0){
            canPlayGift = true;
        }else {
            giftHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Newest timestamp seen in history, or of the last own message that triggered the daily
     * request. 0 means nothing has been seen yet.
     */
    private long latestTimestamp = 0;
    /**
     * 每次聊天消耗金币数
     */
    private int chatCost = 0;

    @Override
    public void onBackPressed() {
        // 聊天页面点击back按钮，则关闭聊天窗口
        closeChat();
    }


    // 转换成礼物数组
    private ArrayList<CarItem> carItems = new ArrayList<>();
    @Override
    public void okGoSuccess(JSONObject response, Call call, Response resp, int requestFlag, Object object) {

        // Dispatches on the flag given to each request, so a new request type needs both a flag
        // and a case here.
        switch(requestFlag) {

            case ConstantHttp.ID_SENDMSG_COST:
                try {
                    // Both balances are written when either value is non-negative. An already
                    // created gift popup redraws its coin display.
                    if (response.optInt("account_gold") >= 0 || response.optInt("account_bean") >= 0){
                        AppStatus.user.setUser_coin(response.optInt("account_gold"));
                        AppStatus.user.setAccount_bean(response.optInt("account_bean"));
                        if (giftPopup != null){
                            giftPopup.refreshCoin();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ConstantHttp.ID_DASHANG_COINLIST:
                try {
                    // Rows are appended to carItems, and each missing "gold" value defaults to 1.
                    // This reply is requested only while carItems is empty, so the list is filled
                    // once.
                    JSONArray array = response.getJSONArray("reward_list");
                    for (int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        CarItem carItem = new CarItem();
                        carItem.setSelNum(obj.optInt("gold", 1));
                        carItem.setSelect(false);
                        carItems.add(carItem);
                    }
                    // An empty reward list shows a fixed Chinese notice instead of the dialog.
                    if (carItems.size() == 0){
                        showToast("官方暂停打赏功能");
                    }else {
                        showGiftDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_DASHANG_COINLIST);
                }
                break;
            case ConstantHttp.ID_GIFT_GETDATA:
                try {
                    // The popup is built once from this reply and kept. Later sendGift(2) calls
                    // reuse it without another request.
                    giftPopup = new SendGiftPopup(ChatActivity.this, findViewById(R.id.root), response, null, getSupportFragmentManager(), null, 3, 3,peerUserId,ChatActivity.this,0);
                    giftPopup.show();
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.data_error_tip));
                }
                break;
            case ConstantHttp.ID_LETTER_COUNT:
                // Local count kept in step with the server-side count reported by sendLetterCount.
                AppStatus.user.setLetter_count(AppStatus.user.getLetter_count()+1);
                break;
            case ConstantHttp.ID_CHECKLETTER_AUTHORITY:

                // Replaces the -2 placeholder. letter_status 1 means the peer is blocked and sets
                // the toggle's label before the button is shown.
                inputPanel.setChatStatus(response.optInt("letter_to_status", 0));

                letterStatus = response.optInt("letter_status",0);
                if (letterStatus == 1){
                    blackButton.setText(getString(R.string.dis_chat_black));
                }else {
                    blackButton.setText(getString(R.string.chat_black));
                }
                blackButton.setVisibility(View.VISIBLE);

                // is_cost_enough 0 puts the input panel into the restricted state with the
                // server's message. A later tip of type 1 lifts it.
                if (response.optInt("is_cost_enough",-1) == 0){
                    inputPanel.setGagInfo(1,response.optString("is_cost_error_msg"));
                }

                // A missing chat_cost reads as 0, so chatting stays free and no per-message
                // balance refresh happens.
                chatCost = response.optInt("chat_cost");
                if (chatCost > 0){
                    inputPanel.setInputLimit(chatCost);
                }
                break;
            case ConstantHttp.ID_CHECKLETTER_AUTHORITY_SET://拉黑
                // Only the local flag, the label and the IM blacklist change here. 2 marks "not
                // blocked", so the next toggle sends op_type 1.
                if (letterStatus == 1){
                    // 已经黑名单，现在取消黑名单
                    letterStatus = 2;
                    blackButton.setText(getString(R.string.chat_black));
                    // 从黑名单中删除
                    ImHelper.removeFromBlacklist(peerUserId);
                }else {
                    // 已经取消黑名单，现在加入黑名单
                    letterStatus = 1;
                    blackButton.setText(getString(R.string.dis_chat_black));
                    // 加入到黑名单
                    ImHelper.addToBlacklist(peerUserId);
                }
                break;
            case ConstantHttp.ID_QAV_USERDETAIL:
                // The tag given in sendCallRequest comes back as the object argument.
                int type = (Integer) object;
                if (type == 1) {
                    //视频
                    handleCallInfo(response, 1);
                } else if (type == 2) {
                    //语音
                    handleCallInfo(response, 3);
                } else {
                    new QavManagerDialog2().showUserInfo(getSupportFragmentManager(), response);
                }
                break;
            case ConstantHttp.ID_PENG_SEND:
                // Comes from sendSecretRequest: 1 is video, 3 is voice. Example: 1 gives peng_type
                // 2 and CallActivity type 2; 3 gives peng_type 4 and type 1.
                final int secretType = (int) object;

                if (!TextUtils.isEmpty(response.optString("remind_msg")) && response.optInt("is_payer") == 1){
                    CommonUtils.showToast(response.optString("remind_msg"),Toast.LENGTH_LONG);
                }

                if (NetUtils.isNetAvailable(ChatActivity.this)){
                    try{
                        // Any running QavAvActivity is finished before the call screen opens.
                        if (AppStatus.findActivity("QavAvActivity") != null){
                            ((QavAvActivity)AppStatus.findActivity("QavAvActivity")).finish();
                        }
                        cocosActivity = null;

                        JSONObject configPat = new JSONObject();
                        configPat.put("userid_from", AppStatus.user.getUser_id());
                        configPat.put("nick_from", AppStatus.user.getUser_nick());
                        configPat.put("headurl_from", AppStatus.user.getUser_icon());
                        configPat.put("nick_to",peerNickname);
                        configPat.put("headurl_to", peerHeadUrl);
                        configPat.put("peng_type", secretType == 1?2:4);
                        configPat.put("peng_ispay", response.optInt("is_payer"));
                        int acType = 0;
                        // A non-payer's sponsor data carries the user's own video or audio secret
                        // cost. For a payer acType takes "user_cost" and no secret_cost is added.
                        if (response.optInt("is_payer") == 0){
                            configPat.put("secret_cost",secretType == 1?AppStatus.user.getSecret_cost():AppStatus.user.getSecret_cost_audio());
                        }else {
                            acType = response.optInt("user_cost");
                        }
                        String sponsorObject = configPat.toString();
                        ArrayList<String> invitedList = new ArrayList<>();
                        invitedList.add(peerUserId);

                        JSONObject config2 = new JSONObject();
                        config2.put("userid_to", Integer.parseInt(peerUserId));
                        config2.put("nick_to",peerNickname);
                        config2.put("headurl_to", peerHeadUrl);
                        // The callee details are kept in AppStatus.calleeJson for use outside this
                        // screen.
                        AppStatus.calleeJson = config2;

                        // The sponsor JSON, the single invited peer and the payer flag go to the
                        // call screen along with the mapped call types.
                        CallActivity.start(this,secretType == 1?2:1,invitedList,sponsorObject,response.optInt("is_payer"),peerUserId,secretType == 1?2:4,acType);
                    }catch (Exception e){
                        e.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_PENG_SEND);
                    }
                }else {
                    CommonUtils.showToast(getString(R.string.net_error),Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int requestFlag) {
        // Background requests (balance refresh, letter count, auto reply) fail silently. Any other
        // flag shows the server message, or service_error_tip when it is empty.
        switch (requestFlag) {
            case ConstantHttp.ID_SENDMSG_COST:
            case ConstantHttp.ID_LETTER_COUNT:
            case ConstantHttp.ID_CHAT_AUTOREPLY:
                break;
            default:
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                } else {
                    showToast(getResources().getString(R.string.service_error_tip));
                }
                break;
        }
    }

    @Override
    public void onsendGiftSuccess(GiftItem item, int value) {

        showToast(getString(R.string.send_gift_success));

        JSONObject giftContent = new JSONObject();
        try {
            giftContent.put("gift_name",item.getGift_name_cn());
            giftContent.put("gift_en_name",item.getGift_name_en());
            giftContent.put("gift_count",""+value);
            giftContent.put("gift_image",item.getGift_icon());
            giftContent.put("gift_animate_id",item.getGift_animate_id());

            Message msg = new TextMessage(getString(R.string.chat_gift),peerNickname,peerHeadUrl,5,giftContent);
            chatPresenter.resendMessage(msg.timMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_SEND_GIFT);
        }
    }
    private SendGiftPopup giftPopup;

    @Override
    public void onDaShangSuccess(int coin,int type){

        if (type == 1){
            inputPanel.setGagInfo(0,"");
        }

        Message msg = new TextMessage(selfNickname,peerNickname,peerHeadUrl,4,coin);
        chatPresenter.resendMessage(msg.timMessage);

        inputPanel.setInputText("");
    }

    @Override
    public void otherGift(int type) {
        if (type == 0){
            canPlayGift = false;
            pendingGiftQueue.remove(0);
            return;
        }

        if (type > 17){
            pendingGiftQueue.remove(0);
            if (pendingGiftQueue.size()==0){
                canPlayGift = true;
            }else {
                giftHandler.sendEmptyMessage(6);
            }
            return;
        }

        canPlayGift = false;
        pendingGiftQueue.remove(0);

        switch (type){
            case 2:
                bigGiftController.playSmallAnimation();
                break;
            case 5:
                bigGiftController.playLargeAnimation();
                break;
            case 9:
                playGift(0);
                break;
            case 11:
                playGift(1);
                break;
            default:
                onEndGiftListener(type);
                break;
        }
    }

    @Override
    public void sendGift(int giftType){
        if (giftType == 1){
            if (carItems.size() == 0){
                // 加载打赏金额
                if(!NetUtils.isNetAvailable(ChatActivity.this)) {
                    okGoError(0,getString(R.string.net_error),ConstantHttp.ID_DASHANG_COINLIST);
                } else {
                    try {
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) -124, new JSONObject());
                        httpPresenter.postBytes(params, true, ChatActivity.this, ConstantHttp.ID_DASHANG_COINLIST, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_DASHANG_COINLIST);
                    }
                }
            }else {
                showGiftDialog();
            }
        }else if (giftType == 2){
            if (giftPopup != null){
                giftPopup.show();
            }else {
                if (!NetUtils.isNetAvailable(ChatActivity.this)) {
                    okGoError(0,getString(R.string.net_error),ConstantHttp.ID_GIFT_GETDATA);
                } else {
                    try {
                        JSONObject para = new JSONObject();
                        para.put("page",1);
                        para.put("pagesize",100);
                        para.put("source",3);
                        para.put("account_id", AppStatus.user.getUser_id());
                        byte[] params = CryptoUtil.getDES3Encrypt((byte) -48,para);
                        httpPresenter.postBytes(params,true,ChatActivity.this,ConstantHttp.ID_GIFT_GETDATA,"");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        okGoError(0,getString(R.string.data_error_tip),ConstantHttp.ID_GIFT_GETDATA);
                    }
                }
            }
        }else if (giftType == 3){
            requestCall(3);
        }else if (giftType == 4){
            requestCall(4);
        }
    }

    /**
     * Video (3) needs the permission check and a usable camera and maps to tag 1. Voice (4) needs
     * only the permission check and maps to tag 2. If a check fails, no request is sent.
     */
    private void requestCall(int type) {
        if (type == 3) {
            // 视频需要摄像头可用
            if(AppUtils.hasPermission(this, true) && CryptoUtil.isCameraCanUse(this, true)) {
                sendCallRequest(CryptoUtil.parseInt(peerUserId), 1);
            }
        } else if (type == 4) {
            if(AppUtils.hasPermission(this, true)) {
                sendCallRequest(CryptoUtil.parseInt(peerUserId), 2);
            }
        }
    }

    /**
     * type is 1 for video or 3 for voice. Without user_info.account the call stops with a toast,
     * and is_show 1 shows a "can't answer" notice. A payer must first confirm the price in a
     * dialog. A non-payer's request goes out directly.
     */
    private void handleCallInfo(JSONObject response, int type) {

        JSONObject userInfo = response.optJSONObject("user_info");
        JSONObject accountInfo = null;
        int isPayer = response.optInt("is_payer");
        int isShow = response.optInt("is_show");
        if (userInfo != null) {
            accountInfo = userInfo.optJSONObject("account");
        }
        if (accountInfo == null) {
            CommonUtils.showToast(getString(R.string.userinfo_get_fail), Toast.LENGTH_SHORT);
        } else {
            if (isShow == 1) {
                showToast(getString(R.string.cant_answer_leving));
            } else {
                if (isPayer == 1){
                    // The shown price is the peer's secret_cost for video or voice_cost for voice,
                    // inserted into the matching short tips string.
                    String peng_price_tips = type == 1?String.format(getString(R.string.peng_price_tips_short), accountInfo.optInt("secret_cost")):String.format(getString(R.string.peng_price_tips_short_audio), accountInfo.optInt("voice_cost"));

                    // Cancel goes to ChatDialogListener. Confirm goes to ChatIndexDialogListener,
                    // which receives the same type.
                    new NotifyDialog().showWithButtons(getString(R.string.confirm_open_chat),
                            peng_price_tips,
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            ChatActivity.this.getSupportFragmentManager(),
                            new ChatDialogListener(this),
                            new ChatIndexDialogListener(this, type));

                }else {
                    sendSecretRequest(type);
                }
            }
        }
    }
}
