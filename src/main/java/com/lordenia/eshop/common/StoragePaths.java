/*
 * Derives the app's storage directories by joining fixed subfolder names under AppStatus.appMode
 * with the platform file separator.
 */
package com.lordenia.eshop.common;

import com.lordenia.eshop.application.AppStatus;

import java.io.File;

public final class StoragePaths {
    public final static String ROOT_DIR = AppStatus.appMode;
    public final static String IMAGE_DIR = ROOT_DIR + File.separator + "image";
    public final static String APK_DIR = ROOT_DIR + File.separator + "apk";
    public final static String ERROR_REPORT_DIR = ROOT_DIR + File.separator + "ErrorReport";

}
