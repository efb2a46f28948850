// Stands in for com.tencent.TIMVideo of Tencent's IM SDK (not served by Maven Central): the video of
// a video message; its bytes are taken when the message is sent.
package com.tencent;

public class TIMVideo {
    private String type;
    private long duration;
    String uuid;
    byte[] data;

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    /** Writes the video to path. */
    public void getVideo(String path, TIMCallBack cb) {
        TIMElem.save(data, path, cb);
    }

    boolean upload(String path) {
        uuid = java.util.UUID.randomUUID().toString();
        return (data = TIMElem.read(path)) != null;
    }
}
