/*
 * Chat input bar that switches among text, emoji, more and voice panels and forwards user actions
 * to a ChatView. setInputMode tears down the panel of the current mode before it sets up the new
 * one, and builds the emoji pager the first time emoji mode is entered. onClick first applies the
 * status, gag and per-level message checks, then dispatches by view id to ChatView send calls,
 * mode switches or runtime permission requests. Typing toggles the add and send buttons through
 * onTextChanged. setChatView must be called before the user can type or tap, since most of these
 * paths call chatView directly.
 */
package com.lordenia.eshop.imtencent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.adapter.ViewListPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.QavChatLimitItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {
    ViewPager emoticonPager;
    ArrayList<View> emoticonViews;
    List<FaceAdapter> emoticonAdapters;

    private LinearLayout textPanel;
    TextView voicePanel;
    private LinearLayout morePanel;
    private LinearLayout emoticonPanel;

    private ImageButton addButton;
    private Button sendButton;
    private ImageButton voiceButton;
    private ImageButton keyboardButton;
    private ImageButton emoticonButton;
    EditText inputEdit;

    /**
     * Starts at NONE, which no teardown case handles, so the first setInputMode call has nothing
     * to hide.
     */
    private int inputMode = ChatInputMode.NONE;

    /**
     * Mirrors whether the edit text is non-empty; updateSendButton reads it to decide which of add
     * and send is shown.
     */
    private boolean hasText;
    /**
     * Read by updateVoiceView to choose between the recording and the idle look of the voice
     * panel.
     */
    boolean voicePressed;
    /**
     * Guards the one-time build of the emoji pager in setInputMode.
     */
    private boolean emoticonLoaded;
    private List<List<String>> emoticonData;
    ChatView chatView;

    int sendCount = 0;

    boolean giftEnabled = false;

    /**
     * chatStatus, gagSeconds and gagMessage are set from outside and consulted only by onClick;
     * the defaults of -1 and 0 pass both status checks and the gag check.
     */
    private int chatStatus = -1;
    private int gagSeconds = 0;
    private String gagMessage = "";
    int inputLimit = 0;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_chat_input, this);

        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        voiceButton = (ImageButton) findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        emoticonButton = (ImageButton) findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);

        morePanel = (LinearLayout) findViewById(R.id.morePanel);

        LinearLayout btnPhoto = (LinearLayout) findViewById(R.id.btn_photo);
        btnPhoto.setOnClickListener(this);

        LinearLayout btnImage = (LinearLayout) findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);

        LinearLayout btnVideo = (LinearLayout) findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(this);

        LinearLayout btnFile = (LinearLayout) findViewById(R.id.btn_file);
        btnFile.setOnClickListener(this);

        findViewById(R.id.btn_video_file).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);

        findViewById(R.id.btn_gift_lvb).setOnClickListener(this);

        // When getAndroidVerify() returns 1 the video and voice items are hidden, but their click
        // listeners are still attached below.
        if (AppStatus.customConfig.getAndroidVerify() == 1) {
            findViewById(R.id.chat_input_sendvedio).setVisibility(View.GONE);
            findViewById(R.id.chat_input_sendvoice).setVisibility(View.GONE);
        }
        findViewById(R.id.chat_input_sendvedio).setOnClickListener(this);
        findViewById(R.id.chat_input_sendvoice).setOnClickListener(this);
        findViewById(R.id.chat_input_sendcoin).setOnClickListener(this);
        findViewById(R.id.chat_input_sendgift).setOnClickListener(this);

        // Runs before inputEdit is looked up, so hasText is still false here: the add button is
        // shown and send is hidden.
        updateSendButton();

        keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        voicePanel = (TextView) findViewById(R.id.voice_panel);
        voicePanel.setOnTouchListener(new VoiceTouchListener(this));

        inputEdit = (EditText) findViewById(R.id.input);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));

        hasText = inputEdit.getText().length() != 0;

        emoticonPanel = (LinearLayout) findViewById(R.id.emoticonPanel);
    }

    /**
     * Add and send share one slot in the bar, and exactly one of them is visible after each call.
     */
    private void updateSendButton() {
        if (hasText) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    // Switches the voice panel between "pressed" (recording) and "normal" state
    static void updateVoiceView(ChatInput input) {
        // The caller must set voicePressed before calling: true starts a recording through
        // chatView, false ends it. Each call therefore reaches chatView and changes the recording
        // state.
        if (input.voicePressed) {
            input.voicePanel.setText(input.getResources().getString(R.string.chat_release_send));
            input.voicePanel.setBackgroundResource(R.drawable.im_btn_voice_pressed);
            input.chatView.startSendVoice();
        } else {
            input.voicePanel.setText(input.getResources().getString(R.string.chat_press_talk));
            input.voicePanel.setBackgroundResource(R.drawable.im_btn_voice_normal);
            input.chatView.endSendVoice();
        }
    }

    final void setInputMode(int inputMode) {
        // Re-selecting the current mode returns early, so no panel is hidden and shown again.
        if (inputMode == this.inputMode) {
            return;
        }

        // First undo whatever the outgoing mode showed.
        switch (this.inputMode) {
            case ChatInputMode.EMOJI:
                emoticonPanel.setVisibility(View.GONE);
                break;

            case ChatInputMode.TEXT:
                //隐藏输入法
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                inputEdit.clearFocus();
                break;

            case ChatInputMode.MORE:
                morePanel.setVisibility(View.GONE);
                break;

            // Leaving voice mode restores the text row and swaps the keyboard button back to the
            // voice button.
            case ChatInputMode.VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Assigned between the two switches, so the first switch saw the old mode and the second
        // acts on the new one.
        this.inputMode = inputMode;


        switch (this.inputMode) {
            case ChatInputMode.EMOJI:
                //檢查選項表情
                if (!emoticonLoaded && emoticonPanel != null) {
                    emoticonData = ChatSpanHelper.getInstance().emoticonGroups;
                    emoticonPager = (ViewPager) findViewById(R.id.vPagerEmoji);
                    emoticonViews = new ArrayList<>();

                    // Blank pages pad both ends of the pager. With 3 emoticon groups the pager has
                    // 5 pages, with pages 0 and 4 empty, and setCurrentItem(1) opens it on the
                    // first grid.
                    View dummy = new View(getContext());
                    dummy.setBackgroundColor(0x00000000);
                    emoticonViews.add(dummy);

                    //初始化布局文件到集合
                    emoticonAdapters = new ArrayList<FaceAdapter>();
                    for (int i = 0; i < emoticonData.size(); i++) {
                        GridView gv = new GridView(getContext());
                        // Each group of emoticon strings becomes one seven-column grid page with
                        // its own FaceAdapter, which is also kept in emoticonAdapters.
                        FaceAdapter faceAdapter = new FaceAdapter(getContext(), emoticonData.get(i));
                        gv.setAdapter(faceAdapter);
                        emoticonAdapters.add(faceAdapter);
                        gv.setOnItemClickListener(new EmojiItemClickListener(this));
                        gv.setBackgroundColor(0x00000000);
                        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                        gv.setCacheColorHint(0);
                        gv.setNumColumns(7);
                        gv.setHorizontalSpacing(1);
                        gv.setVerticalSpacing(1);
                        gv.setPadding(5, 0, 5, 0);
                        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                        gv.setGravity(Gravity.CENTER);
                        emoticonViews.add(gv);
                    }

                    View dummy1 = new View(getContext());
                    dummy1.setBackgroundColor(0x00000000);
                    emoticonViews.add(dummy1);


                    emoticonPager.setAdapter(new ViewListPagerAdapter(emoticonViews));
                    emoticonPager.setCurrentItem(1);
                    emoticonPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
                    emoticonLoaded = true;
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                break;

            case ChatInputMode.TEXT:
                // The keyboard is requested only if the edit text actually took focus.
                if (inputEdit.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case ChatInputMode.MORE:
                morePanel.setVisibility(View.VISIBLE);
                break;

            // Voice mode replaces the text row with the hold-to-talk panel and shows the keyboard
            // button as the way back to text.
            case ChatInputMode.VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * True from API 23 on, which is above LOLLIPOP_MR1 (22). Only those releases need the
     * checkSelfPermission and requestPermissions calls used in onClick.
     */
    private static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Clears the hint and hides both gift buttons and the send layout.
     */
    public final void resetInput() {
        inputEdit.setHint("");
        findViewById(R.id.btn_gift).setVisibility(View.GONE);
        findViewById(R.id.btn_gift_lvb).setVisibility(View.GONE);
        findViewById(R.id.chatInputSendLay).setVisibility(View.GONE);
    }

    public final void setChatStatus(int status) {
        chatStatus = status;
    }

    public final void setGagInfo(int seconds, String message) {
        gagSeconds = seconds;
        gagMessage = message;
    }

    public final void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public final void setInputText(String text) {
        inputEdit.setText(text);
    }

    public final Editable getInputText() {
        return inputEdit.getText();
    }

    /**
     * Ignored when getAndroidVerify() returns 1. Otherwise it stores the limit and formats it into
     * the chatinput_hint string, so a limit of 50 puts 50 into the hint.
     */
    public final void setInputLimit(int limit) {
        if (AppStatus.customConfig.getAndroidVerify() != 1) {
            inputLimit = limit;
            inputEdit.setHint(String.format(getContext().getString(R.string.chatinput_hint), limit));
        }
    }

    //切换输入模式
    public final void switchInputMode(int inputMode) {
        this.setInputMode(inputMode);
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) getContext();
        int id = v.getId();
        // False for the gift, coin and video/voice gift items, which lets those clicks skip the
        // status, gag and level checks below.
        boolean gagCheck = !(v.getId() == R.id.btn_gift || v.getId() == R.id.btn_gift_lvb
                || v.getId() == R.id.chat_input_sendvedio || v.getId() == R.id.chat_input_sendvoice
                || v.getId() == R.id.chat_input_sendcoin || v.getId() == R.id.chat_input_sendgift);
        // Status -2 blocks every checked click with the chat_init_fail message.
        if (chatStatus == -2 && gagCheck) {
            CommonUtils.showToast(getContext().getString(R.string.chat_init_fail), Toast.LENGTH_LONG);
        } else if (chatStatus == 1 && gagCheck) {
            if (getContext() instanceof ChatActivity) {
                CommonUtils.showToast(getContext().getString(R.string.cant_pri_by_black), Toast.LENGTH_LONG);
            } else {
                CommonUtils.showToast(getContext().getString(R.string.the_gag), Toast.LENGTH_LONG);
            }
        } else if (getContext() instanceof ChatActivity && gagSeconds > 0 &&
                gagCheck && AppStatus.customConfig.getAndroidVerify() != 1 && AppStatus.user.getUser_id() != 10000) {
            CommonUtils.showToast(gagMessage, Toast.LENGTH_LONG);
        } else {
            if (getContext() instanceof ChatActivity && AppStatus.customConfig.getChatLimits() != null && gagCheck &&
                    AppStatus.customConfig.getAndroidVerify() != 1) {
                int gagTime = 0;
                // Takes the first limit whose level equals the user's level. For example, with a
                // limit of 5 for level 3, a level-3 user with a letter count of 6 is blocked and
                // the click ends, while a count of 5 passes; no match leaves gagTime at 0 and
                // allows the click.
                for (int i = 0; i < AppStatus.customConfig.getChatLimits().size(); i++) {
                    if (AppStatus.user.getUser_level()
                            == AppStatus.customConfig.getChatLimits().get(i).getLevel()) {
                        gagTime = AppStatus.customConfig.getChatLimits().get(i).getSeconds();
                        break;
                    }
                }
                if (gagTime > 0) {
                    if (AppStatus.user.getLetter_count() > gagTime) {
                        CommonUtils.showToast(getContext().getString(R.string.live_chat_error_1), Toast.LENGTH_LONG);
                        return;
                    }
                }
            }
            // Only clicks that passed every check above reach their action here.
            if (id == R.id.btn_send) {
                chatView.sendText();
            } else if (id == R.id.btn_add) {
                // The add button toggles between the more panel and text mode.
                setInputMode(this.inputMode == ChatInputMode.MORE ? ChatInputMode.TEXT : ChatInputMode.MORE);
            } else if (id == R.id.btn_photo) {
                if (activity != null) {
                    boolean permissionGranted = true;
                    // On API 23 and later, if the camera permission is missing, this tap only
                    // requests it with request code 100; nothing is sent on this tap.
                    if (needsRuntimePermission()
                            && activity.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        activity.requestPermissions(
                                new String[]{Manifest.permission.CAMERA}, 100);
                    }

                    if (permissionGranted) {
                        chatView.sendPhoto();
                    }
                }
            } else if (id == R.id.btn_image) {
                if (activity != null) {
                    boolean permissionGranted = true;
                    // Same pattern with storage permission before picking an image.
                    if (needsRuntimePermission()
                            && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        activity.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }

                    if (permissionGranted) {
                        chatView.sendImage();
                    }
                }
            } else if (id == R.id.btn_voice) {
                if (activity != null) {
                    boolean permissionGranted = true;
                    // Voice mode is entered only once microphone permission is held.
                    if (needsRuntimePermission()
                            && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        activity.requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    }

                    if (permissionGranted) {
                        setInputMode(ChatInputMode.VOICE);
                    }
                }
            } else if (id == R.id.btn_keyboard) {
                setInputMode(ChatInputMode.TEXT);
            } else if (id == R.id.btn_video) {
                if (getContext() instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                    boolean permissionGranted = true;
                    // Missing camera and microphone permissions are collected and requested
                    // together in one call, and the recorder opens only when none was missing.
                    if (needsRuntimePermission()) {
                        List<String> lstPermission = new ArrayList<>();
                        if (fragmentActivity.checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED)
                            lstPermission.add(Manifest.permission.CAMERA);
                        if (fragmentActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED)
                            lstPermission.add(Manifest.permission.RECORD_AUDIO);
                        if (lstPermission.size() != 0) {
                            permissionGranted = false;
                            fragmentActivity.requestPermissions(lstPermission.toArray(new String[lstPermission.size()]), 100);
                        } else {
                            if (fragmentActivity.checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                permissionGranted = false;
                                fragmentActivity.requestPermissions(
                                        new String[]{Manifest.permission.CAMERA}, 100);
                            }
                        }
                    }
                    if (permissionGranted) {
                        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                        // Reached only with both permissions held, or below API 23; the recorder
                        // is shown through the support FragmentManager.
                        RecordButton.show(fm);
                    }
                }

            } else if (id == R.id.btnEmoticon) {
                // The emoticon button toggles between the emoji panel and text mode.
                setInputMode(this.inputMode == ChatInputMode.EMOJI ? ChatInputMode.TEXT : ChatInputMode.EMOJI);
            } else if (id == R.id.btn_file) {
                chatView.sendFile();
            } else if (id == R.id.btn_video_file) {
                chatView.sendFile();
            } else if (id == R.id.chat_input_sendcoin) {
                // The four gift items map to sendGift modes: 1 for coin, 2 for gift, 3 for video,
                // 4 for voice.
                chatView.sendGift(1);
            } else if (id == R.id.chat_input_sendgift) {
                chatView.sendGift(2);
            } else if (id == R.id.chat_input_sendvedio) {
                chatView.sendGift(3);
            } else if (id == R.id.chat_input_sendvoice) {
                chatView.sendGift(4);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including setInputText, and chatView.sending() is called for each
        // change that leaves text in the field.
        hasText = s != null && s.length() > 0;
        updateSendButton();
        if (hasText)
            chatView.sending();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
