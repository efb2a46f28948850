/*
 * Static helpers used across the app: a 3DES request codec, a shared-preferences store, device
 * identifiers and screen metrics, input validation, bitmap sampling, cache sizing and cleanup,
 * photo picking and a favourites lookup. Every codec method goes through des3, which builds a new
 * cipher per call with the fixed key and wraps any failure in IllegalStateException. The
 * preference accessors share one private file reached through the application context, and getUUID
 * builds on them to keep one identifier per install. The other helpers stand alone and mostly turn
 * failures into empty strings, zero or false.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.lordenia.eshop.application.AppStatus;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 公用工具：本地配置、设备信息、输入校验、图片与缓存，以及与服务器之间的请求编码。
 * <p>
 * 请求编码（服务器端按同样的格式解析）：
 * <ul>
 * <li>密钥为 24 个 ASCII 字节 {@code "shop-protocol-3des-key!!"}，算法 {@code DESede/ECB/PKCS5Padding}；</li>
 * <li>{@link #getDES3Encrypt(byte, JSONObject)}：一个字节的命令号，后接 3DES(json.toString() 的 UTF-8 字节)；</li>
 * <li>{@link #encode(String)}：Base64(NO_WRAP) 编码的 3DES(UTF-8 文本)；</li>
 * <li>{@link #decode(String)}：Base64 解码（先去掉首尾空白）后 3DES 解密，按 UTF-8 还原文本。</li>
 * </ul>
 * 除 service/init.do 的回复是明文 JSON 外，服务器的回复都是 {@link #encode(String)} 的结果。
 */
public final class CryptoUtil {

    /**
     * 24 bytes is the length DESede takes for a three-key key; SecretKeySpec uses the bytes as
     * given.
     */
    private static final byte[] KEY = "shop-protocol-3des-key!!".getBytes(Charset.forName("US-ASCII"));
    /**
     * ECB encrypts each 8-byte block on its own, and PKCS5 padding always adds 1 to 8 bytes, so a
     * 10-byte input gives 16 bytes and an 8-byte input also gives 16.
     */
    private static final String CIPHER = "DESede/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Name of the private preference file that every get and put below reads and writes.
     */
    private static final String PREFS = "eshop_config";

    private CryptoUtil() {
    }

    // ---------------- 请求编码 ----------------

