/*
 * Process-wide audio helper built around one shared MediaPlayer. playStream resets that player and
 * plays from a file descriptor, and stop halts it. The listener given to setEventListener hears
 * onStop when playback completes and also just before each new stream starts. loadDuration uses a
 * separate short-lived player and never touches the shared one.
 */
package com.lordenia.eshop.imtencent;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lordenia.eshop.application.AppStatus;

import java.io.FileInputStream;
import java.io.IOException;

public final class MediaUtil {

    /**
     * Created eagerly when the class loads, together with its MediaPlayer.
     */
    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player = new MediaPlayer();
    private MediaUtil.EventListener listener;

    public static MediaUtil getInstance() {
        return instance;
    }

    private MediaUtil() {
    }

    /**
     * 加载语音条目信息
     */
    public final long loadDuration(String path) {
        // Reads the duration with a temporary player that is released afterwards, so the
        // shared player and a listener set on it are left as they are.
        MediaPlayer probe = MediaPlayer.create(AppStatus.getInstance(), Uri.parse(path));
        if (null == probe)
            return 0;
        // The duration is in milliseconds; when MediaPlayer.create fails, the method returns 0
        // above instead.
        long duration = probe.getDuration();
        probe.release();
        return duration;
    }

    /**
     * 设置事件监听器
     */
    public final void setEventListener(MediaUtil.EventListener listener) {
        if (null != player)
            player.setOnCompletionListener(mp -> {
                if (null != listener)
                    listener.onStop();
            });
        this.listener = listener;
    }

    /**
     * 播放音频流内容
     */
    public final void playStream(FileInputStream fis) {
        try {
            // The listener hears onStop before the reset even when nothing was playing.
            if (null != listener)
                listener.onStop();
            // reset returns the player to its idle state, which setDataSource requires after any
            // earlier playback.
            player.reset();
            player.setDataSource(fis.getFD());
            // prepare is synchronous and blocks the calling thread until the stream is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    public final void stop() {
        // Stopping is skipped unless audio is playing.
        if (null != player && player.isPlaying())
            player.stop();
    }

    public interface EventListener {
        void onStop();
    }
}
