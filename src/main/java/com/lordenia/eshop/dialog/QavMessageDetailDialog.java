/*
 * Shows a single one-to-one chat as a bottom sheet covering 45% of the screen height. Callers set
 * the peer and room fields through showDetailDialog, and onCreateView builds the list and a
 * ChatPresenter for that peer, which calls back into showMessage, onSendMessageSuccess and
 * onSendMessageFail. A server check made when the view is built sets the per-message cost and
 * whether sending is blocked, and sendText applies the local limits before handing a TextMessage
 * to the presenter. After a successful send with a nonzero cost, a charge request is posted and
 * its reply updates the cached coin balance; tapping avatars requests user details that open a
 * QavManagerDialog2.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.activity_av.QavAvHostActivity;
import com.lordenia.eshop.adapter.MessageAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.imtencent.ChatPresenter;
import com.lordenia.eshop.imtencent.ChatView;
import com.lordenia.eshop.imtencent.Message;
import com.lordenia.eshop.imtencent.MessageType;
import com.lordenia.eshop.imtencent.SystemMessage;
import com.lordenia.eshop.imtencent.TextMessage;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Bottom sheet for a single C2C chat with peerAccountId. Its state is set by showDetailDialog
 * before show() rather than passed as arguments, and is kept in the saved instance state.
 */
public final class QavMessageDetailDialog extends DialogFragment implements View.OnClickListener,ChatView,OKhttpView{
    private View rootView;
    private String dialogTag = "FragmentDialogQavMsgDetail";
    private EditText inputEdit;
    /**
     * Created in onCreateView; package-visible so ChatScrollListener can ask it for older history.
     */
    ChatPresenter chatPresenter;
    /**
     * 消息用的列表控件，用来显示消息
     */
    private ListView messageList;
    private MessageAdapter messageAdapter;
    /**
     * Kept oldest first and drawn by MessageAdapter; ChatScrollListener uses element 0 as the
     * anchor when loading older history.
     */
    List<Message> messages = new ArrayList<>();
    private boolean isHost = false;
    private String userName;
    private String chatTitle;
    /**
     * Holds the headurl argument of showDetailDialog and is passed into each TextMessage that is
     * sent.
     */
    private String peerIdentifier;
    String peerAccountId;
    OkHttpPresenter httpPresenter;
    /**
     * Together with lastSentText, lets sendText refuse the same text sent again within 5000 ms.
     */
    private long lastSendTime = 0;
    private String lastSentText;
    int roomId;
    /**
     * Receives the last showDetailDialog argument and is forwarded as the first room value to
     * QavManagerDialog2.
     */
    private int hostRoomId;
    private int sourceLevel;
    private boolean isManagerRole;
    String chatroomId;
    /**
     * Set to 1 when the authority check reports is_cost_enough as 0 and not cleared afterwards in
     * this class; onClick then stops non-hosts from sending.
     */
    private int costBlocked = 0;//是否费用不足无法聊天
    private String costErrorMsg = "";
    /**
     * Cost per message from the authority check: 0 means free, and any positive value enables the
     * coin check in sendText and the charge after each sent message.
     */
    private int chatCost = 0;//聊天花费
    /**
     * The fields must be assigned before show() because onCreateView reads them; any exception
     * from show is swallowed, so in that case the dialog silently does not appear.
     */
    public void showDetailDialog(FragmentManager fragmentManager,String historySign, String historyTitle,String headurl,int roomId,boolean isHost,String chatroomid,int userLevel,boolean guard,int hostRoomId ) {
        try {
            this.roomId = roomId;
            this.peerAccountId = historySign;
            this.peerIdentifier = headurl;
            this.chatTitle = historyTitle;
            this.hostRoomId = hostRoomId;
            this.isHost = isHost;
            this.chatroomId = chatroomid;
            this.sourceLevel = userLevel;
            this.isManagerRole = guard;
            show(fragmentManager, dialogTag);
        } catch (Exception e) {
        }
    }

    /**
     * Leaves roomId, chatroomId, hostRoomId and the level and role fields untouched, which for a
     * new instance means 0, null or false.
     */
    public void showDetailDialog(FragmentManager fragmentManager,String historySign, String historyTitle,String headurl,boolean isHost) {
        try {
            this.peerAccountId = historySign;
            this.chatTitle = historyTitle;
            this.peerIdentifier = headurl;
            this.isHost = isHost;
            show(fragmentManager, dialogTag);
        } catch (Exception e) {
        }
    }

