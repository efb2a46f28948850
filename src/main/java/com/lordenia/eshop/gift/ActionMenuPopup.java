/*
 * Builds a full-width popup menu at the bottom of the screen. The menuType argument chooses its
 * layout and options: 1 is the post menu, 2 and 4 are share panels and 3 is the list of report
 * reasons. Every option reports to the one caller-supplied listener, which tells them apart by
 * view id. The constructor also shows the popup, fading in the separate showView it is given. When
 * the popup is dismissed, MenuDismissListener, MenuAnimationListener and MenuHideRunnable fade
 * that view out and set it GONE, reaching it through the shared contentView field.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;

public final class ActionMenuPopup extends PopupWindow {
    private LayoutInflater inflater;
    private View menuView;
    private View anchorView;
    /**
     * Package-private so MenuDismissListener and MenuHideRunnable can fade and hide it. It must
     * not be null, because showWithFade and the dismiss chain use it directly.
     */
    View contentView;

    /**
     * 弹出底部选择按钮窗口
     * @param context 当前 Context
     * @param menuType 1-帖子详细页面 2-分享窗口 3-举报原因 4-直播分享窗口
     * @param postId 帖子作者id
     * @param l 点击监听器
     */
    public ActionMenuPopup(Context context, int menuType, 
            int postId, View.OnClickListener l, View anchor, View showView) 
    {
        super(context);
        anchorView = anchor;
        contentView = showView;
        inflater = LayoutInflater.from(context);
        
        // A menuType outside 1 to 4 matches no case, so menuView stays null and is passed to
        // setContentView as it is.
        switch (menuType)
        {
        case 1:
            menuView = inflater.inflate(R.layout.popview_tz_detail_setorder, null);
            Button deleteBtn = (Button) menuView.findViewById(R.id.delete_btn);
            // With no logged-in user the id falls back to 0, so a postId of 0 also counts as the
            // user's own post and gets the R.string.del label.
            int myUserId = AppStatus.user == null ? 0 : AppStatus.user.getUser_id();
            if (postId == myUserId)
            {
                // 我的帖子
                deleteBtn.setText(R.string.del);  
            }
            else
            {
                // 其它人的帖子显示举报
                deleteBtn.setText(R.string.jubao);
            }

            Button shareBtn = (Button) menuView.findViewById(R.id.share_btn);
            Button cancelBtn = (Button) menuView.findViewById(R.id.cancel_btn);

            // With a null listener the buttons are still shown but do nothing; the popup can then
            // only be closed by touching outside it or pressing back.
            if (l != null)
            {
                deleteBtn.setOnClickListener(l);
                shareBtn.setOnClickListener(l);
                cancelBtn.setOnClickListener(l);
            }
            break;
        case 2:
            menuView = inflater.inflate(R.layout.cutom_share_view, null);
            
            LinearLayout shareWeixin = (LinearLayout)menuView.findViewById(R.id.weixin_layout);
            LinearLayout shareWeixinFriend = (LinearLayout)menuView.findViewById(R.id.pengyouquan_layout);
            LinearLayout shareQQzone = (LinearLayout)menuView.findViewById(R.id.qqzone_layout);
            LinearLayout shareQQ = (LinearLayout)menuView.findViewById(R.id.qq_layout);
            TextView cancelShare = (TextView) menuView.findViewById(R.id.cancel_share);

            if (l != null)
            {
                shareWeixin.setOnClickListener(l);
                shareWeixinFriend.setOnClickListener(l);
                shareQQzone.setOnClickListener(l);
                shareQQ.setOnClickListener(l);
                cancelShare.setOnClickListener(l);
            }
            break;
        case 3:
            menuView = inflater.inflate(R.layout.popview_tz_detail_report_setorder, null);
            Button reportReason1 = (Button) menuView.findViewById(R.id.report_reason_1);
            Button reportReason2 = (Button) menuView.findViewById(R.id.report_reason_2);
            Button reportReason3 = (Button) menuView.findViewById(R.id.report_reason_3);
            Button reportReason4 = (Button) menuView.findViewById(R.id.report_reason_4);
            Button reportReason5 = (Button) menuView.findViewById(R.id.report_reason_5);
            Button cancelReport = (Button) menuView.findViewById(R.id.cancel_report_btn);

            if (l != null)
            {
                reportReason1.setOnClickListener(l);
                reportReason2.setOnClickListener(l);
                reportReason3.setOnClickListener(l);
                reportReason4.setOnClickListener(l);
                reportReason5.setOnClickListener(l);
                cancelReport.setOnClickListener(l);
            }
            break;
        case 4:
            menuView = inflater.inflate(R.layout.cutom_share_view_qav, null);
            
            LinearLayout shareWeixin2 = (LinearLayout)menuView.findViewById(R.id.weixin_layout);
            LinearLayout shareWeixinFriend2 = (LinearLayout)menuView.findViewById(R.id.pengyouquan_layout);
            LinearLayout shareQQzone2 = (LinearLayout)menuView.findViewById(R.id.qqzone_layout);
            LinearLayout shareQQ2 = (LinearLayout)menuView.findViewById(R.id.qq_layout);
            TextView cancelShare2 = (TextView) menuView.findViewById(R.id.cancel_share);
            
            // For example, a reward gold of 0 hides the tip view. Its text is still formatted and
            // set below, so making the view visible later shows current values.
            if (AppStatus.customConfig.getRewardGold() <= 0)
                cancelShare2.setVisibility(View.GONE);            

            // The live_share_tip format gets the reward gold first and the reward count second, in
            // that order.
            String shareInfo = String.format(context.getString(R.string.live_share_tip), 
                    AppStatus.customConfig.getRewardGold(), AppStatus.customConfig.getRewardCount());
            cancelShare2.setText(shareInfo);
            
            // In this case only the four share targets get the listener; the tip view only
            // displays text.
            if (l != null)
            {
                shareWeixin2.setOnClickListener(l);
                shareWeixinFriend2.setOnClickListener(l);
                shareQQzone2.setOnClickListener(l);
                shareQQ2.setOnClickListener(l);
            }
            break;
        }
        
        setContentView(menuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable to close on outside touches. Together with
        // setFocusable(true), this also lets the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Constructing the popup shows it, so callers only create it. showWithFade is public so
        // the popup can be shown again after a dismissal.
        showWithFade();
        
        setOnDismissListener(new MenuDismissListener(this));
    }

    /**
     * Makes contentView visible first, because the dismiss chain leaves it GONE. It then fades it
     * in from alpha 0 to 1 over 400 ms and places the popup at the bottom of the anchor's window
     * with no offset.
     */
    public final void showWithFade() {
        contentView.setVisibility(View.VISIBLE);
        AlphaAnimation fadeInAni = new AlphaAnimation(0f, 1f);
        fadeInAni.setDuration(400);
        contentView.startAnimation(fadeInAni);
        
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
