/*
 * Static helpers shared across the app: measuring text in half-width units, converting dp to px,
 * formatting and parsing dates and relative times, controlling the soft keyboard and clipboard,
 * showing toasts, running countdown buttons, looking up package and version data, hashing, and
 * simple file operations. Two pieces of state are shared between calls: a per-pattern formatter
 * cache read by parseDate, and a single reused Toast. Relative-time labels and toasts read
 * resources and context from the AppStatus singleton, so the application object must exist before
 * they are called.
 */
package com.lordenia.eshop.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.helper.CountDownButtonHelper;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 一些常用的处理函数
 */
public final class CommonUtils {


    static {   //创建网络状态接收器（未注册）
        new NetworkReceiver();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }

    /**
     * 计算文字的长度，数字和英文字母按半个字符计算
     *
     * @param text 文字
     * @return 长度
     */
    public static float getTextWidth(String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        float textWidth = 0;
        // ASCII digits and letters count 0.5, and everything else counts 1, including letters of
        // other scripts, punctuation and spaces. For example, "ab中" gives 0.5 + 0.5 + 1 = 2.0.
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);

            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
                    || (c >= 'A' && c <= 'Z')) {
                textWidth += (0.5);
            } else if (Character.isLetter(c)) {
                textWidth++;
            } else {

                textWidth++;
            }
        }
        return textWidth;
    }

    /**
     * 将dp转化为px
     *
     * @param c
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context c, float dpValue) {
        //获取当前手机的像素密度
        final float scale = c.getResources().getDisplayMetrics().density;
        //dp 转 px
        int oneValue = (int) (dpValue * scale + 0.5f);
        // oneValue is rounded half up by adding 0.5f before the int cast. For example, 10dp at
        // density 2.75 gives (int)(27.5 + 0.5) = 28.
        return oneValue;
    }

    /**
     * 根据context上下文获取全局app对象
     *
     * @param c 上下文
     * @return 全局app对象，获取失败时为null
     */
    public static AppStatus getAppStatus(Context c) {
        // Stays null when the application object is not an AppStatus. The cast failure is caught
        // and logged.
        AppStatus myApp = null;
        try {
            myApp = (AppStatus) c.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myApp;
    }

    /**
     * 获取当前时间，可以用于日志的标记
     *
     * @return 当前时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String getCurrentDateTime() {
        Date curDate = new Date();
        // A new formatter is made on each call and uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }

    /**
     * 格式化时间为几小时前
     *
     * @param timestamp 秒（自1970年1月1日的0点0分0秒开始的总秒数）
     * @return
     */
    public static String formatTimeAgo(long timestamp) {
        // pTime stays 0 when the timestamp is in the future, so future times show as "just now".
        long pTime = 0;
        long now = System.currentTimeMillis() / 1000;
        if (now - timestamp >= 0) {
            pTime = now - timestamp;
        }
        // The thresholds are strict and the counts truncate. 90000 s is over a day and gives 1
        // day. Exactly 86400 s is not over a day, so it shows 24 hours. 61 s gives 1 minute, and
        // 60 s or less gives "just now".
        if (pTime > 24 * 3600) {
            return String.format(AppStatus.getInstance().getString(R.string.days_ago),
                    (int) (pTime / (24 * 3600)));
        } else if (pTime > 3600) {
            return String.format(AppStatus.getInstance().getString(R.string.hours_ago),
                    (int) (pTime / 3600));
        } else if (pTime > 60) {
            return String.format(AppStatus.getInstance().getString(R.string.minu_ago),
                    (int) (pTime / 60));
        } else {
            return AppStatus.getInstance().getString(R.string.just_ago);
        }
    }

    /**
     * 把时间格式化为指定格式
     *
     * @param dateString 原始的时间
     * @param format     目标格式
     * @return
     */
    public static String reformatDate(String dateString, String format) {
        String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";
        // The input must match yyyy-MM-dd HH:mm:ss. Null, empty or non-matching input returns
        // null.
        Date date = parseDate(dateString, NEW_FORMAT);
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 获取文件的扩展名，或去掉扩展名后的文件名
     *
     * @param filename
     * @param isExtension true返回「.」后面的字符串，false返回「.」前面的字符串
     * @return
     */
    public static String getExtensionOrBaseName(String filename, boolean isExtension) {

        // lastIndexOf picks the final dot, so "a.tar.gz" gives extension "gz" and base name
        // "a.tar". A name with no dot is returned unchanged in both modes.
        int dotIndex = filename.lastIndexOf(".");

        if (dotIndex != -1) {

            if (isExtension) {

                filename = filename.substring(dotIndex + 1);
            } else {

                filename = filename.substring(0, dotIndex);
            }
        }

        return filename;
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMan = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Hides only when an input method is active and some view has focus, because the window
        // token comes from the focused view.
        if ((inputMan != null) && inputMan.isActive() && (activity.getCurrentFocus() != null)) {
            inputMan.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String data) {


        // Null or empty text is ignored, and the SDK check matches the API level this
        // ClipboardManager class needs. A successful copy replaces the current clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !TextUtils.isEmpty(data)) {

            ClipboardManager clip = (ClipboardManager) context.getSystemService(
                    Activity.CLIPBOARD_SERVICE); //获取剪贴板管理器
            clip.setText(data);
        }
    }

    /**
     * 开始倒数计时
     *
     * @param button
     * @param originalText 正常状态显示的文案
     * @param endText      结束状态显示的文案
     * @param time         总时长，单位：秒
     */
    public static void startCountDown(Button button, String originalText, String endText,
                                      int time, int interval) {
        CountDownButtonHelper mCountDownHelper = new CountDownButtonHelper(button,
                originalText, endText, time, 1);

        // The attached listener has an empty body, so no extra work runs when the countdown ends.
        mCountDownHelper.setOnFinishListener(new CountDownFinishListener());
        mCountDownHelper.start(true);
    }

    /**
     * 隐藏键盘
     *
     * @param et
     */
    public static void hideKeyboard(EditText et, Context c) {

        InputMethodManager im = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);

        im.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * One Toast is kept across calls, so a new message replaces the text of the visible toast
     * instead of queueing another. The duration argument takes effect only on the first call, when
     * the toast is created with the application context.
     */
    private static Toast toast = null;

    // 弹出Toast消息
    public static void showToast(String msg, int duration) {

        if (toast == null) {
            toast = Toast.makeText(AppStatus.getInstance(), msg, duration);
        } else {
            toast.setText(msg);
        }
        toast.show();

    }


    /**
     * 获取当今00：00：00的时间戳
     *
     * @return 秒数
     */
    public static long getTodayStartTimestamp() {
        Date curDate = new Date();
        // The digits in the pattern are literal text, not pattern letters. The result is therefore
        // today's date at midnight in the default time zone, which is then parsed back into
        // seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String dateString = format.format(curDate);
        return parseTimestampSeconds(dateString);
    }

    /**
     * 将日期字符串转换成秒数
     *
     * @param dateString
     * @return 秒数，解析失败时为0
     */
    private static long parseTimestampSeconds(String dateString) {
        long time = 0;
        String NEW_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(NEW_FORMAT);
        try {
            Date date = sdf.parse(dateString);
            // Keeps the first ten digits of the millisecond value, which turns a 13-digit
            // millisecond time into seconds. For example, 1234567890123 becomes 1234567890.
            time = Long.parseLong(String.valueOf(date.getTime()).substring(0, 10));
        } catch (ParseException e) {
            // On a parse failure, time stays 0.
            e.printStackTrace();
        }
        return time;


    }

    /**
     * 获取指定格式的日期
     *
     * @param dateString
     * @param format
     * @return
     */
    private static Date parseDate(String dateString, String format) {

        if (dateString == null || "".equals(dateString)) {
            return null;
        }
        // Formatters are cached per pattern in dateFormatCache and created with the English
        // locale, so month and day names parse the same on every device. Parsing locks on the
        // formatter because SimpleDateFormat holds mutable state during parse.
        SimpleDateFormat sdfInput = dateFormatCache.get(format);
        if (sdfInput == null) {
            sdfInput = new SimpleDateFormat(format, Locale.ENGLISH);
            dateFormatCache.put(format, sdfInput);
        }
        try {
            synchronized (sdfInput) {
                return sdfInput.parse(dateString);
            }
        } catch (ParseException e) {
            // Unparseable input yields null rather than an exception.
            return null;
        }
    }

    // 判断外存是否可用
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, which means the storage is readable and writable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取当前app版本
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            //其中getPackageName()为包名
            //其中versionName就是我们要的版本号哦
            versionName = info.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "-";
            }

        } catch (Exception e) {
        }

        // Returns "" when the package lookup throws, and "-" when the manifest's version name is
        // null or empty.
        return versionName;
    }

    /**
     * 获取当前app版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Stays 0 when the package lookup fails.
        return versionCode;
    }

    /**
     * 网址加上http://
     *
     * @param url
     */
    public static String ensureHttpPrefix(String url) {
        if (!TextUtils.isEmpty(url.trim())) {
            if (url.trim().startsWith("http")) {
                url = url.trim();
            } else {
                url = "http://" + url.trim();
            }
        }

        return url;
    }

    /**
     * Shared by parseDate, keyed by pattern string, and filled lazily the first time each pattern
     * is used.
     */
    private static Map<String, SimpleDateFormat> dateFormatCache = new HashMap<String, SimpleDateFormat>();

    /**
     * @param s 需要转换成MD5的字符串
     * @return s 的MD5字符串
     */
    public static String md5(String s) {

        String md5String = null;

        try {
            StringBuffer sb = new StringBuffer();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            md5.update(s.getBytes());

            byte md5Bytes[] = md5.digest();

            for (int i = 0; i < md5Bytes.length; i++) {

                // Masking with 0xff maps the signed byte to 0–255. For example, byte 0x0a gives
                // val 10, which is written as "0" then "a". The result is 32 lowercase hex
                // characters, or null if hashing throws.
                int val = ((int) md5Bytes[i]) & 0xff;

                if (val < 16) {
                    // 因为每一个字节的十六进制有可能只有一位，所以要加0补位
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            md5String = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return md5String;
    }

    /**
     * 切换键盘: shows the soft keyboard when hidden, hides it when shown
     *
     * @param activity
     */
    public static void toggleSoftInput(Activity activity) {
        InputMethodManager inputMan = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMan != null) {
            inputMan.toggleSoftInput(0, 0);
        }
    }

    /**
     * 图片缓存的文件名: the image loader's disk cache names a file by the hash code of its url
     *
     * @param url
     * @return
     */
    public static String getCacheFileName(String url) {
        // String.hashCode can be negative, so names such as "-12345" occur. Different URLs can
        // share a name.
        return String.valueOf(url.hashCode());
    }

    /**
     * 强制显示键盘
     *
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity) {

        InputMethodManager inputMan = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        if ((inputMan != null) && (activity.getCurrentFocus() != null)) {

            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            inputMan.showSoftInput(activity.getCurrentFocus(),
                    InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 复制文件到新的路径
     *
     * @param fromPath
     * @param toPath
     */
    public static void copyFile(String fromPath, String toPath) {

        try {

            // A missing source is skipped without error, and an existing target file is
            // overwritten.
            if (new File(fromPath).exists()) {

                InputStream inStream = new FileInputStream(fromPath);
                try {
                    FileOutputStream fs = new FileOutputStream(toPath);
                    try {
                        // Copies in 1 KB chunks and writes only the count actually read on each
                        // pass.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, length);
                        }
                    } finally {
                        // The nested finally blocks close both streams even if a read or write
                        // throws, the output first and then the input.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        // Scans the full installed-package list for an exact package-name match. A null list
        // counts as not installed.
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    public static boolean fileExists(String strFile) {
        boolean blnRet = false;

        // Null or empty paths return false without touching the file system. Any exception from
        // the check also counts as absent.
        if (strFile == null || strFile.length() == 0)
            return false;

        try {
            File oFile = new File(strFile);
            if (oFile.exists()) {
                blnRet = true;
            }
        } catch (Exception ex) {
            blnRet = false;
        }
        return blnRet;
    }

}
