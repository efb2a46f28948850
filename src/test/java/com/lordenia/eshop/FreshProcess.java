package com.lordenia.eshop;

import com.lordenia.eshop.application.AppConfig;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ConfigCustom;
import com.lordenia.eshop.entity.MsgItemRead;
import com.lordenia.eshop.imtencent.ChatNotifier;
import com.lordenia.eshop.imtencent.MessageDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.callsdk.ILVCallManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Robolectric runs all test classes in one class loader and gives each test a new Application, files and preferences,
 * but the app's static state would pass from test to test. Robolectric calls this (listed in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin) before each test creates its
 * Application; it puts that state back as a new process has it, and the in-process IM/call exchanges start empty
 * as each test's shop server does.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            AppStatus.user = null;
            AppStatus.customConfig = new ConfigCustom();
            AppStatus.activityItemMap = null;
            AppStatus.favProductIds = null;
            AppStatus.collectedPostMap.clear();
            AppStatus.readMsgItem = new MsgItemRead();
            AppStatus.secretPwd = "";
            AppStatus.deviceToken = null;
            AppStatus.cityName = AppStatus.updateVersionName = AppStatus.nickName = null;
            AppStatus.latitude = AppStatus.longitude = AppStatus.pushCount = AppStatus.hdfkMinAmount = 0;
            AppStatus.calleeJson = AppStatus.vehicleInfo = AppStatus.extraJson = AppStatus.callPeerInfo = null;
            AppStatus.isLogin = false;
            ((List<?>) field(AppStatus.class, "activities").get(null)).clear(); // screens of earlier tests
            AppConfig.getInstance().setAppType(0);
            for (String c : new String[]{"database.AppDatabase", "imtencent.ChatRefreshNotifier", "imtencent.ChatSpanHelper",
                    "imtencent.ChatSettings", "fragment.MallFragment", "util.wxpay.AdClickHandler", "util.mediaplayer.MediaPlayerHelper",
                    "util.dns.VideoPublisher", "wxapi.common.WxPayConfig"}) {
                field(Class.forName("com.lordenia.eshop." + c), "instance").set(null, null); // made again on first use
            }
            field(Class.forName("com.umeng.message.PushAgent"), "instance").set(null, null);
            field(Class.forName("com.lordenia.eshop.util.CommonUtils"), "toast").set(null, null);
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy(); // onCreate inits it anew
            ChatNotifier.getInstance(); // made (with its dispatcher) once per process: made here before it is renewed
            renew(TIMManager.getInstance());
            renew(TIMGroupManager.getInstance());
            renew(ILVCallManager.getInstance());
            field(MessageDispatcher.class, "instance").set(null, null);
            field(ChatNotifier.class, "instance").set(null, renew(ChatNotifier.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A new object of the type, made by its own constructor. */
    private static Object renew(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** Gives the singleton the fields of a new object of its class. */
    private static void renew(Object singleton) throws ReflectiveOperationException {
        Object fresh = renew(singleton.getClass());
        for (Field f : singleton.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(singleton, f.get(fresh));
        }
    }
}
