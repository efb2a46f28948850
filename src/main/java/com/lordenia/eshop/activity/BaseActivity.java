/*
 * Base screen shared by every activity that extends it. It shows toasts and confirm dialogs, sends
 * the app to the start screen when the start state is 0, tints the status bar, and keeps the
 * app-wide activity registry and analytics in step with the lifecycle. Each instance registers
 * itself in AppStatus on creation. On destruction it removes itself and cancels the network
 * requests tagged with it. Umeng page and session tracking starts in onResume and ends in onPause,
 * so the two calls stay paired for each visit.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import anet.channel.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends TakePhotoFragmentActivity {

    /**
     * All the toast helpers end here with a short duration, and because they are static they need
     * no activity instance.
     */
    public static void showToast(String message) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    protected static void showMessage(String message) {
        showToast(message);
    }

    protected static void showTip(String message) {
        showToast(message);
    }

    protected static void showErrorMessage(String message) {
        showToast(message);
    }

    protected final void showConfirmDialog(String content) {
        showConfirmDialog("", content, true);
    }

    /**
     * The dialog uses the R.string.get text as its button label and a click listener built for
     * this activity. isCancel is passed on as the cancelable flag.
     */
    protected final void showConfirmDialog(String str, String content,
                                           boolean isCancel) {
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showWithCancelable(str, content, getString(R.string.get), isCancel,
                getSupportFragmentManager(), new ConfirmDialogEmptyClickListener(this));
    }


    /** Whether the tinted status bar is laid over the screen; full-screen video screens turn it off. */
    protected boolean isActionBarEnabled() {
        return true;
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden on every finish, including finishes called by subclasses
        // through super.
        CommonUtils.hideSoftKeyboard(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start state of 0 launches StartActivity in a new, cleared task, which replaces the
        // task's existing screens. The rest of this onCreate still runs.
        if (AppConfig.getInstance().getStartState() == 0) {
            Intent startIntent = new Intent(this, StartActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startIntent);
        }
        // Translucent status needs API 19 (KITKAT) or newer, and subclasses can opt out through
        // isActionBarEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isActionBarEnabled()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintResource(R.color.black);
            // 内容放在状态栏下面
            findViewById(android.R.id.content).setPadding(0, tintManager.getConfig().getStatusBarHeight(), 0, 0);
        }
        // This registration is paired with removeActivity in onDestroy.
        AppStatus.addActivity(this);
        // app 启动友盟
        PushAgent.getInstance(Utils.context).onAppStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatus.removeActivity(this);
        // OkGo requests tagged with this activity are cancelled so that their callbacks do not
        // reach a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the class name, so each subclass is tracked as its own page.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved.
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
