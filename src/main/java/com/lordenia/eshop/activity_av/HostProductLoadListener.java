package com.lordenia.eshop.activity_av;

import com.lordenia.eshop.listener.AutoLoadListener;

final class HostProductLoadListener implements AutoLoadListener.AutoLoadCallBack {

    private HostProductActivity host;

    HostProductLoadListener(HostProductActivity activity) {
        this.host = activity;
    }

    @Override
    public final void execute(String RollState) {
        // Only request the next page when the last one came back full
        if (host.products.size() % host.pageSize == 0) {
            host.page++;
            host.loadProducts();
        }
    }

    @Override
    public final void showUp(int length) {

    }

}
