/*
 * Dialog fragment for daily sign-in that shows seven day cells, marks how many days are already
 * signed, and offers sign and close buttons. showDialog stores the day list, the signed count and
 * a Sginview callback before showing the fragment. onCreateView binds each SginGridView to the
 * list entry at the same index. A click on the sign button dismisses the dialog and then calls the
 * callback.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lordenia.eshop.common.view.SginGridView;
import com.lordenia.eshop.entity.SginBean.SginBeanInfo;
import com.lordenia.eshop.presenters.viewinface.Sginview;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * <p>
 *
 * 签到
 */
public final class SignInDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;// 根视图

    private String tag = "FragmentDialogSgin";

    private ImageView closeButton;
    private Button signButton;
    private Sginview listener;
    /**
     * Must hold at least seven entries, because onCreateView reads indexes 0 to 6 and get throws
     * IndexOutOfBoundsException for a shorter list.
     */
    private ArrayList<SginBeanInfo> signList;
    /**
     * The number of leading cells drawn as signed: seven or more marks every cell, and zero or
     * less marks none.
     */
    private int signedDays;


    /**
     * 显示对话框
     *
     * @param manager
     *
     */
    public void showDialog(Context context, FragmentManager manager, ArrayList<SginBeanInfo> signList, int sgined, Sginview sginListener) {
        this.signList = signList;
        this.listener = sginListener;
        this.signedDays = sgined;
        try {
            // If show fails, for example after the activity is destroyed, the error is logged and
            // nothing is shown.
            show(manager, this.tag);
        } catch (Exception e) { 
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sgin: // 签到
                // The dialog is dismissed before the callback runs. showDialog must have set the
                // listener, or the call throws NullPointerException.
                this.dismiss();
                this.listener.onSginListener();
                break;
            case R.id.iv_close: // 关闭
                this.dismiss();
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
        this.rootView = inflner.inflate(R.layout.fragment_dialog_sgin, container);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        signButton = (Button) rootView.findViewById(R.id.bt_sgin);
        // The seven cells are collected in id order sgin1 to sgin7, so index i pairs with signList
        // entry i.
        ArrayList<SginGridView> girdViewList = new ArrayList<SginGridView>();
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin1));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin2));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin3));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin4));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin5));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin6));
        girdViewList.add((SginGridView) rootView.findViewById(R.id.sgin7));
        for (int i = 0; i < girdViewList.size(); i++) {
            SginBeanInfo info = signList.get(i);
            SginGridView gridView = girdViewList.get(i);
            boolean bool = false;
            // For example, signedDays = 3 marks cells 0, 1 and 2 as signed and leaves cells 3 to 6
            // unsigned.
            if(i < signedDays) bool = true;
            gridView.bind(info.getSign_day(), info.getSign_img(), info.getSign_name(), bool);
        }
        closeButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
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
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // dialog设置宽度
            int width = (int) (metrics.widthPixels * 0.8);
            // The width is 80 percent of the screen: a 1080-pixel-wide screen gives (int)(1080 *
            // 0.8) = 864 pixels. The height wraps the content.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
