// Stands in for com.tencent.TIMMessageDraft of Tencent's IM SDK (not served by Maven Central): the
// unsent input kept on a conversation (TIMConversation.setDraft/getDraft).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }
}
