/*
 * Receives install attribution callbacks from the AppsFlyer SDK for the main screen. Only
 * onInstallConversionDataLoaded has a body, which walks each attribute name and value in the
 * conversion map. The failure and app-open callbacks are empty.
 */
package com.lordenia.eshop.activity;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * AppsFlyer 安装归因回调，只记录归因数据
 */
final class AppsFlyerCallback implements AppsFlyerConversionListener {
    AppsFlyerCallback(MainActivity mainActivity) {
    }

    @Override
    public final void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        // conversionData must not be null, because its key set is iterated directly.
        for (String attrName : conversionData.keySet()) {
            new StringBuilder("attribute: ").append(attrName).append(" = ")
                    .append(conversionData.get(attrName));
        }
    }

    @Override
    public final void onInstallConversionFailure(String errorMessage) {
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> conversionData) {
    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
    }
}
