// Stands in for com.tencent.TIMFaceElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMFaceElem extends TIMElem {
    private int index;

    public TIMElemType getType() {
        return TIMElemType.Face;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("index", index);
    }

    void read(org.json.JSONObject in) {
        index = in.optInt("index");
    }
}
