/*
 * Caches the six views of a FragmentHotAdapter live room row (item_qav). They are found once by id
 * when the holder is made, so each bind only sets image and text.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.liveabroad.R;

/**
 * Live room row of FragmentHotAdapter (item_qav).
 */
final class HotViewHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    ImageView liveAnimView;
    ImageView forbidView;
    TextView nickView;
    TextView areaView;
    TextView clickNumView;

    HotViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        liveAnimView = (ImageView) itemView.findViewById(R.id.livein);
        forbidView = (ImageView) itemView.findViewById(R.id.iv_forbid);
        nickView = (TextView) itemView.findViewById(R.id.user_nick);
        // The area text goes into tv_distance, the same slot the other live room rows use.
        areaView = (TextView) itemView.findViewById(R.id.tv_distance);
        clickNumView = (TextView) itemView.findViewById(R.id.live_viewwes_num);
    }
}
