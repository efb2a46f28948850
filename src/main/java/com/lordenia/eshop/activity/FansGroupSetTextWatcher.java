/*
 * Watches the fans group settings text and shows the fans_notice_hint toast after any edit that
 * leaves 100 or more characters.
 */
package com.lordenia.eshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lordenia.liveabroad.R;

final class FansGroupSetTextWatcher implements TextWatcher {

    private FansGroupSetActivity fansGroupSetActivity;

    /**
     * 构造函数
     *
     * @param activity
     *            粉丝群设置页面
     */
    FansGroupSetTextWatcher(FansGroupSetActivity activity) {
        this.fansGroupSetActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is not cut here, so every further edit while the length stays at 100 or more
        // shows the toast again, for example at 101 characters.
        if (s.toString().length() >= 100) {
            fansGroupSetActivity.showToast(fansGroupSetActivity
                    .getString(R.string.fans_notice_hint));
        }
    }
}
