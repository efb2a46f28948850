/*
 * Builds a dialog fragment's content in code: a title, a message chosen by the current user's
 * verification status, and a button whose clicks go to QavApplyClickListener. Callers use
 * show(context, manager), which logs instead of throwing when showing fails.
 */
package com.lordenia.eshop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

/**
 * 实名认证提示对话框：未认证的用户进入视频匹配前显示，按钮跳转认证页面（审核中时只提示）
 */
public final class QavApplyFragment extends DialogFragment {

    /**
     * Used both as the fragment tag and as the log tag.
     */
    private String tag = "FragmentDialogQavApply";

    /**
     * 显示对话框
     */
    public void show(Context context, FragmentManager manager) {
        // show can throw, for example IllegalStateException once the activity has saved its state;
        // the exception is logged and no dialog appears.
        try {
            show(manager, this.tag);
        } catch (Exception e) {
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉title的样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getActivity();
        // 16dp in pixels, used for the outer padding and the space above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(context);
        titleText.setText(R.string.identify_real_name);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        rootView.addView(titleText);

        // 认证状态：1 审核中，2 认证失败，其它为未认证
        int status = AppStatus.user != null ? AppStatus.user.getVerify_status() : 0;
        TextView contentText = new TextView(context);
        // Status 1 and 2 pick their own text; any other value, including 0 when no user is logged
        // in, gets the general tip.
        contentText.setText(status == 1 ? R.string.identifing_real_name : status == 2 ? R.string.identify_failed : R.string.qav_apply_tip);
        // Only status 1 gets the verifing colour.
        contentText.setTextColor(context.getResources().getColor(status == 1 ? R.color.verifing : R.color.verifyet));
        contentText.setGravity(Gravity.CENTER);
        contentText.setPadding(0, padding, 0, padding);
        rootView.addView(contentText);

        Button applyButton = new Button(context);
        // Only status 1 changes the label; the same listener is attached either way.
        applyButton.setText(status == 1 ? R.string.identifing : R.string.qav_apply_go);
        applyButton.setOnClickListener(new QavApplyClickListener(this));
        rootView.addView(applyButton);
        return rootView;
    }
}
