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
}
