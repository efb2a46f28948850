// Stands in for com.tencent.TIMImageElem of Tencent's IM SDK (not served by Maven Central). All
// accounts are in this process, so the picture stays at its path; sending only checks it is there.
package com.tencent;

import java.io.File;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 original, 1 compressed: no picture is recompressed here. */
    public void setLevel(int level) {
        this.level = level;
    }

    boolean upload() {
        return path != null && new File(path).isFile();
    }
}
