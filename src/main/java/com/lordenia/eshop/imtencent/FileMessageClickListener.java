/*
 * Forwards a tap on a file message row to FileMessage.createContent, using the context captured
 * when the row was filled.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.view.View;

final class FileMessageClickListener implements View.OnClickListener {
    private FileMessage message;
    private Context context;

    FileMessageClickListener(FileMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        message.createContent(context);
    }
}
