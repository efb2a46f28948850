// Stands in for com.tencent.TIMSnapshot of Tencent's IM SDK (not served by Maven Central): the
// thumbnail of a video message; its bytes are taken when the message is sent.
package com.tencent;

public class TIMSnapshot {
    private String type;
    private long width;
    private long height;
    String uuid;
    byte[] data;

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    /** Writes the snapshot to path. */
    public void getImage(String path, TIMCallBack cb) {
        TIMElem.save(data, path, cb);
    }

    boolean upload(String path) {
        uuid = java.util.UUID.randomUUID().toString();
        return (data = TIMElem.read(path)) != null;
    }
}
