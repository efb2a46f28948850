/*
 * Process-wide holder for the WeChat app id. getInstance creates the single instance lazily on
 * first call, with no synchronization. setAppId stores the id and getAppId returns it, or null
 * until it is set.
 */
package com.lordenia.eshop.wxapi.common;

public final class WxPayConfig {

    private static WxPayConfig instance;

    private String appId;

    public static WxPayConfig getInstance() {
        if (null == instance) {
            instance = new WxPayConfig();
        }
        return instance;
    }

    /**
     * 设置appId
     * 
     * @param appId
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取appId
     * 
     * @return
     */
    public final String getAppId() {
        return this.appId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // toString prints three fixed field names, each with the value null; the stored app id is
        // not included.
        sb.append("timeStamp").append(" = ").append((String) null).append(", ");
        sb.append("prepayId").append(" = ").append((String) null).append(", ");
        sb.append("noncestr").append(" = ").append((String) null);
        sb.append("]");
        return sb.toString();
	}
}
