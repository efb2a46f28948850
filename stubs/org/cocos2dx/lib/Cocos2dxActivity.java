// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity as this app uses it: the game layer attached to a
// host screen (getInstance(host)), not an Activity of its own. There is no engine: the layer is an empty
// ResizeLayout the host adds over its views, the lifecycle calls only attach and detach it, and scene changes
// and gift animations show nothing (so no end of an animation is reported to the listener).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.lordenia.eshop.presenters.viewinface.GiftEndView;

public class Cocos2dxActivity {
    private static Cocos2dxActivity instance;
    private final Activity host;
    private ResizeLayout layout;

    private Cocos2dxActivity(Activity host) {
        this.host = host;
    }

    public static synchronized Cocos2dxActivity getInstance(Activity host) {
        if (instance == null || instance.host != host) {
            instance = new Cocos2dxActivity(host);
        }
        Cocos2dxHelper.activity = host;
        return instance;
    }

    public static void changeScene() {
    }

    public void onCreate() {
        getCocosLayout();
    }

    public ResizeLayout getCocosLayout() {
        if (layout == null) {
            layout = new ResizeLayout(host);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /** No animation plays, so none ends: the listener is never called. */
    public void addEndlistener(GiftEndView listener) {
    }

    public void playGiftAnimation(String animationId) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
        synchronized (Cocos2dxActivity.class) {
            if (instance == this) instance = null;
        }
    }
}
