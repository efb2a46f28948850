/*
 * Dialog fragment with three buttons for a phone-number registration or login problem. showDialog
 * stores two DialogInterface listeners and shows the fragment. onCreateView routes all three
 * buttons to onClick, and onStart sizes the window. The negative button calls its listener and
 * closes the dialog. The password-login button calls the positive listener and leaves the dialog
 * open. The positive button only closes it.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lordenia.liveabroad.R;

/**
 * 手机号注册登录异常提示对话框
 */
public final class RegisterErrorDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;// 根视图

    private DialogInterface.OnClickListener negativeListener;// 取消监听

    private DialogInterface.OnClickListener positiveListener;// 密码登录监听

    private String tag = "FragmentDialogRegisterError";

    /**
     * 显示对话框
     *
     * @param manager
     * @param negativeListener
     * @param positiveListener
     */
    public void showDialog(FragmentManager manager, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        // show can throw if the activity is already gone. The exception is logged and nothing is
        // shown, but the listeners stay stored.
        try {
            show(manager, this.tag);
        } catch (Exception e) {
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                this.dismiss();
                break;
            case R.id.negativeButton:
                // Listeners receive a null dialog and which = 0, so they must not rely on either
                // argument. showDialog must have set them, or this throws NullPointerException.
                this.negativeListener.onClick(null, 0);
                this.dismiss();
                break;
            case R.id.pwdButton: // 密码登录
                // Unlike the negative case, the dialog is not dismissed here and stays open after
                // the listener returns.
                this.positiveListener.onClick(null, 0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflner, ViewGroup container, Bundle savedInstanceState) {
        // 去掉title的样式
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.rootView = inflner.inflate(R.layout.fragment_register_error, container);
        this.rootView.findViewById(R.id.negativeButton).setOnClickListener(this);
        this.rootView.findViewById(R.id.positiveButton).setOnClickListener(this);
        this.rootView.findViewById(R.id.pwdButton).setOnClickListener(this); // 密码登录
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // 设置dialog的长宽
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The metrics come from the host activity's default display, so this needs the
            // fragment to be attached to an activity.
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // dialog设置宽度
            int width = (int) (metrics.widthPixels * 0.78);
            // The width is 78 percent of the screen: for example, a 1080-pixel-wide screen gives
            // (int)(1080 * 0.78) = 842 pixels. The height wraps the content.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
