/*
 * SDK value callback whose error and success handlers both do nothing, so the result is dropped.
 */
package com.lordenia.eshop.imtencent;

import com.tencent.TIMValueCallBack;

final class NoopValueCallback implements TIMValueCallBack {
	NoopValueCallback(CallActivity activity) {

	}

	public final void onError(int code, String desc) {
	}

	public final void onSuccess(Object obj) {
	}
}
