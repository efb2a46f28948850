/*
 * Wraps a file message. The file element sits at index 0, and an optional custom JSON element at
 * index 1 carries nicknames, avatar URLs and a host id in the layout ConversationItem reads. The
 * list row shows the file name, and a tap calls createContent. If a copy is already in the app's
 * external downloads folder, createContent opens it; otherwise it shows a dialog and downloads the
 * file through FileDownloadCallback. Opening goes to VideoActivity with the file path.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.liveabroad.R;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        timMessage = message;
    }

    public FileMessage(String filePath, String nick_from,
                       String nick_to, String headurl_to, int main_id,
                       int host_id) {
        timMessage = new TIMMessage();
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(filePath);

        // Stores only the part after the last slash. A path without slashes is kept whole, because
        // lastIndexOf returns -1 and the substring starts at 0.
        fileElem.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        // If the SDK rejects the file element, construction stops here and no custom element is
        // added.
        if (timMessage.addElement(fileElem) != 0) {
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("nick_from", nick_from);
            jo.put("nick_to", nick_to);
            // The sender avatar comes from the current user in AppStatus, not from a parameter.
            jo.put("headurl_from", AppStatus.user.getUser_icon());
            jo.put("headurl_to", headurl_to);
            // host_id is written only when it is positive, so readers that default it to 0 treat
            // its absence as 0.
            if (host_id > 0) {
                jo.put("host_id", host_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(jo.toString().getBytes());
        if (timMessage.addElement(customElem) != 0) {
        }
    }

    /**
     * Does nothing without a context; otherwise the path goes to VideoActivity under the key
     * "path".
     */
    static void playVideo(String videoPath, Context activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("path", videoPath);
            activity.startActivity(intent);
        }
    }

    final void openDownloaded(String filename, Context activity) {
        if (activity == null) {
            return;
        }
        // Needs external storage. If storage or the downloads directory is unavailable, nothing is
        // opened.
        if (FileUtil.isStorageAvailable()) {
            File dir = AppStatus.getInstance().
                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir != null) {
                File file = new File(dir, filename);
                String path = file.getAbsolutePath();
                playVideo(path, activity);
            }
        }
    }

    @Override
    public final void createContent(Context activity) {
        if (timMessage == null) {
            return;
        }

        TIMFileElem fileElem = (TIMFileElem) timMessage.getElement(0);

        // Uses the same last-segment rule as FileDownloadCallback, so the existence check and the
        // saved file refer to the same name.
        String[] filename = fileElem.getFileName().split("/");

        String fileShow = filename[filename.length - 1];

        // The dialog is shown only when a download starts, and the callback dismisses it.
        final MessageDialog dlg = new MessageDialog(activity);
        if (FileUtil.isFileExist(fileShow, Environment.DIRECTORY_DOWNLOADS)) {
            openDownloaded(fileShow, activity);
        } else {
            dlg.show();
            fileElem.getFile(new FileDownloadCallback(
                    this, dlg, fileElem, activity));
        }
    }

    @Override
    public final void fillContent(MessageViewHolder viewHolder, Context activity) {
        clearView(viewHolder);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.im_item_vedio, null);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        //显示消息的文本
        TIMFileElem fileElem = (TIMFileElem) timMessage.getElement(0);

        String[] filename = fileElem.getFileName().split("/");

        contentView.setText(filename[filename.length - 1]);

        // White text for own messages, black for received ones.
        contentView.setTextColor(contentView.getResources().getColor(
                timMessage.isSelf() ? R.color.white : R.color.black));

        RelativeLayout parentView = buildView(viewHolder);
        parentView.addView(view);

        // Tapping the bubble runs createContent for this message with the row's context.
        parentView.setOnClickListener(new FileMessageClickListener(this, activity));
        updateStatus(viewHolder);
    }
}
