/*
 * Raises a system notification for each incoming one-to-one chat message sent by someone else,
 * unless ChatSettings reports notifications as disabled. The singleton is created when the class
 * is initialised and registers itself with MessageDispatcher at that point, so update then runs
 * for every message the dispatcher broadcasts. The title is the nickname from the message's custom
 * JSON element, falling back to the conversation peer. The text comes from the first element.
 * Every notification uses id 1, so a new one replaces the last and clearNotification removes it.
 */
package com.lordenia.eshop.imtencent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNotifier implements Observer
{

    /**
     * Created eagerly, so the first call to getInstance constructs the instance and subscribes it
     * to MessageDispatcher.
     */
    private static ChatNotifier instance = new ChatNotifier();

    private ChatNotifier()
    {
        MessageDispatcher.getInstance().addObserver(this);
    }

    public static ChatNotifier getInstance()
    {
        return instance;
    }

    /**
     * Reads element 1 only when it is a custom element, and parses its bytes as JSON. For the
     * user's own message it takes nick_to, and otherwise nick_from. The fallback literal is used
     * when the key is missing. It returns null when there is no custom element or the JSON does
     * not parse.
     */
    private static String getSenderNick(TIMMessage message)
    {
        String nickName = null;
        if (message.getElementCount() > 1
                && message.getElement(1).getType() == TIMElemType.Custom)
        {
            TIMCustomElem customElem = (TIMCustomElem) message.getElement(1);
            String data = new String(customElem.getData());
            try
            {
                JSONObject json = new JSONObject(data);
                if (message.isSelf())
                {
                    nickName = json.optString("nick_to", "匿名");
                } else
                {
                    nickName = json.optString("nick_from", "匿名");
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
        }
        return nickName;
    }

    /**
     * Id 1 is the id that update posts under, so this removes the single chat notification.
     */
    public static void clearNotification()
    {
        NotificationManager nm = (NotificationManager) AppStatus.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1);
    }

    @Override
    public void update(Observable observer, Object data)
    {
        // Only broadcasts from MessageDispatcher are handled; other Observables are ignored.
        if (observer instanceof MessageDispatcher)
        {
            TIMMessage message = (TIMMessage) data;
            if (message == null || null == message)
            {
                return;
            }
            if (ChatSettings.getInstance().isNotificationDisabled())
            {
                return;
            }
            // Group and system conversations never produce a notification.
            if (message.getConversation().getType() != TIMConversationType.C2C)
            {
                return;
            }
            // Messages sent by this user are skipped, so sending a message does not notify the
            // sender.
            if (message.isSelf())
            {
                return;
            }

            String senderName = null;
            // With no nickname in the custom JSON, the peer id of the conversation becomes the
            // title.
            if (getSenderNick(message) != null)
            {
                senderName = getSenderNick(message);
            } else
            {
                senderName = message.getConversation().getPeer();
            }
             // This text is kept when element 0 is not text, image or sound. The switch looks only
             // at the first element.
             String content = "一条新消息";
            switch (message.getElement(0).getType())
            {
                case Text:
                    content = ((TIMTextElem) message.getElement(0)).getText();
                    break;
                case Image:
                    content = "[图片]";
                    break;
                case Sound:
                    content = "[语音]";
                    break;
            }

            NotificationManager nm = (NotificationManager) AppStatus.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppStatus.getInstance());

            // Builds a launcher-style intent for the class of the activity that was on top when
            // the message arrived. Tapping the notification therefore brings the app forward on
            // that screen.
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(AppStatus.getInstance(), AppStatus.getTopActivity()
                    .getClass());
            mIntent.setComponent(cn);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent mPI = PendingIntent.getActivity(AppStatus.getInstance(), 0, mIntent, 0);

            // The ticker joins sender and content with a colon, for example "Ann:hello".
            builder.setContentTitle(senderName)
                    .setContentText(content)
                    .setContentIntent(mPI)
                    .setTicker(senderName + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_launcher);

            Notification notification = builder.build();
            // Auto-cancel dismisses the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Reusing id 1 replaces any earlier chat notification instead of stacking a new one.
            nm.notify(1, notification);
        }
    }
}
