/*
 * Holds the picture and title of one GameChooseAdapter cell. The adapter creates these views in
 * code and passes them in directly, so nothing is looked up by id.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cell of GameChooseAdapter: the game's picture and title.
 */
final class GameChooseViewHolder extends RecyclerView.ViewHolder {

    ImageView gameImage;
    TextView gameTitle;

    GameChooseViewHolder(GameChooseAdapter adapter, View itemView, ImageView gameImage, TextView gameTitle) {
        super(itemView);
        this.gameImage = gameImage;
        this.gameTitle = gameTitle;
    }
}
