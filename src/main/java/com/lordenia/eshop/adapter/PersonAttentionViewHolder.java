/*
 * Holds one PersonAttentionAdapter row's avatar, name, button and live-marker views.
 */
package com.lordenia.eshop.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PersonAttentionViewHolder {
	ImageView icon;
	TextView nameText;
	Button attentionButton;
	ImageView liveIcon;
}
