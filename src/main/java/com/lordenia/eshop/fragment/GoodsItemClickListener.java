/*
 * Records which goods-grid cell was tapped on MyGoodsFragment, storing its position and that
 * item's type. It then has the fragment recompute the price labels, the grid highlight and the
 * equip button. Taps made before a non-empty list has loaded are ignored.
 */
package com.lordenia.eshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    private MyGoodsFragment fragment;
    GoodsItemClickListener(MyGoodsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.goodsBean == null || fragment.goodsInfos == null || fragment.goodsInfos.size() == 0) {
            return;
        }
        fragment.selectedPos = position;
        fragment.goodsType = fragment.goodsInfos.get(position).getTreasure_type();
        String itemName = fragment.goodsInfos.get(position).getTreasure_type() + fragment.goodsInfos.get(position).getTreasure_name();
        fragment.updatePrices();
    }
}
