/*
 * Holds the child views of one chat row, looked up once by ChatRoomAdapter and kept in the row's
 * tag.
 */
package com.lordenia.eshop.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChatRoomViewHolder {
    TextView content;
    LinearLayout levelLayout;
    ImageView levelImage;
    TextView levelText;
    ImageView guardLevelIcon;
    ImageView fansIcon;
    ImageView giftImage;
    TextView giftNumber;
    LinearLayout roomLayout;
}
