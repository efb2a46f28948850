/*
 * Submits the feedback form. onPrepare shows the activity's loading dialog and creates it once.
 * onStart Base64-encodes the compressed selected images, builds the encrypted request with the
 * user id, the trimmed text and the feedback type, and stores the reply in pendingText. onFinish
 * hides the dialog and passes that reply on.
 */
package com.lordenia.eshop.activity;

import android.util.Base64;

import com.lordenia.eshop.util.BitmapBytesUtil;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;

import com.lordenia.eshop.util.CryptoUtil;

import org.json.JSONObject;

final class FeedBackSubmitCallback implements AsyncCallBackTask.Callback {

    /**
     * 发表反馈的页面
     */
    private FeedBackActivity feedBackActivity;

    /**
     * 构造函数
     *
     * @param activity 发表反馈的页面
     */
    FeedBackSubmitCallback(FeedBackActivity activity) {
        this.feedBackActivity = activity;
    }

    @Override
    public void onStart() {
        try {
            String imgStr = "";
            // Entries with an empty uri, or flagged as the last item, are skipped. Every other
            // image is compressed from its path, converted to bytes and Base64 encoded.
            for (int i = 0; i < feedBackActivity.imageItems.size(); i++) {
                if (!feedBackActivity.imageItems.get(i).getUri().equals("")
                        && !feedBackActivity.imageItems.get(i).isLastItem()) {

                    // Each image is prefixed with a comma, so two images give ",A,B", and the
                    // leading comma is stripped below to leave "A,B". With no images the string
                    // stays empty.
                    imgStr += ",";
                    imgStr += Base64.encodeToString(BitmapBytesUtil.toBytes(
                            CryptoUtil.compressImageFromPath(
                                    feedBackActivity.imageItems.get(i).getUri())),
                            Base64.DEFAULT);
                }
            }

            if (imgStr.length() > 0) {
                imgStr = imgStr.substring(1, imgStr.length());
            }

            // 提交参数
            JSONObject object = new JSONObject();
            object.put("account_id", AppStatus.user.getUser_id());
            // 反馈内容
            object.put("content", feedBackActivity.feedbackEdit.getText()
                    .toString().trim());
            // 图片
            object.put("image", imgStr);
            // 帐号类型
            object.put("account_type", feedBackActivity.feedbackType);
            byte[] payloadBuf =
                    CryptoUtil.getDES3Encrypt((byte) -2, object);
            RequestPayload payload = new RequestPayload(payloadBuf);

            // Any exception is only printed, which skips the send and leaves pendingText
            // unchanged.
            feedBackActivity.pendingText =
                    WebServiceClient.getInstance().send(payload, "feedback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (feedBackActivity.loadingDialog == null) {
            feedBackActivity.loadingDialog = new MessageDialog(feedBackActivity);
        }
        feedBackActivity.loadingDialog.show();
    }

    @Override
    public void onFinish() {
        if (feedBackActivity.loadingDialog != null) {
            feedBackActivity.loadingDialog.dismiss();
        }
        
        // The reply goes to the screen's result handler, which also reports a failed send.
        feedBackActivity.handleSendResult(feedBackActivity.pendingText);
    }
}
