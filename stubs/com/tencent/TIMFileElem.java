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

    public void getFile(TIMValueCallBack<byte[]> cb) {
        deliver(data, cb);
    }

    boolean upload() {
        return (data = read(path)) != null;
    }
}
