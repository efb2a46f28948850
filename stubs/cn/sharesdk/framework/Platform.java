// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by Maven Central).
// No sign-in or share service is reached: authorising answers the listener with the account that the
// system properties "sharesdk.<platform name>.<key>" give (keys: userId, userName, userGender, userIcon,
// token, unionid), or with an error when no userId is set; sharing answers complete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once an authorisation of this platform has completed. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        answer(listener, ACTION_SHARE, new HashMap<String, Object>(), null);
    }

    private void signIn(int action) {
        String prefix = "sharesdk." + name + ".";
        if (System.getProperty(prefix + "userId") == null) {
            answer(listener, action, null, new IllegalStateException("no " + name + " account set"));
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        for (String key : new String[]{"userId", "userName", "userGender", "userIcon", "token", "unionid"}) {
            String value = System.getProperty(prefix + key);
            if (value != null) {
                db.put(key, value);
                res.put(key, value);
            }
        }
        answer(listener, action, res, null);
    }

    /** Answers on the main thread, after the call returns, as the service would. */
    private void answer(final PlatformActionListener l, final int action, final HashMap<String, Object> res,
                        final Throwable error) {
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onError(Platform.this, action, error);
                } else {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        private String text, imageUrl, url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
