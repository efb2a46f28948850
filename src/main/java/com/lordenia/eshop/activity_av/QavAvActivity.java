/*
 * Full-screen, portrait, always-on host that puts AvFragment into R.id.mLayer1 and shows
 * ContainFragment through its own show call, both reading one shared argument bundle built from
 * the launching intent. The public methods forward a handler message, chat items and av items to
 * AvFragment. exitWithConfirm decides between leaving and asking for a second press, using
 * quitTimeLimit and a stored preference. Only results with RESULT_OK are passed on to
 * ContainFragment.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.autolayout.AutoLayoutConfig;
import com.lordenia.eshop.autolayout.AutoLayoutInflater;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.qav.AvFragment;
import com.lordenia.eshop.qav.ContainFragment;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 里面有两个fragment [AvFragment] 和 [ContainFragment].
 */

public class QavAvActivity extends AutoLayoutInflater {

    /**
     * Both fragments are created in onCreate, so the forwarding methods rely on onCreate having
     * run.
     */
    private AvFragment avFragment;
    private ContainFragment containFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕长亮，不锁屏

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window flags are set before setContentView so the layout is created full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        AutoLayoutConfig.getInstance().init(this, true, true);

        setContentView(R.layout.qav_avactivity);

        avFragment = new AvFragment();
        containFragment = new ContainFragment();

        Bundle arg = new Bundle();
        // If the intent has no "data" extra, list is null and null is stored in the bundle.
        List<QavAvItem> list = (ArrayList<QavAvItem>) getIntent().getSerializableExtra("data");
        arg.putSerializable("data", (ArrayList<QavAvItem>) list);
        // position defaults to 0 and pageindex to -1 when the intent omits them.
        arg.putInt("position", getIntent().getIntExtra("position", 0));
        arg.putInt("pageindex", getIntent().getIntExtra("pageindex", -1));
        avFragment.setArguments(arg);
        // Both fragments get the same Bundle instance, so they start from identical arguments.
        containFragment.setArguments(arg);

        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.mLayer1, avFragment).commitAllowingStateLoss();

        containFragment.show(getSupportFragmentManager(), "ContainFragment");

        // The Handler is created on the main thread, so the runnable, which receives this
        // activity, runs there once after 3000 ms.
        new Handler().postDelayed(new QavAvDelayedRunnable(this), 3000);

    }

    public final void notifyFragment() {
        // Message 1 is sent through AvFragment's own handler, so it is processed later on that
        // handler's thread.
        avFragment.getHandler().sendEmptyMessage(1);
    }

    public final void sendChatItem(ChatListItem chatListItem) {
        avFragment.receiveChatItem(chatListItem);
    }

    public final void sendAvItem(QavAvItem qavAvItem) {
        avFragment.receiveAvItem(qavAvItem);
    }

    final void setAvFragmentVisible(boolean visible) {
        // getView is null before the fragment's view exists or after it is destroyed, so the call
        // is skipped then.
        if (avFragment.getView() != null) {
            avFragment.getView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void exitWithConfirm() {
        new StringBuilder().append("quitTimeLimit = ").append(quitTimeLimit).append(", KEY_ISFIRST_QAV_QUIT = ").append(CryptoUtil.getBoolean(this, "key_isfirst_qav_quit", true));
        // Leaves when quitTimeLimit is true or the stored flag is already false; otherwise it
        // stores false and asks for another press. On first use the flag defaults to true, so the
        // first call warns and the next one exits; because the flag persists, later sessions exit
        // on the first call.
        if (quitTimeLimit || !CryptoUtil.getBoolean(this, "key_isfirst_qav_quit", true)) {
            containFragment.close();
            finish();
        } else {
            CryptoUtil.putBoolean(this, "key_isfirst_qav_quit", false);
            showMessage(getString(R.string.press_exit_again));
        }
    }

    /**
     * Package-private and false until something sets it; exitWithConfirm reads it.
     */
    boolean quitTimeLimit = false; //3000后 完全退出


    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK go only to the superclass and never reach ContainFragment.
        if (resultCode == RESULT_OK) {
            containFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
