/*
 * A reusable full-width bottom popup for publishing. The constructor only builds and configures
 * it. Each showPublish call sets the two titles, binds R.id.iv to the given item and shows the
 * popup. Unlike the other popups here, it fades no separate view and sets no dismiss listener.
 */
package com.lordenia.eshop.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.liveabroad.R;

public final class PengPublishPopup extends PopupWindow
{
    private View anchorView;
    private final View contentView;
    private final TextView titleView;
    private final TextView publishTitleView;
    /**
     * Package-private so PengPublishClickListener can start its activity from it.
     */
    Context context;
    
    public PengPublishPopup(Context context, View anchor)
    {
        super(context);
        anchorView = anchor;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_peng_publish, null);
        titleView = (TextView)contentView.findViewById(R.id.title);
        publishTitleView = (TextView)contentView.findViewById(R.id.publish_title);
        setContentView(contentView);
        
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
    }
    
    public final void showPublish(String text, PengInfoItem item)
    {
        // Null or empty text uses the peng_publish title with the peng_puplish_av line. Text such
        // as "abc" becomes the title itself, paired with peng_repuplish_av.
        if (text != null && text.length() > 0)
        {
            titleView.setText(text);
            publishTitleView.setText(context.getString(R.string.peng_repuplish_av));
        }
        else
        {
            titleView.setText(context.getString(R.string.peng_publish));
            publishTitleView.setText(context.getString(R.string.peng_puplish_av));
        }
        // A new listener replaces the previous one on each call, so a tap publishes the item from
        // the most recent call.
        contentView.findViewById(R.id.iv).setOnClickListener(new PengPublishClickListener(this, item));
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
