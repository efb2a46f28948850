/*
 * Grid click handler of RentVehicleFragment: it stores the clicked position as the selected
 * vehicle and recomputes the prices.
 */
package com.lordenia.eshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class VehicleItemClickListener implements AdapterView.OnItemClickListener {

    private RentVehicleFragment fragment;

    VehicleItemClickListener(RentVehicleFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * 可能为空，数据还没有加载完成
     *
     * @param parent   AdapterView<?>
     * @param view     View
     * @param position int
     * @param id       long
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early while no list has arrived. updatePrices also does nothing until the bean
        // and a non-empty list exist, so early clicks only change the index.
        if (fragment.vehicleBean == null && fragment.vehicleInfos == null) {
            return;
        } else {
            fragment.selectedVehicleIndex = position;
            fragment.updatePrices();
        }
    }
}
