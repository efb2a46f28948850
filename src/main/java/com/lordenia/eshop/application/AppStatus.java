/*
 * Most state sits in public static fields, so any screen reads and writes it directly without the
 * instance. onCreate sets the server address, the image loader and push registration before any
 * activity is created. The activity list keeps the order in which entries were added, so lookups
 * search from the newest end.
 */
package com.lordenia.eshop.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.StoragePaths;
import com.lordenia.eshop.entity.ActivityItem;
import com.lordenia.eshop.entity.ConfigCustom;
import com.lordenia.eshop.entity.MsgItemRead;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.util.CryptoUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 全局应用对象：保存全局状态、已打开界面的登记表，并在启动时初始化图片加载与数据库。
 */
public class AppStatus extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static AppStatus instance;
    /**
     * Every method in this class that touches the list synchronizes on the list itself.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /** 服务器地址，取自 manifest 的 meta-data SERVER_URL */
    public static String serverUrl;
    /** 当前使用的服务器地址（启动页从服务器列表中选定） */
    public static String shareUrl;
    /** 当前登录用户，未登录为 null */
    public static User user;
    /** 启动时服务器下发的配置 */
    public static ConfigCustom customConfig = new ConfigCustom();
    /** 图片默认显示参数 */
    public static DisplayImageOptions imageOptions;
    /** 促销活动（满减、折扣、包邮等），未加载时为 null（商品详情页此时用 DataLoader 加载） */
    public static HashMap<String, ActivityItem> activityItemMap;
    /** 已加载的收藏商品 id，未加载时为 null */
    public static Set<Integer> favProductIds;
    /** 已收藏的帖子 */
    public static HashMap<Integer, Integer> collectedPostMap = new HashMap<Integer, Integer>();
    /** 未读消息计数 */
    public static MsgItemRead readMsgItem = new MsgItemRead();

    public static int buildType = 1;
    public static boolean isSpecialBuild = false;
    public static boolean simpleMode = false;
    /** 本地文件根目录名 */
    public static String appMode = "eshop";
    public static String versionCode = "";
    public static String wxAppId = ConstantS.WX_APPID;
    /** 友盟推送的设备号 */
    public static String deviceToken;
    /** 设置页的安全密码 */
    public static String secretPwd = "";
    public static String cityName;
    public static String updateVersionName;
    /** 粉丝团价格上下限 */
    public static int fansGroupMaxGold;
    public static int fansGroupMinGold;
    public static double latitude;
    public static double longitude;
    public static int pushCount;
    /** 货到付款的最低金额，0 表示不限 */
    public static int hdfkMinAmount;
    /** 已登录，及登录用户的昵称 */
    public static boolean isLogin;
    public static String nickName;
    public static JSONObject calleeJson;
    public static JSONObject vehicleInfo;
    public static JSONObject extraJson;
    public static JSONObject callPeerInfo;

    public static AppStatus getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serverUrl = CryptoUtil.getMetaData(this, "SERVER_URL");
        // shareUrl starts out equal to the manifest address.
        shareUrl = serverUrl;
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. This halves decoded bitmap
        // memory but drops alpha.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loader threads run at NORM_PRIORITY - 2, which is 3, below normal. Only one size of each
        // image is kept in memory. Disk files are named by hash code in the app's own cache
        // directory, with no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, StoragePaths.IMAGE_DIR)))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(imageOptions)
                .build();
        // ImageLoader must be initialised before any display call, so this runs at application
        // start.
        ImageLoader.getInstance().init(config);
        // 友盟推送：取得推送对象即交给它应用的 Context（界面里用到的 anet Utils.context），并注册取得设备号
        PushAgent.getInstance(this).register(new PushRegisterCallback());
    }

    public final ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /** 按类名（不含包名）找最近打开的界面，没有时为 null */
    public static Activity findActivity(String simpleName) {
        synchronized (activities) {
            // Searches backwards, so when the same screen is open twice the one added last is
            // returned.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).getClass().getSimpleName().equals(simpleName)) {
                    return activities.get(i);
                }
            }
        }
        return null;
    }

    public static Activity getActivity(String simpleName) {
        return findActivity(simpleName);
    }

    /** 最上层（最后打开）的界面 */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // The last entry added, or null when none are registered.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** 关闭所有已打开的界面 */
    public final void exitApp() {
        List<Activity> open;
        synchronized (activities) {
            // The list is copied and cleared under the lock, and the activities are finished
            // outside it. Any removeActivity calls made while they close therefore cannot change
            // the list being looped over.
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            // Activities already closing are skipped, so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
