// Stands in for com.tencent.TIMTextElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("text", text);
    }

    void read(org.json.JSONObject in) {
        text = in.optString("text");
    }
}
