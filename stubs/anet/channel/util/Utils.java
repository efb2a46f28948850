// Stand-in for the anet network library's anet.channel.util.Utils (bundled with Umeng push, not served):
// only the application context it holds, set when the push stand-in com.umeng.message.PushAgent is first given one.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
