/*
 * Runs the group chat screen for the chat named by the "userName" argument. It reads its setup
 * from the fragment arguments and wires a ChatPresenter to an input panel and to a ListView backed
 * by the shared messages list. As the ChatView, it is called back to show, send and fail messages.
 * Images, photos and files are chosen through startActivityForResult, and onActivityResult sends
 * them after size checks. Avatar clicks post a user-detail request through httpPresenter, whose
 * answer arrives in okGoSuccess and opens a dialog. onViewCreated has to run before the other
 * callbacks, because it creates conversation, inputPanel, adapter and listView.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.MessageAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.dialog.QavManagerDialog2;
import com.lordenia.eshop.entity.ImLvbItem;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.eshop.imtencent.ChatInput;
import com.lordenia.eshop.imtencent.ChatPresenter;
import com.lordenia.eshop.imtencent.ChatView;
import com.lordenia.eshop.imtencent.FileCategory;
import com.lordenia.eshop.imtencent.FileMessage;
import com.lordenia.eshop.imtencent.FileUtil;
import com.lordenia.eshop.imtencent.ImageMessage;
import com.lordenia.eshop.imtencent.ImagePreviewImActivity;
import com.lordenia.eshop.imtencent.MediaUtil;
import com.lordenia.eshop.imtencent.Message;
import com.lordenia.eshop.imtencent.MessageType;
import com.lordenia.eshop.imtencent.SystemInfo;
import com.lordenia.eshop.imtencent.SystemMessage;
import com.lordenia.eshop.imtencent.TextMessage;
import com.lordenia.eshop.imtencent.VideoMessage;
import com.lordenia.eshop.imtencent.VoiceMessage;
import com.lordenia.eshop.imtencent.VoiceRecorder;
import com.lordenia.eshop.imtencent.VoiceSendingView;
import com.lordenia.eshop.presenters.ImHelper;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.ImView;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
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

import org.json.JSONObject;

/**
 * 聊天页面
 */
public final class ChatFragment extends BaseLazyFragment implements View.OnClickListener, ChatView, ImView, OKhttpView {
    private boolean isHost;
    private boolean isLiveManager;
    /**
     * These ids are read by IconClickOpenListener and IconClickOpenListenerAlt when they build the
     * user-detail request, which is why these fields are package-private.
     */
    int lvbroomId;
    String chatroomId;
    int authorId;
    /**
     * Takes the fragment as its view, so HTTP results come back to okGoSuccess and okGoError; it
     * is detached in onDestroy.
     */
    OkHttpPresenter httpPresenter;
    ChatInput inputPanel;
    private MessageAdapter adapter;

    /**
     * Backing list of the adapter, kept oldest first: live messages are appended and history
     * batches are prepended. ChatScrollListener reads its first entry to page in older history.
     */
    List<Message> messages = new ArrayList<>();
    private VoiceSendingView voiceSendingView;
    private ListView listView;
    /**
     * Set by sendPhoto to the camera's output file and read back when request 100 returns.
     */
    private Uri photoUri;

    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * Recreated in onViewCreated; ChatScrollListener calls loadMessages on it.
     */
    ChatPresenter conversation;

    private String userNick;
    private String userHeadUrl;
    private int hostId;
    /**
     * Gag flag applied to non-host users; updated by system-info text messages of type 1.
     */
    private int fansForbid;

    private Handler mHandler = new Handler();
    private String userName;
    private ImHelper historyPresenter;
    private String senderName;

