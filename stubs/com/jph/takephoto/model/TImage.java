// Stand-in for the TakePhoto library's com.jph.takephoto.model.TImage (not served): one picked image, known by
// its compressed file (the file the app reads, and may delete).
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    private TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public static TImage of(String compressPath) {
        return new TImage(compressPath);
    }

    public String getCompressPath() {
        return compressPath;
    }
}
