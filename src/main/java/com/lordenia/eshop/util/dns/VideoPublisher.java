/*
 * Lazily created singleton that queries the media store's external video table for file path and
 * duration, newest added first, and keeps only rows whose path is an existing regular file.
 */
package com.lordenia.eshop.util.dns;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos of the device's media store, newest first. Query it off the main thread.
 */
public final class VideoPublisher {
    private static VideoPublisher instance;
    private final Context context;

    private VideoPublisher(Context context) {
        // The application context keeps the singleton from holding whichever activity first asked
        // for it.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so concurrent first calls build only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized VideoPublisher getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPublisher(context);
        }
        return instance;
    }

    /**
     * Rows whose file is gone are left out.
     */
    public ArrayList<VideoInfo> getAllVideos() {
        ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is DATA and 1 is DURATION.
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoInfo(path, cursor.getLong(1)));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return videos;
    }
}
