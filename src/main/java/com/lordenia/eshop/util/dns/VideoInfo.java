package com.lordenia.eshop.util.dns;

/**
 * One video file on the device, as listed by VideoPublisher.
 */
public final class VideoInfo {
    private final String path;
    private final long duration; // 毫秒, 0 when the media store does not know it

    VideoInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
