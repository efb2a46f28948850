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
}