    public ChatFragment() {
        // Required empty public constructor
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.im_activity_chat, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        this.userName = getArguments().getString("userName");
        this.chatroomId = getArguments().getString("chatroom_id");
        this.authorId = getArguments().getInt("hostId");
        this.lvbroomId = getArguments().getInt("lvbroom_id");
        this.isLiveManager = getArguments().getBoolean("isLiveManager");
        // Display name sent with every outgoing message: the user's nick, or the account name when
        // the nick is empty.
        this.senderName = AppStatus.user.getUser_nick().equals("") ? AppStatus.user.getUser_account() : AppStatus.user.getUser_nick();
        this.userNick = getArguments().getString("userNick");
        this.isHost = getArguments().getBoolean("isHost");

        this.userHeadUrl = getArguments().getString("userHeadUrl");
        // authorId and hostId are both read from the "hostId" argument.
        this.hostId = getArguments().getInt("hostId");
        this.fansForbid = getArguments().getInt("fansForbid");
        httpPresenter = new OkHttpPresenter(getActivity(), this);
        //设置为私聊标题
        view.findViewById(R.id.chat_title).setVisibility(View.GONE);

        historyPresenter = new ImHelper(getActivity(), this, this.userName);
        // Only users other than the host join the group, comparing the current user id with
        // hostId.
        if (AppStatus.user.getUser_id() != hostId){
            historyPresenter.joinGroup();
        }
        // Any earlier presenter is detached before it is replaced, so only the new one stays
        // attached.
        if (conversation != null) {
            conversation.detach();
        }
        conversation = new ChatPresenter(ChatFragment.this, this.userName, TIMConversationType.Group);
        this.inputPanel = (ChatInput) view.findViewById(R.id.input_panel);
        inputPanel.setChatView(ChatFragment.this);
        inputPanel.resetInput();
        // The host is never restricted; every other user gets the input state that matches
        // fansForbid.
        if (AppStatus.user.getUser_id() != hostId) {
            inputPanel.setChatStatus(fansForbid);
        }
        adapter = new MessageAdapter(getActivity(), R.layout.im_item_message, messages);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);

