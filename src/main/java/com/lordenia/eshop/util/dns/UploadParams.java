package com.lordenia.eshop.util.dns;

/**
 * What VideoUploader.publishVideo sends: the upload signature the server gave and the local file.
 */
public final class UploadParams {
    public String signature;
    public String videoPath;
}
