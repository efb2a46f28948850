// Stand-in for the ACCS channel's com.taobao.accs.ACCSManager (bundled with Umeng push, not served):
// only the application context it holds, set when the push stand-in com.umeng.message.PushAgent is first given one.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
