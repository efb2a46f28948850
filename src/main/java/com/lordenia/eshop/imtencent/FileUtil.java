package com.lordenia.eshop.imtencent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lordenia.eshop.application.AppStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the chat: the app cache holds downloaded and recorded media by name, the app's
 * external directories (Downloads, Pictures) hold files the user saves.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getCacheFilePath(String fileName) {
        return new File(AppStatus.getInstance().getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether fileName is in the app's external directory of the given type, e.g. Downloads. */
    public static boolean isFileExist(String fileName, String type) {
        File dir = AppStatus.getInstance().getExternalFilesDir(type);
        return dir != null && new File(dir, fileName).exists();
    }

    /** Writes data to fileName in the app's external directory of the type; null on failure. */
    public static File saveFile(byte[] data, String fileName, String type) {
        File dir = AppStatus.getInstance().getExternalFilesDir(type);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A new empty file named by the time in the external Pictures directory, e.g. for the camera. */
    public static File createFile(FileCategory category) {
        File dir = AppStatus.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + category.suffix);
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the bitmap as PNG in the cache under name and returns its path; null on failure. */
    public static String createFile(Bitmap bitmap, String name) {
        String path = getCacheFilePath(name);
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getTempFile(FileCategory category) {
        try {
            return File.createTempFile("tmp", category.suffix, AppStatus.getInstance().getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Local path of a picked file: the path of a file uri, the data column of a content uri. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
