/*
 * Handles Baidu location fixes for the main screen. It stores the coordinates in AppStatus and the
 * city on the activity, and stops the location client after the first non-null fix. It uploads the
 * location only when a user is logged in.
 */
package com.lordenia.eshop.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lordenia.eshop.application.AppStatus;

/**
 * 百度定位回调：记录经纬度和城市，已登录时上报定位信息
 */
final class BdLocationListener implements BDLocationListener {
    private MainActivity activity;

    BdLocationListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        AppStatus.latitude = location.getLatitude();
        AppStatus.longitude = location.getLongitude();
        activity.areaName = location.getCity();
        activity.locationClient.stop();
        if (AppStatus.user != null) {
            activity.uploadLocation();
        }
    }
}
