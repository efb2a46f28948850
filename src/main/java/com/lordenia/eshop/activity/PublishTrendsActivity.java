/*
 * Composes a post made of text, one photo, or both, and sends it encrypted to the server. The
 * upload button opens a photo picker through getTakePhoto and CryptoUtil.customHelper. takeSuccess
 * then decodes the compressed image into the bitmap field, deletes the file and swaps the upload
 * button for a preview. The title bar's right button requires text or an image, builds a JSON
 * object, encrypts it with getDES3Encrypt and posts it to "service/social.do" through
 * OkHttpPresenter. okGoSuccess finishes with RESULT_OK, and okGoError shows a toast.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.BitmapBytesUtil;
import com.jph.takephoto.model.TResult;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.taobao.accs.ACCSManager;
import com.lordenia.eshop.util.CryptoUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PublishTrendsActivity extends BaseActivity implements View.OnClickListener, OKhttpView {

    private EditText contentEdit;
    private Button uploadButton;
    private ImageView imageView;
    private ImageView deleteImageView;
    private RelativeLayout imageLayout;
    /**
     * The single picked image, or null when none is attached; it is recycled before it is replaced
     * or removed.
     */
    private Bitmap bitmap;
    private OkHttpPresenter presenter;//网络


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_trends);
        TitleBar bar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.publish_trends), getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.publish));
        bar.getRightButton().setOnClickListener(this);
        bar.getLeftLayout().setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.feedback_edit);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_img);
        imageView = (ImageView) findViewById(R.id.iv_image);
        deleteImageView = (ImageView) findViewById(R.id.iv_del);
        uploadButton.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        presenter = new OkHttpPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_upload:
                // Starts the photo picker; its outcome comes back to takeSuccess or takeFail.
                CryptoUtil.customHelper(getTakePhoto(), 1, 1, true, true, true, false, 2,800,800);
                break;
            case R.id.iv_del:
                // Removing the image restores the upload button and clears bitmap, so the send
                // check treats the post as text only.
                uploadButton.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                bitmap.recycle();
                bitmap = null;
                break;
            case R.id.title_right_btn:
                CommonUtils.hideSoftKeyboard(this);
                // The text is trimmed, so input made only of whitespace counts as empty.
                String feedback = contentEdit.getText().toString().trim();

                //这里需要判断上传图片是否为空
                if (CryptoUtil.isEmpty(feedback) && bitmap == null) {
                    //意见不能为空
                    showToast(getString(R.string.my_trends_tips));

                } else {
                    //调接口
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        // okGoError ignores both IDs and only shows the message.
                        okGoError(0, getString(R.string.net_error), ConstantHttp.ID_SEND_REDPACKETRAIN);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("platform_tag", 0);
                            jsonObject.put("version", CommonUtils.getVersionName(ACCSManager.mContext));
                            jsonObject.put("account_id", AppStatus.user.getUser_id());
                            jsonObject.put("nickname", AppStatus.user.getUser_nick());
                            // text_content is left out of the payload when the text is empty, so
                            // an image-only post sends just the image.
                            if (!CryptoUtil.isEmpty(feedback)) {
                                jsonObject.put("text_content", feedback);
                            }
                            if (bitmap != null) {
                                // The bitmap bytes travel as a Base64 string; the DEFAULT flag
                                // inserts line breaks into long output.
                                String img = Base64.encodeToString(BitmapBytesUtil.bitmapToBytes(bitmap), Base64.DEFAULT);
                                jsonObject.put("images", img);
                            }
                            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0x01, jsonObject);//加密
                            presenter.postRequest("service/social.do", data, true, this, ConstantHttp.DOPUBLISHDYNAMIC, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.DOPUBLISHDYNAMIC);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        showToast(getString(R.string.person_get_photo_fail));
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only an existing compressed file is used; otherwise the current image and views stay
        // unchanged.
        File file = new File(result.getImage().getCompressPath());
        if (file.exists()) {
            // The previous image is recycled first so that two full bitmaps are not held at once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // The image is decoded through getSmallBitmap with a 720 by 720 bound, and the
            // compressed file is deleted once decoded.
            bitmap = CryptoUtil.getSmallBitmap(result.getImage().getCompressPath(), 720, 720);
            new File(result.getImage().getCompressPath()).delete();
            uploadButton.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void okGoError(int RequestID, String errorInfo, int responseID) {
        // The server or network message is preferred, with a generic service error as the
        // fallback.
        if (!TextUtils.isEmpty(errorInfo)) {
            showToast(errorInfo);
        } else {
            showToast(getResources().getString(R.string.service_error_tip));
        }
    }

    @Override
    public void okGoSuccess(JSONObject responseInfo, Call call, Response response, int responseID, Object params) {
        // Any success closes the screen and reports RESULT_OK to the caller.
        showToast(getString(R.string.operate_success));
        setResult(RESULT_OK);
        finish();
    }
}
