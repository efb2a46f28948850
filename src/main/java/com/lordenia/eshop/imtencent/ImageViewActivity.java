/*
 * Shows a full-screen image from the app cache. onCreate takes the "filename" intent extra and
 * resolves it through FileUtil.getCacheFilePath. decodeBitmap then downsamples the image against
 * half the screen size and rotates it by its EXIF orientation. Taps on the root layout go to
 * FinishClickListener. When the image cannot be decoded, a file_not_found toast appears and the
 * image view stays empty.
 */
package com.lordenia.eshop.imtencent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.liveabroad.R;

import java.io.IOException;

/**
 * 图片预览类
 */
public class ImageViewActivity extends BaseActivity {

    /**
     * Returns null with a toast when the bounds or the pixels cannot be decoded, and returns null
     * silently when the EXIF data throws IOException.
     */
    private Bitmap decodeBitmap(String path) {
        int size = 1;

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        int srcWidth = option.outWidth;
        int srcHeight = option.outHeight;
        if (srcWidth <= 0 || srcHeight <= 0) {
            Toast.makeText(this, getString(R.string.file_not_found),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        int width;
        int height;
        if (srcWidth > srcHeight) {
            // Targets half the screen. For a 4000 by 3000 image on a 1080-pixel-wide display,
            // width is 540 and height is 3000 * 540 / 4000 = 405.
            width = getWindowManager().getDefaultDisplay().getWidth() / 2;
            height = srcHeight * width / srcWidth;
        } else {
            height = getWindowManager().getDefaultDisplay().getHeight() / 2;
            width = srcWidth * height / srcHeight;
        }

        if (srcHeight > height || srcWidth > width) {
            int heightRatio = srcHeight / 2;
            int widthRatio = srcWidth / 2;
            // With those numbers, size goes from 1 to 2 (1500 > 405 and 2000 > 540), then to 4
            // (750 > 405 and 1000 > 540), and stops because 375 is not above 405, so the decoded
            // bitmap is about 1000 by 750.
            while ((heightRatio / size) > height && (widthRatio / size) > width) {
                size <<= 1;
            }
        }
        Bitmap bitmap = null;
        try {
            option.inSampleSize = size;
            option.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();

            Bitmap decoded = BitmapFactory.decodeFile(path, option);
            if (decoded == null) {
                Toast.makeText(this, getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only 90 and 180 degree orientations rotate; any other value leaves the matrix as
            // identity.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }

            // Applies the rotation with filtering over the full decoded bitmap.
            bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                    decoded.getHeight(), matrix, true);
        } catch (IOException e) {
            // orientation could not be read: no bitmap is shown
        }
        return bitmap;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.im_activity_image_view);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.setOnClickListener(new FinishClickListener(this));

        String path = getIntent().getStringExtra("filename");
        ImageView imPreview = (ImageView) findViewById(R.id.image);
        Bitmap bitmap = decodeBitmap(FileUtil.getCacheFilePath(path));
        if (bitmap != null) {
            imPreview.setImageBitmap(bitmap);
        }
    }

}