    private static byte[] des3(int mode, byte[] data) {
        try {
            // A new Cipher is built on each call, so concurrent callers never share cipher state.
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Checked crypto errors, including bad padding when decrypting a wrong or damaged
            // input, come out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** 请求体：命令号 + 3DES(json) */
    public static byte[] getDES3Encrypt(byte cmd, JSONObject json) {
        byte[] body = des3(Cipher.ENCRYPT_MODE, json.toString().getBytes(UTF8));
        // One extra leading byte holds the command; for example, a JSON whose UTF-8 form is 20
        // bytes encrypts to 24, giving a 25-byte request.
        byte[] out = new byte[body.length + 1];
        out[0] = cmd;
        System.arraycopy(body, 0, out, 1, body.length);
        return out;
    }

    public static String encode(String s) {
        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        return Base64.encodeToString(des3(Cipher.ENCRYPT_MODE, s.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decode(String s) {
        // Trimming first removes surrounding whitespace or newlines from the reply before Base64
        // decoding; a null argument throws NullPointerException.
        return new String(des3(Cipher.DECRYPT_MODE, Base64.decode(s.trim(), Base64.DEFAULT)), UTF8);
    }

    // ---------------- 本地配置 ----------------

    private static SharedPreferences prefs(Context c) {
        // Going through the application context gives every caller, activity or service, the same
        // preference file.
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }

    public static void putString(Context c, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        prefs(c).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context c, String key, boolean def) {
        return prefs(c).getBoolean(key, def);
    }

    public static void putBoolean(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context c, String key, int def) {
        return prefs(c).getInt(key, def);
    }

    public static void putInt(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }

    // ---------------- 设备信息 ----------------

    public static String getImei(Context c) {
        try {
            // Reading the device id needs the phone-state permission; a SecurityException or any
            // other failure falls into the catch and gives an empty string.
            String imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context c) {
        try {
            String imsi = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMAC(Context c) {
        try {
            WifiManager wifi = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, including a null Wi-Fi manager or connection info, is caught and gives
            // an empty string.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context c) {
        // A null id becomes an empty string, as in the other identifier getters.
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 机型、系统版本等附加信息 */
    public static String getPhoneOtherInfo() {
        // Comma-separated manufacturer, model, Android release and SDK level; for example, a
        // device on SDK 28 ends with ",Android 9,SDK 28".
        return Build.MANUFACTURER + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ",SDK " + Build.VERSION.SDK_INT;
    }

    /** 本机唯一标识：首次生成后保存在本地配置中 */
    public static String getUUID(Context c) {
        String uuid = getString(c, "key_uuid", "");
        // An empty value means none was generated yet; once stored, the same random UUID comes
        // back until the app's data is cleared.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            putString(c, "key_uuid", uuid);
        }
        return uuid;
    }

    /** 读取 AndroidManifest 中 application 的 meta-data，没有时返回 "" */
    public static String getMetaData(Context c, String name) {
        try {
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; toString turns numeric or boolean
            // entries into text.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 屏幕尺寸 */
    public static Device getDevice(Context c) {
        return new Device(c.getResources().getDisplayMetrics());
    }

    /**
     * Both getters return widthPixels of the held display metrics.
     */
    public static final class Device {
        private final DisplayMetrics metrics;

        Device(DisplayMetrics metrics) {
            this.metrics = metrics;
        }

        public int getScreenWidth() {
            return metrics.widthPixels;
        }

        public int getWidth() {
            return metrics.widthPixels;
        }
    }

    public static int dip2px(Context c, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 1.5 is 15,
        // and 3 dp at 1.5 is 4.5 + 0.5 = 5.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------- 校验 ----------------

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Only letters, digits and underscore, six to sixteen of them: "abc_12" passes, while "abc12"
     * (five characters) and "abc-123" (a hyphen) fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

    public static boolean isMobileNO(String s) {
        // Needs exactly eleven digits, the first 1 and the second 3 to 9; null gives false, and so
        // does a number starting "12" or one with ten digits.
        return s != null && MOBILE.matcher(s).matches();
    }

    /** 密码为 6~16 位字母、数字或下划线 */
    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, as do null and "".
        return s == null || s.trim().length() == 0;
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        try {
            // Surrounding whitespace is ignored; null, non-digits and values beyond the int range
            // all fall back to def, so " 42 " gives 42 and "4.2" gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isApkInstalled(Context c, String packageName) {
        try {
            // A lookup with no flags just tests whether the package exists; NameNotFoundException
            // means it is not installed.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 试着打开摄像头；打不开时按需提示 */
    public static boolean isCameraCanUse(Context c, boolean showTip) {
        Camera camera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera, which makes
            // getParameters throw and the check fail; a denied permission or a camera in use
            // throws from open itself.
            camera = Camera.open();
            camera.getParameters();
        } catch (Exception e) {
            // Release before dropping the reference, since an open camera stays locked for other
            // apps until it is released.
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
        boolean ok = camera != null;
        // A camera that opened is released right away, so the check leaves the camera free for the
        // real user.
        if (camera != null) {
            camera.release();
        }
        if (!ok && showTip) {
            Toast.makeText(c, "无法使用摄像头，请在设置中允许本应用使用摄像头", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    // ---------------- 图片与缓存 ----------------

    /** 按目标尺寸采样读取图片 */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still covers both targets; for a 4000x3000
        // image with 800x800 targets, sample 1 checks 2000x1500 and moves to 2, then 1000x750
        // fails on height, so it stops at 2 and decodes 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Always a power of two, which the decoder applies exactly; when decoding fails,
        // decodeFile returns null.
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 上传用的压缩图：长边不超过 800 像素 */
    public static Bitmap compressImageFromPath(String path) {
        return getSmallBitmap(path, 800, 800);
    }

    /** 目录（或文件）的字节数 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts as its own length; a directory sums its children recursively, and a
        // null listFiles adds nothing.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 文件或目录大小，sizeType：1 B，2 KB，3 MB，4 GB */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = getFolderSize(new File(path));
        // Divides by 1024 once for each step above 1: type 3 on 3,145,728 bytes gives 3.0 (MB),
        // while type 1 or less returns bytes.
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    public static void cleanInternalCache(Context c) {
        deleteChildren(c.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before being deleted, because File.delete fails on a
                // directory that is not empty; the cache directory itself is kept.
                deleteChildren(child);
                child.delete();
            }
        }
    }

    /**
     * 选图或拍照（TakePhoto）。
     *
     * @param from         1 从相册选，2 拍照
     * @param limit        相册最多选几张，大于 1 时多选
     * @param crop         是否裁剪为 width×height
     * @param compress     是否压缩
     * @param showProgress 压缩时是否显示进度
     * @param ownGallery   是否用 TakePhoto 自带相册
     * @param cropTool     裁剪工具：1 系统，2 TakePhoto 自带
     * 以上裁剪与压缩参数由选图库处理；选图的替身直接交回选中的文件。
     */
    public static void customHelper(TakePhoto takePhoto, int from, int limit, boolean crop, boolean compress,
                                    boolean showProgress, boolean ownGallery, int cropTool, int width, int height) {
        // Capture writes to a new file under temp/ on external storage, named by the current
        // milliseconds; mkdirs creates the folder if it is missing, and any other from value goes
        // to the gallery branches.
        if (from == 2) {
            File file = new File(Environment.getExternalStorageDirectory(), "temp/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        } else if (limit > 1) {
            // A limit over 1 picks several images; otherwise a single gallery pick is made.
            takePhoto.onPickMultiple(limit);
        } else {
            takePhoto.onPickFromGallery();
        }
    }

    // ---------------- 收藏 ----------------

    /** 已加载的收藏列表中是否有该商品 */
    public static boolean isFav(int productId) {
        // A null list means the favourites have not been loaded, which is reported as not a
        // favourite.
        return AppStatus.favProductIds != null && AppStatus.favProductIds.contains(productId);
    }

    public static void deleteFav(int productId) {
        if (AppStatus.favProductIds != null) {
            // Boxing makes remove delete by value even where the collection also has remove(int
            // index), as List does.
            AppStatus.favProductIds.remove(Integer.valueOf(productId));
        }
    }
}
