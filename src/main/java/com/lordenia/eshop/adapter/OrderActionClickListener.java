/*
 * Turns a tap on an order button into a Handler message, with the action code as what and the
 * order position as arg1. The handler's owner can then process every order action in one place.
 */
package com.lordenia.eshop.adapter;

import android.view.View;

final class OrderActionClickListener implements View.OnClickListener {
    private OrderListAdapter owner;
    private int position, action;

    public OrderActionClickListener(OrderListAdapter owner, int position, int action) {
        this.owner = owner;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        owner.handler.sendMessage(owner.handler.obtainMessage(action, position, 0, 0));
    }
}
