package com.d.net.client;

/**
 * 连接就绪回调的标记类型（主播端不需要，见 NoOpReadyCallback）
 */
interface ReadyCallback {
}
