/*
 * Tencent IM user-status listener for MainActivity that handles two ways of losing the session: a
 * forced offline and an expired user signature. Each ends any open CallActivity call and shows a
 * NotifyDialog with false as the cancelable flag. The dialog's button runs the shared
 * ForceOfflineDialogClickListener.logOut. The forced-offline path calls CallEventListener.logout
 * right away, while the expired path relies on logOut to call it.
 */
package com.lordenia.eshop.activity;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.imtencent.CallActivity;
import com.lordenia.eshop.imtencent.CallEventListener;
import com.lordenia.liveabroad.R;
import com.tencent.TIMUserStatusListener;

/**
 * im - 监听用户状态类
 */
final class MainUserStatusListener implements TIMUserStatusListener {
    private MainActivity activity;

    MainUserStatusListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onForceOffline() {
        //被其他终端踢下线
        CallEventListener.logout();
        // A call is ended only when AppStatus has a CallActivity registered.
        if (AppStatus.findActivity("CallActivity") != null) {
            (((CallActivity) AppStatus.findActivity("CallActivity"))).finishCall();
        }
        NotifyDialog notifyDialog = new NotifyDialog();
        // Both buttons lead to the same logOut, so whichever dialog is shown ends in the login
        // screen once the user taps it.
        notifyDialog.showWithCancelable(activity.getString(R.string.tips),
                activity.getString(R.string.other_device_login), activity.getString(R.string.get),
                false, activity.getSupportFragmentManager(), new ForceOfflineDialogClickListener(this));
    }

    @Override
    public final void onUserSigExpired() {
        //票据过期，需要重新登录
        if (AppStatus.findActivity("CallActivity") != null) {
            (((CallActivity) AppStatus.findActivity("CallActivity"))).finishCall();
        }
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showWithCancelable(activity.getString(R.string.tips),
                activity.getString(R.string.login_overdue), activity.getString(R.string.get),
                false, activity.getSupportFragmentManager(), new UserSigExpiredDialogClickListener(this));
    }
}
