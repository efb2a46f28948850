package com.d.net.client;

/**
 * 重连回调的标记类型（主播端由 ClientCallback.onRetryNeeded 处理重连，见 NoOpRetryCallback）
 */
interface RetryCallback {
}
