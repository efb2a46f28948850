/*
 * Caches the views of one conversation row. The constructor ignores its adapter argument and
 * leaves every field null.
 */
package com.lordenia.eshop.imtencent;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.common.view.CircleImageView;

public final class ConversationViewHolder
{
    TextView      nameView;
    CircleImageView  avatarView;
    TextView      contentView;
    TextView      timeView;
    ImageView     badgeView;
    TextView      countView;

    public ConversationViewHolder(RecentListAdapter adapter)
    {
    }

}
