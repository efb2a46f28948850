/*
 * Fan-group notice dialog. showDialog stores the name, level text, description and callback, and
 * onCreateView later writes them into the layout, so showDialog must come first. The close icon
 * only dismisses. The send-gift button dismisses and then calls FansBuyview.onBuyGiftListener.
 * onStart sets the window to 80% of screen width.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.presenters.viewinface.FansBuyview;
import com.lordenia.liveabroad.R;

public final class FansGroupDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private String logTag = "FragmentDialogFansGroup";
    private TextView noticeView, allowView, titleView;
    private ImageView closeIcon;
    private String notice;
    private String allowText;
    private String nickname;
    private FansBuyview callback;
    private Button sendGiftButton;

    /**
     * A show failure from a destroyed activity is only logged, and the stored values are kept.
     */
    public final void showDialog(FragmentManager manager, String name, String levelStr, String desc,
                                 FansBuyview callback) {
        nickname = name;
        notice = desc;
        allowText = levelStr;
        this.callback = callback;
        try {
            show(manager, logTag);
        } catch (Exception e) {
            Log.e(logTag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.bt_sendgift:
                dismiss();
                // The callback runs after dismiss. A null callback here would throw.
                callback.onBuyGiftListener();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_half);
        rootView = inflater.inflate(R.layout.fragment_dialog_fans, container);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);

        noticeView = (TextView) rootView.findViewById(R.id.tv_notice);
        allowView = (TextView) rootView.findViewById(R.id.tv_allow);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        sendGiftButton = (Button) rootView.findViewById(R.id.bt_sendgift);
        // An empty description shows the fans_no_notice text. A null one throws on length().
        noticeView.setText(notice.length() == 0 ? getString(R.string.fans_no_notice) : notice);
        allowView.setText(allowText);
        // Names longer than five chars are cut to five plus "...". For example, "Alexandra"
        // becomes "Alexa...", and the cut value is kept in nickname.
        if (nickname.length() > 5) {
            nickname = nickname.substring(0, 5) + "...";
        }
        titleView.setText(nickname + getString(R.string.fans_sb_noticie));

        closeIcon.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen. For example, 1080 px gives 864.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

}
