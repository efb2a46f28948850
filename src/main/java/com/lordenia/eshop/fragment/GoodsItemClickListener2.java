/*
 * Handles a tap on an owned item by storing the position and that item's treasure type on the
 * fragment. It then calls dispatchUserVisible to reprice, move the highlight and refresh the equip
 * button. Taps are ignored until a non-empty list has loaded.
 */
package com.lordenia.eshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class GoodsItemClickListener2 implements AdapterView.OnItemClickListener {
    private MyGoodsFragment2 fragment;
    GoodsItemClickListener2(MyGoodsFragment2 fragment) { this.fragment = fragment; }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.goodsBean != null && fragment.goodsInfos != null && fragment.goodsInfos.size() != 0) {
            fragment.selectedIndex = position;
            fragment.treasureType = fragment.goodsInfos.get(position).getTreasure_type();
            StringBuilder sb = new StringBuilder();
            sb.append(fragment.goodsInfos.get(position).getTreasure_type()).append(fragment.goodsInfos.get(position).getTreasure_name());
            fragment.dispatchUserVisible();
        }
    }
}
