/*
 * Parses the custom JSON in element 1 of a message into a system-info type, the sender's nickname,
 * the sender's avatar URL and a forbid flag. Fields keep their defaults when the message is
 * deleted, has fewer than two elements, has a non-custom element 1, or carries unparseable JSON.
 * Those defaults are type 0, flag 0 and null strings.
 */
package com.lordenia.eshop.imtencent;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.Serializable;

import org.json.JSONObject;

public final class SystemInfo implements Serializable
{

    private int systemInfoType = 0;
    private String nickFrom;
    private String headUrlFrom;
    private int forbidFlag;

    public SystemInfo(TIMMessage msg)
    {
        // Element 1 is checked for existence and type before the cast below, so a plain text-only
        // message never reaches the parser.
        if (msg.status() != TIMMessageStatus.HasDeleted && msg.getElement(0) != null
                && msg.getElementCount() > 1 && msg.getElement(1) != null
                && msg.getElement(1).getType() == TIMElemType.Custom)
        {
            TIMCustomElem customElem = (TIMCustomElem) msg.getElement(1);
            String data = new String(customElem.getData());
            try
            {
                JSONObject json = new JSONObject(data);
                json.toString();
                // Missing keys take defaults: type 0, the fallback nickname literal, an empty
                // avatar URL, and forbid flag 0.
                systemInfoType = json.optInt("system_info_type", 0);
                nickFrom = json.optString("nick_from", "匿名");
                json.optString("nick_to", "");
                headUrlFrom = json.optString("headurl_from", "");
                json.optString("headurl_to", "");
                forbidFlag = json.optInt("is_forbid", 0);
            } catch (Exception e)
            {
            }
        }

    }

    public int getSystemInfoType()
    {
        return systemInfoType;
    }


    public String getNickFrom()
    {
        return nickFrom;
    }


    public String getHeadUrlFrom()
    {
        return headUrlFrom;
    }


    public int getForbidFlag()
    {
        return forbidFlag;
    }

}
