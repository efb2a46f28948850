package com.lordenia.eshop.util.dns;

/**
 * Callback types of the video upload.
 */
public final class TXUGCPublishTypeDef {

    private TXUGCPublishTypeDef() {
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(PublishResult result);
    }
}
