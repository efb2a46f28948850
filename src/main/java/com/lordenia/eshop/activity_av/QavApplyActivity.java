/*
 * Real-name verification screen: on creation it posts the user's account id, passed through
 * CryptoUtil.getDES3Encrypt with type byte 8, to fetch any existing verification record, and fills
 * the name, ID number, three photos and rejection reason from the reply. Tapping one of three
 * photo areas sets currentPhotoType and opens a popup whose camera or album button starts the
 * photo picker; takeSuccess then decodes the picked file into the bitmap matching that type. The
 * submit button validates the inputs, Base64-encodes the three bitmaps into a JSON body sent with
 * type byte 9, and posts it to the same endpoint. The presenter returns both replies to
 * okGoSuccess, which tells them apart by the request id passed to postRequest.
 */
package com.lordenia.eshop.activity_av;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.util.BitmapBytesUtil;
import com.jph.takephoto.model.TResult;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.autolayout.AutoLayoutConfig;
import com.lordenia.eshop.autolayout.AutoLayoutInflater;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.gift.ConfirmOrderPopup;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 实名认证 提交 activity
 */

public class QavApplyActivity extends AutoLayoutInflater implements View.OnClickListener, OKhttpView {

    //照片选项框
    private ConfirmOrderPopup photoPopWindow;
    /**
     * 1 is the front, 2 the back and 3 the handheld photo; takeSuccess treats any value other than
     * 1 or 2, including the initial 0, as the handheld photo.
     */
    private int currentPhotoType = 0;

    private EditText nameEdit, identityEdit;

    /**
     * Built in onCreate with this activity as its view, so results arrive in okGoSuccess or
     * okGoError.
     */
    private OkHttpPresenter presenter;
    ImageView frontImageView;
    ImageView backImageView;
    ImageView leftImageView;

