// Stands in for com.tencent.ilivesdk.core.ILiveLoginManager of Tencent's iLive SDK (not served by
// Maven Central): logs the in-process IM replacement (com.tencent.TIMManager) in and out.
package com.tencent.ilivesdk.core;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack cb) {
        TIMManager.getInstance().login(id, sig, result(cb));
    }

    public void iLiveLogout(ILiveCallBack cb) {
        TIMManager.getInstance().logout(result(cb));
    }

    public String getMyUserId() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static TIMCallBack result(final ILiveCallBack cb) {
        return new TIMCallBack() {
            public void onError(int code, String desc) {
                if (cb != null) cb.onError("IMSDK", code, desc);
            }

            public void onSuccess() {
                if (cb != null) cb.onSuccess(0);
            }
        };
    }
}
