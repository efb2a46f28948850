/*
 * Discards every message passed to log; nothing is printed or stored.
 */
package com.lordenia.eshop.autolayout;

public final class DebugLog {
    private static boolean debugEnabled = false;

    // 日志输出已关闭,消息直接丢弃
    public static void log(String str) {
    }
}
