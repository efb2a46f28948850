package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons of the chat: a face is written in the text as its name in brackets, e.g. "[smile]", and
 * drawn with the drawable that faceResources maps the name to. The app ships no face images, so
 * the table is empty and text passes through as written.
 */
public final class ChatSpanHelper {

    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    /** Faces per page of the emoticon panel; the delete key ends each page. */
    private static final int PAGE_SIZE = 20;
    private static ChatSpanHelper instance;

    /** face name -> drawable id */
    public final Map<String, Integer> faceResources = new LinkedHashMap<>();
    /** face names per page of the emoticon panel */
    public final List<List<String>> emoticonGroups = new ArrayList<>();

    private ChatSpanHelper() {
        List<String> names = new ArrayList<>(faceResources.keySet());
        for (int i = 0; i < names.size(); i += PAGE_SIZE) {
            List<String> page = new ArrayList<>(names.subList(i, Math.min(i + PAGE_SIZE, names.size())));
            page.add("EMOJI_DELETE_NAME");
            emoticonGroups.add(page);
        }
    }

    public static synchronized ChatSpanHelper getInstance() {
        if (instance == null) {
            instance = new ChatSpanHelper();
        }
        return instance;
    }

    /** The text with every known face name covered by its image. */
    public SpannableString getSpannable(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE.matcher(spannable);
        while (matcher.find()) {
            Integer resId = faceResources.get(matcher.group());
            if (resId != null) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
