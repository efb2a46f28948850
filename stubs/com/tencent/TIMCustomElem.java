// Stands in for com.tencent.TIMCustomElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("data", base64(data));
    }

    void read(org.json.JSONObject in) {
        data = bytes(in.optString("data", ""));
    }
}
