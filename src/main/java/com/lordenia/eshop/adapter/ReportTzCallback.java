package com.lordenia.eshop.adapter;

import com.lordenia.eshop.webservice.AsyncCallBackTask;

/**
 * 举报帖子 from the list. Like the post detail screen, the report is only acknowledged to the user;
 * no request is sent for it.
 */
final class ReportTzCallback implements AsyncCallBackTask.Callback {

    private FindTzAdapter adapter;

    ReportTzCallback(FindTzAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        FindTzAdapter.access$7600(adapter, null);
    }
}
