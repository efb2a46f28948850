/*
 * Thin front end to Universal Image Loader's singleton: every display, load and image overload
 * forwards to one private show method with a placeholder resource and an optional target size,
 * while two callback methods fetch a bitmap with no view. show builds new display options on each
 * call with memory and disk caching and RGB_565 decoding, so every view shares one cache policy.
 * The library must be configured before the first call, because getInstance is used directly.
 */
package com.lordenia.eshop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lordenia.eshop.presenters.viewinface.LoadImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片显示：带占位图、按目标尺寸解码，基于 Universal Image Loader（在 AppStatus 中初始化）。
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    /**
     * @param placeholder 加载中、地址为空或失败时显示的图片，0 表示不显示
     * @param width       解码的目标宽度，0 表示按控件大小
     */
    private static void show(ImageView imageView, String url, int placeholder, int width, int height) {
        // Options are rebuilt on each call; RGB_565 halves the memory per pixel compared with
        // ARGB_8888 and drops transparency.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
        // With zero, no placeholder drawable is set for loading, an empty url or a failure.
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        // Both sides must be positive to force a size; for example, 200x0 passes null and leaves
        // the library to size the image from the wrapped view.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        // Wrapping the ImageView in ImageViewAware ties the request to the view; the trailing
        // nulls mean no loading listener and no progress listener.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), builder.build(), size, null, null);
    }

    public static void display(Context c, ImageView imageView, String url) {
        show(imageView, url, 0, 0, 0);
    }

    public static void display(Context c, ImageView imageView, String url, int placeholder) {
        show(imageView, url, placeholder, 0, 0);
    }

    public static void display(Context c, ImageView imageView, String url, int width, int height) {
        show(imageView, url, 0, width, height);
    }

    public static void display(Context c, ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, placeholder, width, height);
    }

    public static void displayImage(Context c, ImageView imageView, String url) {
        show(imageView, url, 0, 0, 0);
    }

    public static void displayImage(Context c, ImageView imageView, String url, int placeholder) {
        show(imageView, url, placeholder, 0, 0);
    }

    public static void displayImage(Context c, ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, placeholder, width, height);
    }

    public static void load(Context c, ImageView imageView, String url) {
        show(imageView, url, 0, 0, 0);
    }

    public static void load(Context c, ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, placeholder, width, height);
    }

    public static void loadImage(Context c, ImageView imageView, String url) {
        show(imageView, url, 0, 0, 0);
    }

    public static void loadImage(Context c, ImageView imageView, String url, int placeholder) {
        show(imageView, url, placeholder, 0, 0);
    }

    public static void loadImage(Context c, ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, placeholder, width, height);
    }

    public static void loadResizedImage(Context c, ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, placeholder, width, height);
    }

    /** 只取图片，加载完成后交给回调 */
    public static void loadImage(String url, Context c, LoadImageView callback) {
        // Only success reaches the callback, because BitmapListener overrides just
        // onLoadingComplete; on failure or cancellation the callback is not called.
        ImageLoader.getInstance().loadImage(url, new BitmapListener(callback, null, null));
    }

    /** 预先下载图片到缓存，完成后把地址记到本地配置的 key 下 */
    public static void downloadImage(Context c, String url, String key) {
        // The application context is kept so the listener holds no activity; with a null callback,
        // only the url is saved.
        ImageLoader.getInstance().loadImage(url, new BitmapListener(null, c.getApplicationContext(), key));
    }

    /**
     * Shared by both callers: a non-null callback receives the bitmap, and a non-null key stores
     * the loaded uri in CryptoUtil preferences; either may be null.
     */
    private static final class BitmapListener extends SimpleImageLoadingListener {
        private final LoadImageView callback;
        private final Context context;
        private final String key;

        BitmapListener(LoadImageView callback, Context context, String key) {
            this.callback = callback;
            this.context = context;
            this.key = key;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (callback != null) {
                callback.onSuccess(loadedImage);
            }
            if (key != null) {
                // The stored value is the loaded uri, not the image data, so a later read of the
                // key returns the url, while the image itself sits in the library's cache.
                CryptoUtil.putString(context, key, imageUri);
            }
        }
    }
}
