/*
 * Dialog fragment that shows the result of a grab. showDialog stores whether it succeeded and how
 * many coins were won, then shows the fragment, and onCreateView picks the success or failure
 * layout from that flag. It also acts as the OKhttpView for an OkHttpPresenter that it creates
 * with the activity and detaches in onDestroy. An error reported through okGoError shows a toast.
 * The confirm view is the only listener this class registers, and a click on it dismisses the
 * dialog.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>
 *
 * 红包雨抢到结果
 */
public final class RobRainDialog extends DialogFragment implements View.OnClickListener,OKhttpView {

    private View rootView;// 根视图

    private String tag = "FragmentDialogRobRain";

    private OkHttpPresenter presenter;
    private RelativeLayout successLayout, failLayout;
    private TextView confirmView, coinText;

    private boolean success;
    private int coin;

    /**
     * 显示对话框
     *
     * @param manager
     *
     */
    public void showDialog(FragmentManager manager,boolean success,int coin) {
        this.success = success;
        this.coin = coin;
        // Any exception from show, for example when the activity is gone, is swallowed without
        // logging, so the dialog simply does not appear.
        try {
            show(manager, this.tag);
        } catch (Exception e) { }
    }

    @Override
    public void okGoError(int errorCode, String message, int requestCode) {
        // A message from the caller is shown as is; a null or empty one falls back to the
        // service_error_tip string.
        if(!TextUtils.isEmpty(message)){
            CommonUtils.showToast(message,Toast.LENGTH_SHORT);
        }else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int requestCode, Object resObject) {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: // 确定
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
        this.rootView = inflner.inflate(R.layout.fragment_dialog_rob_rain, container);
        // A new presenter is created each time the view is built; onDestroy detaches it.
        presenter=new OkHttpPresenter(getActivity(),this);
        successLayout = (RelativeLayout) rootView.findViewById(R.id.rob_success);
        failLayout = (RelativeLayout) rootView.findViewById(R.id.rob_fail);
        coinText = (TextView) rootView.findViewById(R.id.tv_coin);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        // success decides which of the two layouts is visible. The other layout is set to GONE, so
        // it takes no space.
        if(success){
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        }else {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);

        }
        // The coin text is set whichever layout is shown; for example, coin 50 displays as "+50".
        coinText.setText("+"+coin);

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            // detachView is called only if onCreateView created the presenter; otherwise presenter
            // is still null.
            presenter.detachView();
        }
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
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Unlike the other dialogs in this package, both the width and the height wrap the
            // content instead of taking a share of the screen width.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
