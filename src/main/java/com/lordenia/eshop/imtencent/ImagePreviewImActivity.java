/*
 * Previews the image whose path arrives in the "path" intent extra and labels the original-image
 * checkbox with the file size. The back and send buttons in the title bar are wired to listener
 * classes. onCreate builds the title bar and then calls showPreview. showPreview reads the image
 * bounds, closes the screen when the file is missing or has no size and no width, builds the size
 * label, and shows the bitmap returned by CryptoUtil.getSmallBitmap. Any error while loading shows
 * a toast and finishes.
 */
package com.lordenia.eshop.imtencent;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.io.IOException;

/**
 * 消息框图片选择器
 */
public class ImagePreviewImActivity extends BaseActivity {
    String imagePath;
    CheckBox oriCheckBox;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_image_preview);
        imagePath = getIntent().getStringExtra("path");
        oriCheckBox = (CheckBox) findViewById(R.id.isOri);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getResources().getString(R.string.chat_image_preview_title), getResources().getColor(R.color.default_head_bg), false, true, true,
                false, getResources().getString(R.string.chat_image_preview_send));
        titleBar.getLeftView().setOnClickListener(new BackClickListener(this));
        titleBar.getRightView().setOnClickListener(new SendClickListener(this));
        showPreview();
    }

    private void showPreview() {
        // An empty path leaves the screen open with no image.
        if (!imagePath.equals("")) {
            File file = new File(imagePath);
            if (!file.exists()) {
                finish();
                return;
            }
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, option);
            // Closes only when both the file length and the decoded width are 0.
            if (file.length() == 0 && option.outWidth == 0) {
                finish();
                return;
            }
            int size = 1;
            long srcSize = file.length();
            if (srcSize == 0) {
                // 获取不到长度时按像素估算
                srcSize = option.outWidth * option.outHeight / 3;
            }

            int srcWidth = option.outWidth;
            int srcHeight = option.outHeight;
            int width;
            int height;
            // The longer side is fitted to the screen. A 4000 by 3000 image on a 1080-pixel-wide
            // display gets width 1080 and height 3000 * 1080 / 4000 = 810.
            if (srcWidth > srcHeight) {
                width = getWindowManager().getDefaultDisplay().getWidth();
                height = srcHeight * width / srcWidth;
            } else {
                height = getWindowManager().getDefaultDisplay().getHeight();
                width = srcWidth * height / srcHeight;
            }

            if (srcHeight > height || srcWidth > width) {
                int heightRatio = srcHeight / 2;
                int widthRatio = srcWidth / 2;
                // Doubles the sample size while half the source still exceeds the target in both
                // directions. For 4000 by 3000 against 1080 by 810: at size 1, 1500 > 810 and 2000
                // > 1080, so size becomes 2; then 750 is not above 810, so the loop stops at 2.
                while ((heightRatio / size) > height && (widthRatio / size) > width) {
                    size <<= 1;
                }
            }

            // Integer units with 1024 steps: 5000 bytes reads 4K, and 2500000 bytes reads 2M.
            oriCheckBox.setText(getString(R.string.chat_image_preview_ori) + "(" + (srcSize < 1024 ? new StringBuilder().append(srcSize).append("B") :
                    (srcSize < 1024 * 1024) ? new StringBuilder().append(srcSize / 1024).append("K") : new StringBuilder().append(srcSize / 1024 / 1024).append("M")).toString() + ")");

            try {
                option.inSampleSize = size;
                option.inJustDecodeBounds = false;
                float bitmapWidth = (float) (width) / (srcWidth / size);
                float bitmapHeight = (float) (height) / (srcHeight / size);
                Matrix matrix = new Matrix();
                matrix.postScale(bitmapWidth, bitmapHeight);
                BitmapFactory.decodeFile(imagePath, option);

                // An unreadable file throws IOException here, which lands in the catch below: a
                // toast, then finish.
                ExifInterface exif = new ExifInterface(imagePath);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                }

                ImageView imPreview = (ImageView) findViewById(R.id.image);

                // The displayed bitmap comes from CryptoUtil.getSmallBitmap, called with the path
                // and 750 by 750.
                imPreview.setImageBitmap(CryptoUtil.getSmallBitmap(imagePath, 750, 750));

            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err),
                        Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
