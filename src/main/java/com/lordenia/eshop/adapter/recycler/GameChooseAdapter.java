/*
 * Lists game cells for a live room in a RecyclerView by way of BaseRecyclerAdapter.
 * createItemViewHolder builds each cell in code, with no layout file, and hands its image and
 * title straight to the holder. bindViewHolder then casts each item to a game entry, loads its
 * picture and title, and sets or clears the selection background, which only mode 0 uses.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.QavgameListItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

/**
 * Games of a live room, as picture and title. Mode 0 is the host's choice, where the selected game
 * is marked; mode 1 only lists the games to open.
 */
public final class GameChooseAdapter extends BaseRecyclerAdapter {

    private Context context;
    private int mode;

    public GameChooseAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // 4 dp is turned into pixels by the screen density, and the cast truncates: density 1.5
        // gives 6 px, density 2.0 gives 8 px.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(padding, padding, padding, padding);
        // RecyclerView children need RecyclerView.LayoutParams. The width fills the cell's column,
        // and the height follows the picture and title.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        // The picture is a 56 dp square; at density 2.0 that is 112 px on each side, and at 1.5 it
        // is 84 px.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // the list shows over the live video
        title.setTextColor(Color.WHITE);
        cell.addView(title);
        // The views are passed in, not found by id, because this code-built cell assigns no ids to
        // them.
        return new GameChooseViewHolder(this, cell, image, title);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        QavgameListItem.QavBeanitem game = (QavgameListItem.QavBeanitem) item;
        GameChooseViewHolder gameHolder = (GameChooseViewHolder) holder;
        ImageLoader2.loadImage(context, gameHolder.gameImage, game.getGame_img(), R.drawable.default_gray);
        gameHolder.gameTitle.setText(game.getGame_title());
        // Resource 0 clears the background. Recycled cells need that, so a cell once bound to a
        // selected game does not keep the mark, and mode 1 never shows it.
        gameHolder.itemView.setBackgroundResource(mode == 0 && game.is_select() ? R.drawable.rectangle_item_select_bg : 0);
    }
}