        // 1 is AbsListView.TRANSCRIPT_MODE_NORMAL: the list follows new rows only while it is
        // already scrolled to the bottom.
        listView.setTranscriptMode(1);
        listView.setOnTouchListener(new ChatTouchListener(this));
        listView.setOnScrollListener(new ChatScrollListener(this));
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        voiceSendingView = (VoiceSendingView) view.findViewById(R.id.voice_sending);
        // Attaching last means the adapter, list view and input panel used by showMessage and
        // showDraft are already assigned.
        conversation.attach();

    }




    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the presenter and the HTTP view; historyPresenter is null-checked first.
        conversation.detach();
        httpPresenter.detachView();
        if(historyPresenter != null){
            historyPresenter.release();
        }


    }

    @Override
    public final void onPause() {
        super.onPause();
        //退出输入的时候保存草稿
        if (inputPanel.getInputText().length() > 0) {
            Message message = new TextMessage(inputPanel.getInputText(), senderName, userNick, userHeadUrl, 0, hostId);
            conversation.saveDraft(message.getTIMMessage());
        } else {
            conversation.saveDraft(null);
        }
        conversation.markRead();
        MediaUtil.getInstance().stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected final void lazyLoad() {
    }

    @Override
    protected final void onUserInvisible() {
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Item ids come from onCreateContextMenu: 1 deletes, 2 resends a failed message, 3 saves
        // or opens content.
        Message message = messages.get(info.position);
        switch (item.getItemId()) {//得到当前选中的条目对应的id
            case 1:
                // Removes the stored message, then drops it from the list and refreshes the
                // adapter.
                message.removeMessage();
                messages.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed entry is taken out of the list before the same TIMMessage is sent
                // again.
                messages.remove(message);
                conversation.sendMessage(message.getTIMMessage());
                break;
            case 3:
                // Saves an image or file, or opens a file that is already downloaded.
                message.createContent(getActivity());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messages.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
        if (message instanceof ImageMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
        if (message instanceof FileMessage) {
            // The file name's last path segment is looked up in the Downloads directory to choose
            // the label. For example, "a/b/report.pdf" gives "report.pdf". Both labels use id 3.
            String fileuri = ((TIMFileElem) message.getTIMMessage().getElement(0)).getFileName();
            String[] strs = fileuri.split("/");
            String filename = strs[strs.length - 1];
            //判断文件是否存在了
            if (FileUtil.isFileExist(filename, Environment.DIRECTORY_DOWNLOADS)) {
                menu.add(0, 3, 0, getString(R.string.chat_open));
            } else {
                menu.add(0, 3, 0, getString(R.string.chat_save));
            }
        }
    }

    /**
     * Shows the chosen image in ImagePreviewImActivity, whose result returns as request 400; a
     * null path does nothing.
     */
    private void openImagePreview(String path) {
        if (path != null) {
            Intent intent = new Intent(getActivity(), ImagePreviewImActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 400);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 is camera capture, 200 gallery pick, 300 file pick and 400 image
        // preview. Codes 100 and 200 only lead on to the preview; sending happens for 300 and 400.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoUri != null) {
                    openImagePreview(photoUri.getPath());
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked content URI is resolved to a file path before previewing.
                    String path = FileUtil.getFilePath(getActivity(), data.getData());
                    openImagePreview(path);
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                String path = FileUtil.getFilePath(getActivity(), data.getData());
                if (path != null) {
                    File image = new File(path);
                    if (image.exists()) {
                        // 10485760 bytes is 10 × 1024 × 1024, so files above 10 MiB are refused
                        // with a toast.
                        if (image.length() > 10485760L) {
                            Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        } else {
                            Message message = new FileMessage(path, senderName, userNick, userHeadUrl, 0, hostId);
                            conversation.sendMessage(message.getTIMMessage());
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                // isOri is set by the preview screen and passed into the ImageMessage.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File image = new File(path);
                // A missing or zero-length file gets the not-exist toast.
                if (image.exists() && image.length() > 0) {
                    if (image.length() > 10485760L) {
                        Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(path, isOri, senderName, userNick, userHeadUrl, 0, hostId);
                        conversation.sendMessage(message.getTIMMessage());
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void showMessage(TIMMessage message) {
        // A null message only refreshes the adapter.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            // Converts the raw message; null results and SystemMessage values are not displayed.
            Message mMessage = CallEventListener.create(message);

            if (mMessage == null) {
                return;
            }
            //系统消息
            if (mMessage instanceof SystemMessage) {
                return;
            } else if (mMessage instanceof TextMessage) {

                // A text message whose system-info type is above 0 is a control message and is
                // never shown. Type 1 carries the gag flag: it updates fansForbid, locks or
                // unlocks input for non-hosts, and shows the gag toast for flag 1 and the ungag
                // toast for any other flag.
                SystemInfo SystemInfo = new SystemInfo(message);
                if (SystemInfo.getSystemInfoType() > 0) {
                    switch (SystemInfo.getSystemInfoType()) {
                        case 1:
                            fansForbid = SystemInfo.getForbidFlag();
                            if (AppStatus.user.getUser_id() != hostId) {
                                inputPanel.setChatStatus(fansForbid);
                            }
                            if (SystemInfo.getForbidFlag() == 1) {
                                CommonUtils.showToast(getString(R.string.the_gag), Toast.LENGTH_LONG);
                            } else {
                                CommonUtils.showToast(getString(R.string.the_cancle_gag), Toast.LENGTH_LONG);
                            }
                            break;
                    }
                    return;
                }
            }

            //头像单击侦听
            mMessage.iconClickListener = new IconClickOpenListener(this);

            // The time header is judged against the current last message; a message arriving in an
            // empty list passes null.
            if (messages.size() == 0) {
                mMessage.setShowTime((TIMMessage) null);
            } else {
                mMessage.setShowTime(messages.get(messages.size() - 1).getTIMMessage());
            }
            messages.add(mMessage);
            adapter.notifyDataSetChanged();

            // Scrolls to the newly appended last row.
            listView.setSelection(adapter.getCount() - 1);
        }


    }

    @Override
    public final void clearAllMessage() {
        // Only empties the list; the adapter is not refreshed here.
        messages.clear();
    }

    @Override
    public final void showMessage(List<TIMMessage> message) {
        // j counts the messages actually inserted, so setSelection(j) keeps the row that was on
        // top before in view.
        int j = 0;
        // The batch is walked from index 0 and each kept message is inserted at position 0, so the
        // batch's last element ends up on top. Each message's time header is judged against the
        // next batch element, and the last element's against null. Example: list [D] and batch [C,
        // B, A] insert C, then B, then A. The result is [A, B, C, D] with j = 3, and
        // setSelection(3) lands on D.
        for (int i = 0; i < message.size(); i++) {
            Message mMessage = CallEventListener.create(message.get(i));
            // Skipped are messages that fail to convert or were deleted, typing and invalid system
            // messages, and system-info text messages.
            if (mMessage == null || message.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else if (mMessage instanceof SystemMessage &&
                    (((SystemMessage) mMessage).getType() == MessageType.TYPING ||
                            ((SystemMessage) mMessage).getType() == MessageType.INVALID)) {
                continue;
            } else if (mMessage instanceof TextMessage && new SystemInfo(message.get(i)).getSystemInfoType() > 0) {
                continue;
            } else {
                j++;
                if (i != message.size() - 1) {
                    mMessage.setShowTime(message.get(i + 1));
                    messages.add(0, mMessage);
                } else {
                    mMessage.setShowTime((TIMMessage) null);
                    messages.add(0, mMessage);
                }
                mMessage.iconClickListener = new IconClickOpenListenerAlt(this);
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(j);
    }

    @Override
    public final void showDraft(TIMMessageDraft draft) {
        // Draft content is appended to whatever text the input already holds.
        inputPanel.getInputText().append(TextMessage.buildContent(draft.getElems(), getActivity()));
    }

    @Override
    public final void sendText() {
        // Sends the current input text, then clears the input.
        Message message = new TextMessage(inputPanel.getInputText(), senderName, userNick, userHeadUrl, 0, hostId);
        conversation.sendMessage(message.getTIMMessage());
        inputPanel.setInputText("");
    }

    @Override
    public final void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public final void sendPhoto() {
        // Runs only when a camera app resolves the intent. The temp file's URI is passed as the
        // output so the photo is written there, and request 100 then previews photoUri's path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = FileUtil.getTempFile(FileCategory.IMG);
            if (photoFile != null) {
                photoUri = Uri.fromFile(photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, 300);
    }

    @Override
    public final void sendVideo(String videoPath) {
        // The recorded video path is sent directly, without the size check used for files and
        // images.
        Message message = new VideoMessage(videoPath, senderName, userNick, userHeadUrl, 0, hostId);
        conversation.sendMessage(message.getTIMMessage());
    }


    @Override
    public final void sending() {
    }

    @Override
    public final void onClick(View view) {
    }

    public final void sendCustomMessage(int what, JSONObject info) {
        TextMessage mTextMessage = null;
        // Builds a TextMessage that carries the JSON info, passing 1 where plain sends pass 0; the
        // what argument is not used.
        mTextMessage = new TextMessage(senderName, userNick, userHeadUrl, 1, hostId, info);
        conversation.sendMessage(mTextMessage.getTIMMessage());
    }

    @Override
    public final void startSendVoice() {
        // Shows the recording overlay and starts recording; endSendVoice undoes both.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();
    }

    @Override
    public final void cancelSendVoice() {
    }

    @Override
    public final void endSendVoice() {
        voiceSendingView.hideRecording();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();

        // Recordings with an interval below 1 are dropped with a toast, and longer ones are sent
        // with their interval and file path.
        if (voiceRecorder.getTimeInterval() < 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            Message message = new VoiceMessage(voiceRecorder.getTimeInterval(), voiceRecorder.getFilePath(), senderName, userNick, userHeadUrl, 0, hostId);
            conversation.sendMessage(message.getTIMMessage());
        }
    }

    @Override
    public final void sendGift(int giftId) {
    }

    @Override
    public final void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public final void onSendMessageFail(int erro, String desc, TIMMessage message) {
        // Every list entry whose unique id matches the failed message gets a status text for error
        // codes 80001, 6011 and 6004; any other code leaves the entry unchanged.
        long chatid = message.getMsgUniqueId();
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            if (msg.getTIMMessage().getMsgUniqueId() == chatid) {
                switch (erro) {
                    case 80001:
                        msg.setStatusText(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    case 6011:
                        msg.setStatusText(getString(R.string.chat_content_6011));
                        adapter.notifyDataSetChanged();
                        break;
                    case 6004:
                        msg.setStatusText(getString(R.string.im_erro_passage));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
            }

        }
    }

    @Override
    public final void msgBack(ImLvbItem imLvbItem, int fansForbid) {
    }

    @Override
    public final void loginCallback(int result) {
    }


    @Override
    public final void myDo(int id) {
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int id, Object tag) {
        // Only the user-detail response requested by the avatar click listeners is handled. It
        // opens QavManagerDialog2 with this room's ids and the viewer's host and manager flags.
        switch (id) {
            case ConstantHttp.ID_QAV_USERDETAIL:
                new QavManagerDialog2().showUserInfoWithRoom(getFragmentManager(),json,authorId,lvbroomId,isHost,chatroomId, 0, isLiveManager);
                break;
            default:
                break;
        }
    }

    @Override
    public final void okGoError(int statusCode, String responseString, int id) {
        // Shows the server's response text when there is one, and a generic service error
        // otherwise.
        if (!TextUtils.isEmpty(responseString)) {
            CommonUtils.showToast(responseString,Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }
}
