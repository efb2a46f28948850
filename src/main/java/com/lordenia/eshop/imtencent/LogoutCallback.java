package com.lordenia.eshop.imtencent;

import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * Result of the live SDK logout of CallEventListener.logout; nothing follows either way.
 */
final class LogoutCallback implements ILiveCallBack {

    @Override
    public final void onSuccess(Object data) {
    }

    @Override
    public final void onError(String module, int errCode, String errMsg) {
        Log.e("CallEventListener", "logout failed: " + module + " " + errCode + " " + errMsg);
    }
}
