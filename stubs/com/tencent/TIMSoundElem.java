// Stands in for com.tencent.TIMSoundElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private byte[] data;

    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void getSound(TIMValueCallBack<byte[]> cb) {
        deliver(data, cb);
    }

    boolean upload() {
        return (data = read(path)) != null;
    }
}
