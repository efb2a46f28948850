/*
 * A lazily created singleton that registers with TIMManager as a message listener. It rebroadcasts
 * each new message to its Observable observers, one notification per message, in list order.
 * dispatchMessage pushes a single message through the same path.
 */
package com.lordenia.eshop.imtencent;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

public class MessageDispatcher extends Observable implements TIMMessageListener
{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MessageDispatcher instance;

    private MessageDispatcher()
    {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (MessageDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public final void dispatchMessage(TIMMessage msg)
    {
        // Observable only notifies after setChanged, so this call must come first.
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list)
    {
        for (TIMMessage msg : list)
        {
            setChanged();
            notifyObservers(msg);
        }
        return false;
    }

}
