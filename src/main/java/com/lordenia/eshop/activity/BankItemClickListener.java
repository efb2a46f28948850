/*
 * Returns the bank picked in TurnoutBankListActivity's list to the screen that started it, then
 * closes the list.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.eshop.adapter.recycler.BankNameListAdapter;
import com.lordenia.eshop.entity.BankNameListBean.BankNanmeListBeanInfo;

final class BankItemClickListener implements BankNameListAdapter.OnItemClickListener {
    private TurnoutBankListActivity activity;// 上下文

    BankItemClickListener(TurnoutBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked row view's tag must hold a BankNanmeListBeanInfo; any other tag makes this
        // cast throw.
        BankNanmeListBeanInfo info = (BankNanmeListBeanInfo) v.getTag();
        int bank_id = info.bank_id;
        String bank_name = info.bank_name;
        Intent intent = new Intent(activity, PersonTurnOutAccountAddActivity.class);
        intent.putExtra("bank_id", bank_id);
        intent.putExtra("bank_name", bank_name);
        // The result code is 2, not RESULT_OK, so the caller must check for 2 to read bank_id and
        // bank_name. The intent is only returned as data and is never started.
        activity.setResult(2, intent);
        activity.finish();
    }
}
