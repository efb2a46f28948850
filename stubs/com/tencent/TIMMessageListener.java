// Stands in for com.tencent.TIMMessageListener of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the messages from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
