/*
 * Dialog click handler that signs the user out: any button press runs logOut.
 * UserSigExpiredDialogClickListener reuses logOut as well.
 */
package com.lordenia.eshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.imtencent.CallEventListener;

final class ForceOfflineDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The constructor ignores its argument and keeps no state.
     */
    ForceOfflineDialogClickListener(MainUserStatusListener mainUserStatusListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        logOut();
    }

    /** 退出登录（同设置页的退出登录），并打开登录页，返回时刷新"我的"页 */
    static void logOut() {
        CallEventListener.logout();
        AppStatus.user = null;
        // logOut requires a MainActivity registered with AppStatus under this name, because home
        // is used below without a null check.
        MainActivity home = (MainActivity) AppStatus.findActivity("MainActivity");
        AppDatabase db = AppDatabase.getInstance(home.getApplicationContext());
        try {
            // The database is closed in the catch too, so a failure in clearUser does not leave it
            // open.
            db.openWritableDatabase();
            db.clearUser();
            db.closeDatabase();
        } catch (Exception e) {
            db.closeDatabase();
            e.printStackTrace();
        }
        // Sends what=50 with arg1=-1 to MainActivity's tab handler; that handler decides what
        // these values select.
        Handler _handler = home.getTabHandler();
        Message msg = _handler.obtainMessage();
        msg.arg1 = -1;
        msg.what = 50;
        _handler.sendMessage(msg);
        // Request code 300 lets MainActivity recognise the result when the login screen returns.
        home.startActivityForResult(new Intent(home, LoginActivity.class), 300);
    }
}
