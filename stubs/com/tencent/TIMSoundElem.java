// Stands in for com.tencent.TIMSoundElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

/**
 * Reads the clip file when sent, carries it as Base64; getSound returns those bytes.
 */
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

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("duration", duration).put("data", base64(data));
    }

    void read(org.json.JSONObject in) {
        duration = in.optLong("duration");
        data = bytes(in.optString("data", null));
    }

    boolean upload() {
        return (data = read(path)) != null;
    }
}
