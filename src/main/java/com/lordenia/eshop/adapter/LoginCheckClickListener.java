/*
 * Handles a click on a button in the comment list popup. It always dismisses the adapter's popup
 * first. Without a logged-in user it then starts the login alert screen for a result with request
 * code 1; otherwise it only shows a toast with the button's label.
 */
package com.lordenia.eshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;

final class LoginCheckClickListener implements View.OnClickListener {
    private TZCommentListAdapter commentAdapter;
    private Button button;

    LoginCheckClickListener(TZCommentListAdapter adapter, Button button) {
        this.commentAdapter = adapter;//---匿名类中获取外部类的成员变量
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        this.commentAdapter.popupWindow.dismiss();
        if (AppStatus.user == null) {
            Intent intent = new Intent(this.commentAdapter.context, AlertDialog.class);
            intent.putExtra("msg", "您还没有登录哟");
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("buttonLeft", "继续逛逛");
            intent.putExtra("buttonRight", "这就登录");
            ((Activity) this.commentAdapter.context).startActivityForResult(intent, 1);
            return;
        }
        // The label is read at click time, so a label changed after construction is the one shown.
        CommonUtils.showToast(this.button.getText().toString(), Toast.LENGTH_SHORT);
    }
}
