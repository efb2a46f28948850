// Stands in for com.tencent.TIMImageElem of Tencent's IM SDK (not served by Maven Central). All
// app processes run on this machine, so the picture stays at its path; sending only checks it is there.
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

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("path", path).put("level", level);
    }

    void read(org.json.JSONObject in) {
        path = in.optString("path", null);
        level = in.optInt("level");
    }

    boolean upload() {
        return path != null && new File(path).isFile();
    }
}
