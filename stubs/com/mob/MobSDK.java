// Stand-in for MobSDK's com.mob.MobSDK (not served). There is no Mob service to register the app key with,
// so initialising does nothing; the ShareSDK stand-ins (cn.sharesdk.*) need no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
