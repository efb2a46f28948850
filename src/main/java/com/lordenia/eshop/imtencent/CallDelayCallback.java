/*
 * Value callback for CallDelayActivity whose constructor, onError and onSuccess are all empty, so
 * neither an error code nor a result is acted on.
 */
package com.lordenia.eshop.imtencent;

import com.tencent.TIMValueCallBack;

final class CallDelayCallback implements TIMValueCallBack {

	CallDelayCallback(CallDelayActivity activity) {

	}

	@Override
	public final void onError(int code, String desc) {
		
	}

	@Override
	public final void onSuccess(Object obj) {

	}
}
