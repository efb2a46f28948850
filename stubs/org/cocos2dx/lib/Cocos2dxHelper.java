// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxHelper (not served): the screen the game layer was last
// attached to (see Cocos2dxActivity.getInstance).
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    static Activity activity;

    private Cocos2dxHelper() {
    }

    public static Activity getActivity() {
        return activity;
    }
}