    //请求头像用户信息
    void requestUserInfo(int accountId) {
        // Posts an encrypted request for accountId's details; the reply opens a user card in
        // okGoSuccess, and any failure while building the request is shown as a data error toast.
        try {
            JSONObject params = new JSONObject();
            params.put("account_id_from", AppStatus.user.getUser_id());
            params.put("account_id_to", accountId);
            params.put("author_id", accountId);
            params.put("lvbroom_id", roomId);
            params.put("chatroom_id", chatroomId);
            byte[] data = CryptoUtil.getDES3Encrypt((byte)0xa5, params);
            httpPresenter.postBytes(data, true, QavMessageDetailDialog.this, ConstantHttp.ID_QAV_USERDETAIL, "response_result");
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAV_USERDETAIL);
        }
    }

    @Override
    public void clearAllMessage() {
        // Only empties the list; the adapter is not notified here, so the view changes on the next
        // notify call.
        messages.clear();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only redraws the list without adding anything.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
        } else {
            Message mMessage = CallEventListener.create(message);
            // System messages are dropped from the live stream entirely.
            if (mMessage != null && !(mMessage instanceof SystemMessage)) {
                mMessage.iconClickListener = new ChatIconClickListener(QavMessageDetailDialog.this);
                new ChatGiftClickListener(QavMessageDetailDialog.this);
                // setShowTime receives the message before this one, or null when the list is
                // empty, so the time label is judged against its predecessor.
                if (messages.size() == 0) {
                    mMessage.setShowTime(null);
                } else {
                    mMessage.setShowTime(messages.get(messages.size() - 1).getTIMMessage());
                }

                messages.add(mMessage);
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the newest entry at the bottom.
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Counts only the kept entries, because that count is the position the list must stay at
        // after they are prepended.
        int addCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = CallEventListener.create(messages.get(i));
            // Skips messages that fail to convert, are marked deleted, or are typing or invalid
            // system notices; other system messages are kept here, unlike in the single-message
            // path.
            if (mMessage != null && messages.get(i).status() != TIMMessageStatus.HasDeleted && !(mMessage instanceof SystemMessage&&(((SystemMessage) mMessage).getType() == MessageType.TYPING || ((SystemMessage) mMessage).getType() == MessageType.INVALID))) {
                addCount++;
                // Each entry is inserted at index 0, so the page order is reversed: a page [c, b,
                // a] becomes a, b, c followed by what was already loaded. Each entry's time is
                // judged against the next page element, which ends up just above it, and the last
                // element gets null.
                if (i != messages.size() - 1) {
                    mMessage.setShowTime(messages.get(i + 1));
                    this.messages.add(0, mMessage);
                } else {
                    mMessage.setShowTime(null);
                    this.messages.add(0, mMessage);
                }
                mMessage.iconClickListener = new ChatHistoryIconClickListener(QavMessageDetailDialog.this);
                new ChatHistoryGiftClickListener(QavMessageDetailDialog.this);
            }
        }
        messageAdapter.notifyDataSetChanged();
        // addCount entries were prepended, so selecting that index keeps the previously first
        // message at the top instead of jumping.
        messageList.setSelection(addCount);
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void myDo(int index) {

    }

    @Override
    public void sendText() {
        // The trimmed text is used for the checks, but the message itself is built from the
        // untrimmed editor content.
        String str = inputEdit.getText().toString().trim();
        if (str.length() == 0) {
            CommonUtils.showToast(getString(R.string.im_empty_tip), Toast.LENGTH_SHORT);
            return;
        }if (!isHost && AppStatus.user.getUser_level() < AppStatus.customConfig.getSendQavPriChatLevel()){
            CommonUtils.showToast(String.format(getString(R.string.im_level_less), AppStatus.customConfig.getSendQavPriChatLevel()), Toast.LENGTH_SHORT);
            return;
        }
        // Blocks only when both the coin and bean balances are below the cost, so either one is
        // enough. For example, cost 10 with 5 coins and 20 beans passes. The check is skipped when
        // chatCost is 0 or getAndroidVerify is 1.
        if (chatCost>0&&AppStatus.user.getUser_coin()<chatCost&&AppStatus.user.getAccount_bean()<chatCost&&AppStatus.customConfig.getAndroidVerify() != 1){
            CommonUtils.showToast(String.format(getString(R.string.im_coins_less), chatCost), Toast.LENGTH_SHORT);
            return;
        }
        // lastSentText is null before the first send, so the first message always passes this
        // check.
        if (lastSentText != null && lastSentText.equals(str) && System.currentTimeMillis() - lastSendTime < 5000) {
            CommonUtils.showToast(getString(R.string.im_same), Toast.LENGTH_SHORT);
            return;
        }
        // Length is counted on the trimmed text, so 50 characters is the most allowed.
        if (str.length() > 50){
            CommonUtils.showToast(getString(R.string.im_count), Toast.LENGTH_SHORT);
            return;
        }
        // Recorded only after every check passes, so rejected attempts do not restart the 5000 ms
        // window.
        lastSendTime = System.currentTimeMillis();
        lastSentText = str;
        Message message = new TextMessage(inputEdit.getText(), userName, chatTitle,peerIdentifier, 0, 0);
        chatPresenter.sendMessage(message.getTIMMessage());
        // The field is cleared as soon as the message is handed over, whether or not the send
        // later succeeds.
        inputEdit.setText("");
    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendVideo(String filePath) {

    }

    @Override
    public void sendFile() {

    }

    @Override
    public void sendGift(int giftId){
    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {

    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int requestCode, Object obj) {
        // Dispatches by request code: user details open a card, the charge reply updates the
        // cached coin balance, and the authority check sets the cost state.
        switch (requestCode){
            case ConstantHttp.ID_QAV_USERDETAIL:
                QavManagerDialog2 dialog = new QavManagerDialog2();
                dialog.showUserInfoWithRoom(getFragmentManager(),response,hostRoomId,roomId,isHost,chatroomId,sourceLevel,isManagerRole);
                break;
            case ConstantHttp.ID_SENDMSG_COST:
                try {
                    // optInt yields 0 when account_gold is absent.
                    int user_coin = response.optInt("account_gold");
                    AppStatus.user.setUser_coin(user_coin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ConstantHttp.ID_CHECKLETTER_AUTHORITY:
                // Defaults to -1 when the field is absent, so only an explicit 0 blocks sending.
                int checkChat = response.optInt("is_cost_enough",-1);
                if (checkChat==0){
                    costBlocked = 1;
                    costErrorMsg = response.optString("is_cost_error_msg");
                }
                chatCost = response.optInt("chat_cost");
                // The hint shows the cost under the same condition sendText uses for its coin
                // check.
                if (chatCost>0&&AppStatus.customConfig.getAndroidVerify() != 1)
                    inputEdit.setHint(String.format(getString(R.string.im_use_coins), chatCost));
                break;
        }
    }

    @Override
    public void okGoError(int httpcode, String text,int requestCode) {
        // Failures of the charge request after a send stay silent; every other request shows the
        // server text or a generic service error.
        if (requestCode!=ConstantHttp.ID_SENDMSG_COST){
            if (!TextUtils.isEmpty(text)) {
                CommonUtils.showToast(text, Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Charges only for paid chats and only while a network is available; a failure to build
        // the request is only logged.
        if (chatCost>0&& NetworkUtil.isNetworkAvailable(getActivity())){
            try {
                JSONObject params = new JSONObject();
                params.put("account_id_to", peerAccountId);
                params.put("account_id_from", AppStatus.user.getUser_id());
                byte[] data = CryptoUtil.getDES3Encrypt((byte)0x09, params);
                httpPresenter.postRequest("service/secret.do",data,false, QavMessageDetailDialog.this,ConstantHttp.ID_SENDMSG_COST,"response_result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendMessageFail(int code, String content, TIMMessage timMessage) {
        // The failed message is found by unique id, and only codes 6011, 6004 and 80001 set a
        // status text; other codes leave the entry unchanged.
        long timeStamp = timMessage.getMsgUniqueId();
        for (Message message : messages) {
            if (message.getTIMMessage().getMsgUniqueId() == timeStamp) {
                switch (code) {
                    case 6011:
                        message.setStatusText(getString(R.string.chat_content_6011));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case 6004:
                        message.setStatusText(getString(R.string.im_erro_passage));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    case 80001:
                        message.setStatusText(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                dismiss();
                break;
            //发送按钮
            case R.id.btn_send:
                // Non-hosts are stopped with the server's message once the authority check flagged
                // insufficient cost, unless getAndroidVerify is 1; hosts always reach sendText.
                if (costBlocked>0&&!isHost&&AppStatus.customConfig.getAndroidVerify() != 1){
                    CommonUtils.showToast(costErrorMsg, Toast.LENGTH_LONG);
                } else sendText();
                break;
            case R.id.setBtn:
                // The user card opens only while a QavAvHostActivity is found, and peerAccountId
                // must be numeric for parseInt.
                if (AppStatus.findActivity("QavAvHostActivity")!=null) {
                    ((QavAvHostActivity) AppStatus.findActivity("QavAvHostActivity")).showUserCard(Integer.parseInt(peerAccountId));
                }
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields set by showDetailDialog under the same keys onSaveInstanceState
        // writes; the cost state is not saved and is fetched again in onCreateView.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getInt("roomId");
            peerAccountId = savedInstanceState.getString("peerAccountId");
            peerIdentifier = savedInstanceState.getString("peerIdentifier");
            chatTitle = savedInstanceState.getString("chatTitle");
            hostRoomId = savedInstanceState.getInt("hostRoomId");
            isHost = savedInstanceState.getBoolean("isHost");
            chatroomId = savedInstanceState.getString("chatroomId");
            sourceLevel = savedInstanceState.getInt("sourceLevel");
            isManagerRole = savedInstanceState.getBoolean("isManagerRole");
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("roomId", roomId);
        outState.putString("peerAccountId", peerAccountId);
        outState.putString("peerIdentifier", peerIdentifier);
        outState.putString("chatTitle", chatTitle);
        outState.putInt("hostRoomId", hostRoomId);
        outState.putBoolean("isHost", isHost);
        outState.putString("chatroomId", chatroomId);
        outState.putInt("sourceLevel", sourceLevel);
        outState.putBoolean("isManagerRole", isManagerRole);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the fields set by showDetailDialog or restored in onCreate already being in
        // place.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_qavmsg_detail, container);
        // The sender name falls back to the account name when the nickname is empty.
        userName = AppStatus.user.getUser_nick().equals("")?AppStatus.user.getUser_account() : AppStatus.user.getUser_nick();
        httpPresenter = new OkHttpPresenter(getActivity(), QavMessageDetailDialog.this);
        TextView title = (TextView)rootView.findViewById(R.id.title);
        title.setText(chatTitle);
        rootView.findViewById(R.id.btnBack).setOnClickListener(this);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        if (isHost){
            rootView.findViewById(R.id.setBtn).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.setBtn).setOnClickListener(this);
        }
        inputEdit = (EditText)rootView.findViewById(R.id.chat_edit);
        inputEdit.setLongClickable(false);
        // Together with disabling long click, this keeps the input text from being selected.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){    inputEdit.setTextIsSelectable(false);   }
        //自定义聊天ui层
        chatPresenter = new ChatPresenter(this, peerAccountId, TIMConversationType.C2C);
        chatPresenter.markRead();
        messageAdapter = new MessageAdapter(getActivity(), R.layout.im_item_message, messages);
        messageList = (ListView)rootView.findViewById(R.id.list);
        messageList.setAdapter(messageAdapter);
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnScrollListener(new ChatScrollListener(QavMessageDetailDialog.this));
        registerForContextMenu(messageList);
        chatPresenter.attach();
        // The authority check sets chatCost and costBlocked in okGoSuccess; when offline or on
        // failure the cost stays 0 and sending is not blocked.
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            try {
                JSONObject params = new JSONObject();
                params.put("account_id_from", AppStatus.user.getUser_id());
                params.put("account_id_to", Integer.parseInt(peerAccountId));
                params.put("is_to_author", 1);
                byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x86, params);
                httpPresenter.postBytes(data, false, QavMessageDetailDialog.this, ConstantHttp.ID_CHECKLETTER_AUTHORITY, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a dialog destroyed before onCreateView created the presenters.
        if (chatPresenter != null) {
            chatPresenter.detach();
        }
        if (httpPresenter!=null) {
            httpPresenter.detachView();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window to the bottom at full width and 45% of the screen height; a
        // 1920-pixel tall display gives 864 pixels.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

            dialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.45));
        }
    }


}
