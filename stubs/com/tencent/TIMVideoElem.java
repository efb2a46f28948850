// Stands in for com.tencent.TIMVideoElem of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

/**
 * Reads the video and snapshot files when its message is sent, failing if either cannot be read,
 * and carries both as Base64 with fresh uuids.
 */
public class TIMVideoElem extends TIMElem {
    private String videoPath;
    private String snapshotPath;
    private TIMVideo video = new TIMVideo();
    private TIMSnapshot snapshot = new TIMSnapshot();

    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    void write(org.json.JSONObject out) throws org.json.JSONException {
        out.put("snapshot_path", snapshotPath).put("video", base64(video.data)).put("video_uuid", video.getUuid())
                .put("snapshot", base64(snapshot.data)).put("snapshot_uuid", snapshot.getUuid());
    }

    void read(org.json.JSONObject in) {
        snapshotPath = in.optString("snapshot_path", null);
        video.data = bytes(in.optString("video", null));
        video.uuid = in.optString("video_uuid", null);
        snapshot.data = bytes(in.optString("snapshot", null));
        snapshot.uuid = in.optString("snapshot_uuid", null);
    }

    boolean upload() {
        return video.upload(videoPath) && snapshot.upload(snapshotPath);
    }
}
