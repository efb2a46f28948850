// Stands in for com.tencent.TIMFileElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    private byte[] data;

    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Hands over bytes already held in memory, where Tencent's SDK downloads the file from its
     * servers.
     */
    public void getFile(TIMValueCallBack<byte[]> cb) {
        deliver(data, cb);
    }

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("name", fileName).put("data", base64(data));
    }

    void read(org.json.JSONObject in) {
        fileName = in.optString("name", null);
        data = bytes(in.optString("data", null));
    }

    boolean upload() {
        return (data = read(path)) != null;
    }
}
