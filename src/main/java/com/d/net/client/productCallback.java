package com.d.net.client;

/**
 * 连接上挂的业务回调的标记类型，关闭时清空（见 CloseThread）
 */
interface productCallback {
}
