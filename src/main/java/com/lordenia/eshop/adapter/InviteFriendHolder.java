/*
 * Holds the account and sign-up time views of one invited friend row.
 */
package com.lordenia.eshop.adapter;

import android.widget.TextView;

final class InviteFriendHolder {
    TextView accountView;// 用户名
    TextView createTimeView;// 日期
}