    /**
     * Null until a photo is picked; submit refuses to send while any of the three is null, and
     * takeSuccess recycles the old bitmap before assigning a new one.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;
    Bitmap holdBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qav_applyactivity);
        AutoLayoutConfig.getInstance().init(this, true, true);

        presenter = new OkHttpPresenter(this, this);
        RelativeLayout scrollView = (RelativeLayout) findViewById(R.id.title_layout);
        TitleBar titleBar = new TitleBar(scrollView, getResources()
                .getString(R.string.identify_real_name),
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);

        frontImageView = (ImageView) findViewById(R.id.im_identity_front);
        backImageView = (ImageView) findViewById(R.id.img_identity_back);
        leftImageView = (ImageView) findViewById(R.id.img_identity_left);

        nameEdit = (EditText) findViewById(R.id.qav_name);
        identityEdit = (EditText) findViewById(R.id.qav_identity);

        findViewById(R.id.lay_identity_front).setOnClickListener(this);
        findViewById(R.id.lay_identity_back).setOnClickListener(this);
        findViewById(R.id.sendBtn).setOnClickListener(this);
        // The handheld photo is tapped on the image view itself, while front and back use their
        // enclosing layouts.
        findViewById(R.id.img_identity_left).setOnClickListener(this);

        // The body holds only account_id; the reply comes back as ID_DOGETUSRVERIFY, and any
        // exception while building or encrypting shows the generic data error.
        try {
            JSONObject jsob = new JSONObject();
            jsob.put("account_id", AppStatus.user.getUser_id());
            byte[] temp = CryptoUtil.getDES3Encrypt((byte) 8, jsob);
            presenter.postRequest("service/person.do", temp, true, this, ConstantHttp.ID_DOGETUSRVERIFY, "");

        } catch (Exception e) {
            showMessage(getString(R.string.data_error_tip));
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void okGoSuccess(JSONObject res, Call call, Response response, int result, Object tag) {
        // Each case handles the reply to one request id sent from this activity.
        switch (result) {
            case ConstantHttp.ID_DOGETUSRVERIFY: {
                JSONObject json = res.optJSONObject("account_verify");
                // A missing account_verify becomes an empty object, so every optString below
                // yields "" and no field is filled; for example, a reply with no record leaves
                // both edits as typed and hides the reason text.
                if (json == null) json = new JSONObject();
                String realname = json.optString("account_realname");
                String code = json.optString("account_code");
                String verify_desc = json.optString("verify_desc");
                String frontImageUrl = json.optString("account_photo_face");
                String reverseIamgeUrl = json.optString("account_photo_reverse");
                String photoUrl = json.optString("account_photo");
                StringBuilder sb = new StringBuilder();

                sb.append("verify json ").append(json.toString());

                // Only non-empty server values overwrite the fields, so blanks never clear what
                // the user typed.
                if (!realname.equals("")) {
                    nameEdit.setText(realname);
                }
                if (!code.equals("")) {
                    identityEdit.setText(code);
                }

                if (!frontImageUrl.equals("")) {
                    // Each stored photo loads asynchronously through its own callback that holds
                    // this activity.
                    ImageLoader2.loadImage(frontImageUrl, this, new QavApplyFirstImageCallback(this));
                }
                if (!reverseIamgeUrl.equals("")) {
                    ImageLoader2.loadImage(reverseIamgeUrl, this, new QavApplySecondImageCallback(this));
                }
                if (!photoUrl.equals("")) {
                    ImageLoader2.loadImage(photoUrl, this, new QavApplyThirdImageCallback(this));
                }
                TextView verifyTextView = (TextView) findViewById(R.id.text_id_refuse);
                // A non-empty reason is shown after the failed label and a full-width colon;
                // otherwise the view becomes INVISIBLE, which keeps its layout space.
                if (!verify_desc.equals("")) {
                    verifyTextView.setText(getResources().getString(R.string.identify_failed) + "：" + verify_desc);
                } else {
                    verifyTextView.setVisibility(View.INVISIBLE);
                }

            }
            break;
            // Upload accepted: the button text, a toast and a visible overlay mark the form as
            // submitted.
            case ConstantHttp.ID_DOUPLOADIMAGE: {
                ((Button) findViewById(R.id.sendBtn)).setText(getResources().getString(R.string.identifing));
                showMessage(getResources().getString(R.string.identifing_toast));
                findViewById(R.id.view_summited_bg).setVisibility(View.VISIBLE);
                // The overlay has no case in onClick, so tapping it only clears the two fields'
                // focus.
                findViewById(R.id.view_summited_bg).setOnClickListener(this);
            }
            break;
        }
    }

    @Override
    public void okGoError(int code, String errorMsg, int result) {
        // The server's own message is preferred; an empty one falls back to the generic service
        // error.
        if (!TextUtils.isEmpty(errorMsg)) {
            showMessage(errorMsg);
        } else {
            showErrorMessage(getResources().getString(
                    R.string.service_error_tip));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // The picker's compressed copy is read instead of the original image.
        String url2 = result.getImage().getCompressPath();

        StringBuilder b = new StringBuilder();
        b.append("getCompressPath:").append(url2);

        File myFile = new File(url2);
        // If the compressed file is missing, nothing changes and the current bitmap stays.
        if (myFile.exists()) {
            if (currentPhotoType == 1) {
                // The isRecycled check keeps a bitmap from being recycled twice.
                if (frontBitmap != null && !frontBitmap.isRecycled()) {
                    frontBitmap.recycle();
                }
                // The 320 and 200 match the sizes passed to customHelper in onClick.
                frontBitmap = CryptoUtil.getSmallBitmap(url2, 320, 200);
                frontImageView.setImageBitmap(frontBitmap);
            } else if (currentPhotoType == 2) {
                if (backBitmap != null && !backBitmap.isRecycled()) {
                    backBitmap.recycle();
                }
                backBitmap = CryptoUtil.getSmallBitmap(url2, 320, 200);
                backImageView.setImageBitmap(backBitmap);
            } else {
                if (holdBitmap != null && !holdBitmap.isRecycled()) {
                    holdBitmap.recycle();
                }
                holdBitmap = CryptoUtil.getSmallBitmap(url2, 320, 200);
                leftImageView.setImageBitmap(holdBitmap);
            }
            // The file is deleted once decoded, so the bitmap field is the activity's only copy of
            // the photo.
            myFile.delete();

        }
    }


    /**
     * 显示选择图片窗口
     */
    private void showPhotoPopWindow() {
        // The first call only constructs the popup; later calls reuse it through showWithFade.
        if (photoPopWindow == null) {
            photoPopWindow = new ConfirmOrderPopup(this, this, findViewById(R.id.content), findViewById(R.id.view_popwindow_bg));
        } else {
            photoPopWindow.showWithFade();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Any click first drops focus from both text fields.
        nameEdit.clearFocus();
        identityEdit.clearFocus();

        switch (v.getId()) {
            case R.id.title_left_lay: {
                finish();
            }
            break;
            case R.id.btn_cancel: {// 取消
                // dismiss relies on photoPopWindow having been built by showPhotoPopWindow before
                // its buttons can be pressed.
                photoPopWindow.dismiss();
            }
            break;
            case R.id.btn_tip: {// 相机
                if (CommonUtils.isExternalStorageMounted()) {
                    // Camera and album differ only in the second argument, 1 here and 2 for the
                    // album.
                    CryptoUtil.customHelper(getTakePhoto(), 1, 1, true, true, true, false, 2, 320, 200);
                    photoPopWindow.dismiss();
                } else {
                    showMessage(getString(R.string.insect_sd));
                }
            }
            break;
            case R.id.btn_sure: {// 相册
                if (CommonUtils.isExternalStorageMounted()) {
                    CryptoUtil.customHelper(getTakePhoto(), 2, 1, true, true, true, false, 2, 320, 200);
                    photoPopWindow.dismiss();
                } else {
                    // The album branch shows a fixed toast text rather than the insect_sd string
                    // used for the camera.
                    Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.lay_identity_front: {// 身份证正面
                currentPhotoType = 1;
                showPhotoPopWindow();
            }
            break;
            case R.id.lay_identity_back: {// 身份证反面
                currentPhotoType = 2;
                showPhotoPopWindow();
            }
            break;
            case R.id.img_identity_left: {
                // 手持身份证照片
                currentPhotoType = 3;
                showPhotoPopWindow();
            }
            break;
            case R.id.sendBtn: {// 提交
                String name = nameEdit.getText().toString().trim();
                String identity = identityEdit.getText().toString().trim();
                // Checks run in order name, ID length, front, back, handheld; the first failure
                // shows its message and returns. The ID must be 15 or 18 characters after
                // trimming, so a 17-character entry stops here.
                if (name.length() == 0) {
                    showMessage(getResources().getString(R.string.input_real_name));
                    return;
                } else if (identity.length() != 15 && identity.length() != 18) {

                    showMessage(getResources().getString(R.string.input_id_no));
                    return;
                }
                if (frontBitmap == null) {
                    showMessage(getResources().getString(R.string.upload_id_card_front));
                    return;
                }
                if (backBitmap == null) {
                    showMessage(getResources().getString(R.string.upload_id_card_back));
                    return;
                }
                if (holdBitmap == null) {
                    showMessage(getResources().getString(R.string.upload_id_card_hold));
                    return;
                }
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("account_id ").append(AppStatus.user.getUser_id()).append(" realname ").append(nameEdit.getText().toString().trim()).append(" code ").append(identityEdit.getText().toString());

                    JSONObject jsob = new JSONObject();
                    jsob.put("account_id", AppStatus.user.getUser_id());
                    jsob.put("realname", nameEdit.getText().toString().trim());
                    // code uses the trimmed identity already validated above.
                    jsob.put("code", identity);
                    byte[] face = BitmapBytesUtil.toByteArray(frontBitmap);
                    byte[] reverse = BitmapBytesUtil.toByteArray(backBitmap);
                    byte[] photo = BitmapBytesUtil.toByteArray(holdBitmap);
                    // Base64.DEFAULT breaks the output into lines, and those line breaks stay
                    // inside the JSON strings.
                    String frontStr = Base64.encodeToString(face, Base64.DEFAULT);
                    String backStr = Base64.encodeToString(reverse, Base64.DEFAULT);
                    String photoStr = Base64.encodeToString(photo, Base64.DEFAULT);
                    jsob.put("photo_face", frontStr);
                    jsob.put("photo_reverse", backStr);
                    jsob.put("photo", photoStr);

                    // Type byte 9 marks the upload, against 8 for the fetch; success arrives as
                    // ID_DOUPLOADIMAGE.
                    byte[] temp = CryptoUtil.getDES3Encrypt((byte) 9, jsob);
                    presenter.postRequest("service/person.do", temp, true, this, ConstantHttp.ID_DOUPLOADIMAGE, "");
                } catch (Exception e) {
                    showMessage(getString(R.string.data_error_tip));
                }

            }
            break;
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Any picker failure shows the same photo error message.
        showMessage(getString(R.string.person_get_photo_fail));
    }

}
