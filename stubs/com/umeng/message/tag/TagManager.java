// Stand-in for Umeng push's com.umeng.message.tag.TagManager: no push service holds the tags, so adding
// tags answers success at once.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void add(TCallBack callBack, String... tags) {
        callBack.onMessage(true, new ITagManager.Result());
    }
}
