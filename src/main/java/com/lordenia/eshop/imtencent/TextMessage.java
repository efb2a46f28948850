/*
 * Builds outgoing chat messages and renders stored ones. Each built message holds a text element
 * at index 0 and a custom element at index 1, whose JSON carries nicknames, avatar URLs and a
 * payload specific to its type. ChatNotifier and SystemInfo read the same index-1 layout.
 * fillContent chooses a view by system_info_type: 4 gives a reward card, 3 or 5 a gift card, and
 * anything else plain text with emoticon spans built by buildContent. Each constructor stops early
 * when addElement returns non-zero, leaving the message without its custom element.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextMessage extends Message
{

    /**
     * 构建一条文本消息，需要文本内容
     * @param text 文本内容
     */
    public TextMessage(Editable text, String nickFrom, String nickTo, String headUrlTo, int chatFlag, int authorId)
    {
        // The JSON written here has no system_info_type, so fillContent renders this message as
        // plain text. host_id is added only for a positive authorId.
        String data = null;
        timMessage = new TIMMessage();


        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());

        // A non-zero result from addElement ends construction, so the custom element is never
        // added.
        if (timMessage.addElement(elem) != 0)
        {
            return;
        } else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("nick_from", nickFrom);
                json.put("nick_to", nickTo);
                // The sender avatar always comes from the logged-in user in AppStatus, not from a
                // parameter.
                json.put("headurl_from", AppStatus.user.getUser_icon());
                json.put("headurl_to", headUrlTo);
                if (authorId > 0)
                {
                    json.put("host_id", authorId);
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            // The JSON is stored as bytes in the platform default charset. Readers rebuild it with
            // new String(bytes) in the same charset.
            data = json.toString();
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(data.getBytes());
            if (timMessage.addElement(customElem) != 0)
            {
                return;
            }
        }
    }

    /**
     * A reward message: the text is fixed, and the JSON carries coin and system_info_type 4.
     * fillContent shows that as the reward card with the coin count, for example 50.
     */
    public TextMessage(String nickFrom, String nickTo, String headUrlTo, int chatFlag, int coinNumber)
    {
        String data = null;
        timMessage = new TIMMessage();


        TIMTextElem elem = new TIMTextElem();
        elem.setText("打赏");

        if (timMessage.addElement(elem) != 0)
        {
            return;
        } else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("nick_from", nickFrom);
                json.put("nick_to", nickTo);
                json.put("headurl_from", AppStatus.user.getUser_icon());
                json.put("headurl_to", headUrlTo);
                json.put("coin", coinNumber);
                json.put("system_info_type", 4);
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            data = json.toString();
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(data.getBytes());
            if (timMessage.addElement(customElem) != 0)
            {
                return;
            }
        }
    }

    /**
     * 构建一条系统消息
     */
    public TextMessage(String nickFrom, String nickTo, String headUrlTo, int systemInfoType, int authorId, JSONObject systemInfoJSON)
    {
        // A system message: system_info_type and host_id are written only when positive. is_forbid
        // is copied only when systemInfoJSON has a non-null value for it, and optInt turns a
        // non-numeric value into 0.
        String data = null;
        timMessage = new TIMMessage();


        TIMTextElem elem = new TIMTextElem();
        elem.setText("系统消息");// 系统消息，不需要文本

        if (timMessage.addElement(elem) != 0)
        {
            return;
        } else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("nick_from", nickFrom);
                json.put("nick_to", nickTo);
                json.put("headurl_from", AppStatus.user.getUser_icon());
                json.put("headurl_to", headUrlTo);
                if (systemInfoType > 0)
                {
                    json.put("system_info_type", systemInfoType);
                }
                if (authorId > 0)
                {
                    json.put("host_id", authorId);
                }

                if (systemInfoJSON != null)
                {
                    if (!systemInfoJSON.isNull("is_forbid"))
                    {
                        // SystemInfo reads this key back as its forbid flag.
                        json.put("is_forbid", systemInfoJSON.optInt("is_forbid"));
                    }
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            data = json.toString();
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(data.getBytes());
            if (timMessage.addElement(customElem) != 0)
            {
                return;
            }
        }
    }

    /**
     * 构建一条文本消息，需要文本内容
     * @param text 文本内容
     */
    public TextMessage(String text, String nickTo, String headUrlTo, int systemInfoType, JSONObject giftJSON)
    {
        // nick_from is the current user's nickname from AppStatus, not a parameter. The gift
        // fields are copied only when systemInfoType is 5 and giftJSON is present, with missing
        // keys becoming empty strings or 0.
        String data = null;
        timMessage = new TIMMessage();


        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);

        if (timMessage.addElement(elem) != 0)
        {
            return;
        } else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("nick_from", AppStatus.user.getUser_nick());
                json.put("nick_to", nickTo);
                json.put("headurl_from", AppStatus.user.getUser_icon());
                json.put("headurl_to", headUrlTo);
                if (systemInfoType > 0)
                {
                    json.put("system_info_type", systemInfoType);
                }

                if (giftJSON != null && systemInfoType == 5)
                {
                    json.put("gift_name", giftJSON.optString("gift_name"));
                    json.put("gift_en_name", giftJSON.optString("gift_en_name"));
                    json.put("gift_count", giftJSON.optInt("gift_count"));
                    json.put("gift_image", giftJSON.optString("gift_image"));
                    json.put("gift_animate_id", giftJSON.optInt("gift_animate_id"));
                }
            } catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            data = json.toString();
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(data.getBytes());
            if (timMessage.addElement(customElem) != 0)
            {
                return;
            }
        }
    }

    /**
     * Wraps an existing message, for example a received one, without adding elements. fillContent
     * then depends on that message's own layout.
     */
    public TextMessage(TIMMessage timMessageTemp)
    {
        this.timMessage = timMessageTemp;
    }

    @Override
    public void createContent(Context context)
    {

    }

    /**
     * Concatenates the elements in order. Text goes through ChatSpanHelper, and a face element
     * becomes its index digits covered by an image span. Other element types, such as the custom
     * JSON element, add nothing.
     */
    public static SpannableStringBuilder buildContent(List<TIMElem> elems,
                                                      Context context)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i)
        {
            TIMElem elem = elems.get(i);
            switch (elem.getType())
            {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    builder.append(ChatSpanHelper.getInstance().getSpannable(context, textElem.getText()));
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    // The start offset is taken before appending, so the span covers exactly the
                    // digits added for this face.
                    int start = builder.length();
                    InputStream emojiIs = null;
                    try
                    {
                        // The face index picks an asset file, for example index 7 opens
                        // emoticon/7.gif. An IOException, such as a missing file, leaves the face
                        // out and skips to the next element.
                        emojiIs = context.getAssets()
                                .open(String.format("emoticon/%d.gif",
                                        faceElem.getIndex()));
                        if (emojiIs != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeStream(emojiIs);
                            Matrix mt = new Matrix();
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            // The emoticon is drawn at twice its decoded size, so a 24x24 image
                            // becomes 48x48.
                            mt.postScale(2.0f, 2.0f);
                            Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mt, true);
                            ImageSpan span = new ImageSpan(context, dstbmp, ImageSpan.ALIGN_BASELINE);

                            builder.append(String.valueOf(faceElem
                                    .getIndex()));
                            // The span length is the digit count of the index: index 12 appends
                            // "12" and covers start to start+2.
                            builder.setSpan(
                                    span,
                                    start,
                                    start + String.valueOf(faceElem.getIndex()).length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            emojiIs.close();
                        }
                    } catch (IOException e)
                    {
                    }
                    break;
            }
        }
        return builder;
    }

    @Override
    public void fillContent(MessageViewHolder viewHolder, Context context)
    {
        // The holder is cleared first because it may still hold content from an earlier message.
        clearView(viewHolder);
        String data = null;
        // Only a custom element at index 1 is read. Otherwise data stays null and the parse below
        // uses an empty object.
        if (timMessage.getElementCount() > 1&& timMessage.getElement(1).getType() == TIMElemType.Custom)
        {
            TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(1);
            data = new String(customElem.getData());
        }

        int system_info_type = 0;
        String nick_from = "";
        String en_text = "";

        String gift_en_name = "";
        String gift_image = "";
        int gift_count = 0;
        int gift_animate_id = 0;

        int coin = 0;
        try
        {
            // 消息不带自定义数据时按空对象处理
            JSONObject json = new JSONObject(data != null ? data : "{}");
            // Each key gets a default, so a message without custom data ends up with type 0 and
            // takes the plain-text branch.
            system_info_type = json.optInt("system_info_type", 0);
            coin = json.optInt("coin", 0);
            nick_from = json.optString("nick_from", "");
            en_text = json.optString("en_text", "");

            gift_en_name = json.optString("gift_en_name", "");
            gift_image = json.optString("gift_image", "");
            gift_count = json.optInt("gift_count", 0);
            gift_animate_id = json.optInt("gift_animate_id", 0);
            // For type 3, the gift fields come from the nested special_effect_data object instead
            // of the top level. If getJSONObject throws, the top-level values already read are
            // kept.
            if (system_info_type == 3)
            {
                if (!json.isNull("special_effect_data"))
                {
                    JSONObject specialEffectJSON = json.getJSONObject("special_effect_data");
                    gift_en_name = specialEffectJSON.optString("gift_en_name", "");
                    gift_image = specialEffectJSON.optString("gift_image", "");
                    gift_count = specialEffectJSON.optInt("gift_count", 0);
                    gift_animate_id = specialEffectJSON.optInt("gift_animate_id", 0);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Type 4 is the reward message built by the coin constructor.
        if (system_info_type == 4)
        {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.im_item_dashang, null);
            TextView nick_textview = (TextView) view.findViewById(R.id.nick);
            TextView coin_textview = (TextView) view.findViewById(R.id.coin);
            String nick = nick_from;
            // Nicknames longer than 4 characters are cut to 4 plus "..", for example "Alexander"
            // becomes "Alex..".
            if (nick.length() > 4)
            {
                nick = nick.substring(0, 4) + "..";
            }
            nick_textview.setText(nick + context.getString(R.string.coins_dashang));
            coin_textview.setText(coin + "");
            buildView(viewHolder).addView(view);
        } else if (system_info_type == 5
                || system_info_type == 3)
        {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.im_item_gift, null);
            TextView nick_textview = (TextView) view.findViewById(R.id.nick);
            TextView name_textview = (TextView) view.findViewById(R.id.giftName);
            TextView num_textview = (TextView) view.findViewById(R.id.giftCount);
            ImageView gift_imageview = (ImageView) view.findViewById(R.id.giftImage);

            String nick = nick_from;
            if (nick.length() > 4)
            {
                nick = nick.substring(0, 4) + "..";
            }
            nick_textview.setText(nick + context.getString(R.string.coins_gift));

            String item_giftname = gift_en_name;
            // Gift names longer than 3 characters are cut to 3 plus "..", for example "Rocket"
            // becomes "Roc..".
            if (item_giftname.length() > 3)
            {
                item_giftname = item_giftname.substring(0, 3) + "..";
            }
            name_textview.setText(String.format(context.getString(R.string.chat_gift_name), item_giftname));
            num_textview.setText("x" + gift_count);
            ImageLoader2.loadImage(context, gift_imageview, gift_image, R.drawable.chatroom_giftsend, 100, 100);
            buildView(viewHolder).addView(view);
        } else
        {
            // Plain text is 14sp, white for the user's own messages and black for others.
            TextView textView = new TextView(AppStatus.getInstance());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(AppStatus.getInstance()
                    .getResources()
                    .getColor(
                            timMessage.isSelf() ? R.color.white
                                    : R.color.black));
            // A non-empty en_text in the JSON replaces the rendered elements entirely.
            if (!TextUtils.isEmpty(en_text))
            {
                textView.setText(en_text);
            } else
            {
                boolean hasText = false;
                List<TIMElem> elems = new ArrayList<TIMElem>();
                // All elements go to buildContent, including the custom one, which buildContent
                // skips. hasText records whether any of them is text.
                for (int i = 0; i < timMessage.getElementCount(); ++i)
                {
                    elems.add(timMessage.getElement(i));
                    if (timMessage.getElement(i).getType() == TIMElemType.Text)
                    {
                        hasText = true;
                    }
                }

                SpannableStringBuilder builder = buildContent(elems, context);
                if (!hasText)
                {
                    // A message with no text element, for example faces only, gets a leading space
                    // before its first image span.
                    builder.insert(0, " ");
                }
                textView.setText(builder);
            }
            buildView(viewHolder).addView(textView);
        }
        // Status is updated after the content view has been added to the holder.
        updateStatus(viewHolder);
    }

}
