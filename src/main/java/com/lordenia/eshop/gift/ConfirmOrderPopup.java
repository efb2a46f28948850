/*
 * Builds a full-width bottom popup with three buttons and shows it at once, sending every click to
 * one caller-supplied listener keyed by view id. As in ActionMenuPopup, showing fades in the
 * separate showView held in contentView. On dismissal, ConfirmDismissListener,
 * DismissAnimationListener and HideViewRunnable fade that view out over 500 ms and then set it
 * GONE.
 */
package com.lordenia.eshop.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordenia.liveabroad.R;

public final class ConfirmOrderPopup extends PopupWindow
{
    private View anchorView;
    View contentView;

    public ConfirmOrderPopup(Context context, View.OnClickListener l, View anchor, View showView)
    {
        super(context);
        anchorView = anchor;
        contentView = showView;
        
        // This local shadows the field: the inflated layout becomes the popup's content, while the
        // field keeps showView for the fade.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_setorder_confirm, null);
        Button btnTip = (Button) contentView.findViewById(R.id.btn_tip);
        Button btnTakePhoto = (Button) contentView.findViewById(R.id.btn_sure);
        Button btnPickPhoto = (Button) contentView.findViewById(R.id.btn_cancel);
        // setTextSize(18) is read in sp, so the tip text scales with the user's font-size setting.
        btnTip.setTextColor(context.getResources().getColor(R.color.red));
        btnTip.setTextSize(18);
        btnTip.setClickable(true);

        // btn_tip takes a photo and btn_sure picks one from the album (QavApplyActivity, QavCreateActivity)
        btnTip.setText(R.string.person_takephoto);
        // btn_cancel keeps the text from its layout.
        btnTakePhoto.setText(R.string.person_photobyalbum);

        if (l != null)
        {
            btnTakePhoto.setOnClickListener(l);
            btnTip.setOnClickListener(l);
            btnPickPhoto.setOnClickListener(l);
        }

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        showWithFade();
        setOnDismissListener(new ConfirmDismissListener(this));
    }

    public final void showWithFade()
    {
        contentView.setVisibility(View.VISIBLE);
        AlphaAnimation fadeInAni = new AlphaAnimation(0f, 1f);
        fadeInAni.setDuration(400);
        contentView.startAnimation(fadeInAni);

        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
