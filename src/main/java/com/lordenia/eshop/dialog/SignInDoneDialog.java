/*
 * Dialog fragment that shows a sign-in reward. showDialog stores a reward type, an amount, an
 * image URL and a content text, then shows the fragment. onCreateView chooses the views to show
 * from the type and sets the texts, and onStart sizes the window to 80 percent of the screen
 * width. Types 1, 2 and 5 show an icon with "+amount". Any other type hides that row and loads the
 * image URL into a circular image instead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

/**
 * <p>
 *
 * 签到成功
 */
public final class SignInDoneDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;// 根视图

    private String tag = "FragmentDialogSginDone";

    /**
     * type selects the reward display; amount is shown only for types 1, 2 and 5.
     */
    private int type, amount;
    /**
     * imageUrl is used only for types other than 1, 2 and 5, while content is shown for every
     * type.
     */
    private String imageUrl, content;
    private CircleImageView circleImage;
    private LinearLayout typeLayout;
    private ImageView iconView;
    private TextView numText, contentText;
    private Button confirmButton;

    /**
     * 显示对话框
     *
     * @param manager
     *
     */
    public void showDialog(Context context, FragmentManager manager, int type, int amount, String imageUrl, String content) {
        this.type = type;
        this.amount = amount;
        this.imageUrl = imageUrl;
        this.content = content;
        try {
            // Exceptions from show, such as after the activity is destroyed, are logged and the
            // dialog is not shown.
            show(manager, this.tag);
        } catch (Exception e) {
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm: // 确定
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
        this.rootView = inflner.inflate(R.layout.fragment_dialog_sgin_done, container);
        circleImage = (CircleImageView) rootView.findViewById(R.id.circle_img);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ll_type2);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        numText = (TextView) rootView.findViewById(R.id.tv_num);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        confirmButton = (Button) rootView.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        // The three numbered types differ only in the icon resource. Each one hides the circle
        // image with INVISIBLE, so the image still keeps its space in the layout. For example,
        // type 2 with amount 10 shows the level icon and "+10".
        if (type == 1) { // 金币
            typeLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.sign_coin_icon);
            numText.setText("+" + amount);
        } else if (type == 2) { // 升级经验
            typeLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.sign_lev_icon);
            numText.setText("+" + amount);
        } else if(type == 5){ // 送金豆
            typeLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.INVISIBLE);
            iconView.setImageResource(R.drawable.sign_lev_dou);
            numText.setText("+" + amount);
        } else {
            // Any other type, for example 0 or 3, hides the icon row the same way and loads
            // imageUrl into the circle image through ImageLoader2.
            typeLayout.setVisibility(View.INVISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getContext(), circleImage, imageUrl);
        }
        // Set after the branches, so every type shows the same caption text.
        contentText.setText(content);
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
            // For example, a 720-pixel-wide screen gives (int)(720 * 0.8) = 576 pixels, and the
            // height wraps the content.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
