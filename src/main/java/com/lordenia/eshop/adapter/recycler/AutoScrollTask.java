/*
 * Runnable that LoopPagerAdapter posts on its main-thread handler; each run asks the adapter to
 * turn one page, and that call posts it again.
 */
package com.lordenia.eshop.adapter.recycler;

/**
 * Timer step of LoopPagerAdapter's auto scroll.
 */
final class AutoScrollTask implements Runnable {
    private LoopPagerAdapter adapter;

    AutoScrollTask(LoopPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.showNextPage();
    }
}
