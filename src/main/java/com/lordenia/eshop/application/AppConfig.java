/*
 * The single instance is created with the class, so getInstance never returns null and needs no
 * locking.
 */
package com.lordenia.eshop.application;

/**
 * 应用运行状态：启动页打开时设置应用类型；进程被回收重建后为 0，界面据此回到启动页。
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private int appType = 0;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /** 0 表示本进程还没有经过启动页 */
    public int getStartState() {
        return appType;
    }
}
