/*
 * Lets a user set up a live room before starting it: a title, a cover picture obtained through
 * getTakePhoto(), a portrait or landscape orientation, and agreement to a protocol page. onCreate
 * wires the views and asks the server for the user's previous room; its name and image prefill the
 * form and, through roomInfo, relax the sendBtn checks. sendBtn validates the form and posts a
 * JSON body, with the cover as Base64, through CryptoUtil. On success, okGoSuccess opens
 * QavAvHostActivity with the returned room, chat and stream details, while every network, data or
 * server failure goes through okGoError.
 */
package com.lordenia.eshop.activity_av;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.util.BitmapBytesUtil;
import com.jph.takephoto.model.TResult;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.autolayout.AutoLayoutConfig;
import com.lordenia.eshop.autolayout.AutoLayoutInflater;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.gift.ConfirmOrderPopup;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.NetworkUtil;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class QavCreateActivity extends AutoLayoutInflater implements View.OnClickListener, OKhttpView {

    private ImageView coverImage;
    private EditText titleEdit;

    private ImageView portraitImage;
    private ImageView landscapeImage;
    private LinearLayout portraitLayout;
    private LinearLayout landscapeLayout;
    private TextView portraitText;
    private TextView landscapeText;
    private ImageView agreeCheck;
    private ConfirmOrderPopup popup;

    /**
     * The cover chosen by the user, owned by this activity. The previous bitmap is recycled
     * whenever a new one replaces it and again on destroy. It stays null until a photo arrives,
     * and while null an empty image string is sent.
     */
    private Bitmap coverBitmap;
    private OkHttpPresenter presenter;
    private int screenType = 2; // 1:横屏  2:竖屏, 默认竖屏

    private boolean agreed = true; // 默认同意公约

    /**
     * Starts as an empty object so the sendBtn checks can call optString before the old-room
     * response arrives. That response then replaces it with its lvbroom object.
     */
    private JSONObject roomInfo = new JSONObject(); // 用于临时保存信息


    /**
     * Highlights exactly one of the two orientation options. A value of 1 selects landscape; any
     * other value selects portrait and stores 2, so screenType only ever holds 1 or 2. Both icons,
     * backgrounds and text colours are set on every call, so the same call also renders the
     * initial state from onCreate.
     */
    private void setScreenType(int type) {
        if (type == 1) {
            screenType = 1;
            portraitImage.setImageResource(R.drawable.qav_port_normal);
            portraitLayout.setBackgroundResource(R.color.qav_ffe2e2);
            portraitText.setTextColor(getResources().getColor(R.color.default_gray_text_color));

            landscapeImage.setImageResource(R.drawable.qav_land_cur);
            landscapeLayout.setBackgroundResource(R.color.qav_bf2740);
            landscapeText.setTextColor(getResources().getColor(R.color.white));

        } else {
            screenType = 2;
            portraitImage.setImageResource(R.drawable.qav_port_cur);
            portraitLayout.setBackgroundResource(R.color.qav_bf2740);
            portraitText.setTextColor(getResources().getColor(R.color.white));

            landscapeImage.setImageResource(R.drawable.qav_land_normal);
            landscapeLayout.setBackgroundResource(R.color.qav_ffe2e2);
            landscapeText.setTextColor(getResources().getColor(R.color.default_gray_text_color));
        }
    }

    @Override
    public void okGoError(int code, String msg, int requestCode) {
        // Error code -5008 on the send request opens a notice dialog that includes the group
        // number from AppStatus.customConfig. Every other error becomes a toast, including the
        // local network and data errors, and an empty msg falls back to the generic service text.
        if (requestCode == ConstantHttp.ID_QAVCREATE_SENDDATA && code == -5008) {
            // 被封禁
            NotifyDialog dialog = new NotifyDialog();
            dialog.showWithCancelable(getString(R.string.tips),
                    "您因违反主播公约,已被禁播.可加入QQ群" + AppStatus.customConfig.getServiceQQGroup() + "进行处理", getString(R.string.get), true,
                    getSupportFragmentManager(), new CreateEmptyDialogListener(this));
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getResources().getString(R.string.service_error_tip));
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int requestCode, Object param) {
        switch (requestCode) {
            // Previous room data: the title and cover are prefilled only when non-empty, and the
            // stored name and image then let sendBtn skip its own title and cover checks.
            case ConstantHttp.ID_QAVCREATE_OLDDATA:

                roomInfo = data.optJSONObject("lvbroom");
                if (!TextUtils.isEmpty(roomInfo.optString("name"))) {
                    titleEdit.setText(roomInfo.optString("name"));
                }
                if (!TextUtils.isEmpty(roomInfo.optString("image"))) {
                    ImageLoader.getInstance().displayImage(roomInfo.optString("image"), coverImage, AppStatus.imageOptions, null, null);
                }
                break;
            case ConstantHttp.ID_QAVCREATE_SENDDATA:
                try {
                    // getJSONObject throws when lvbroom is missing. Control then lands in the
                    // catch, which shows the data error toast instead of opening the host screen.
                    JSONObject info = data.getJSONObject("lvbroom");
                    // Passes on the new room id, chat room id, the current user as host, the
                    // chosen orientation, the channel and the upstream address; missing fields
                    // default to 0 or an empty string. This activity is not finished here.
                    startActivity(new Intent(QavCreateActivity.this, QavAvHostActivity.class)
                            .putExtra("qavid", info.optInt("lvbroom_id", 0))
                            .putExtra("groupid", info.optString("chatroom_id", ""))
                            .putExtra("hostid", AppStatus.user.getUser_id())
                            .putExtra("screenType", screenType)
                            .putExtra("channel_id", info.optString("channel_id", ""))
                            .putExtra("mStreamingUrl", info.optString("upstream_address", "")));
                } catch (Exception e) {
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_SENDDATA);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_cancel:
                popup.dismiss();
                break;
            case R.id.btn_tip:
                // Both photo actions need external storage. Without it a toast is shown and the
                // popup stays open.
                if (!CommonUtils.isExternalStorageMounted()) {
                    showToast("请插入SD卡");
                } else {
                    // btn_tip and btn_sure call customHelper with identical settings except the
                    // second argument, which is 1 here and 2 below. The popup is dismissed only
                    // once the helper has been set up.
                    CryptoUtil.customHelper(getTakePhoto(), 1, 1, true, true, true, false, 2, 800, 800);
                    popup.dismiss();
                }
                break;
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    showToast("请插入SD卡");
                } else {
                    CryptoUtil.customHelper(getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                    popup.dismiss();
                }
                break;
            case R.id.sendBtn:
                // The checks run in this order, and each stops at the first failure with a toast:
                // system version, title, cover, agreement, then network.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    showToast("您系统版本太低.为了更好的体验，开启直播需要4.0以上系统");
                    return;
                }
                // A title is required only when the previous room has no name. So with an old name
                // and an empty edit box, an empty lvbroom_name is sent.
                if (TextUtils.isEmpty(roomInfo.optString("name"))) {
                    if (titleEdit.getText().toString().trim().length() == 0) {
                        showToast("请填写标题");
                        return;
                    }
                }
                // Likewise, the cover is required only when there is no previous image. With one,
                // a null coverBitmap sends lvbroom_image as an empty string.
                if (TextUtils.isEmpty(roomInfo.optString("image"))) {
                    if (coverBitmap == null) {
                        showToast("请添加封面");
                        return;
                    }
                }
                if (!agreed) {
                    showToast("请阅读公约并同意");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAVCREATE_SENDDATA);
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("version", CommonUtils.getVersionName(this));
                    json.put("platform_tag", 0);
                    json.put("account_id", AppStatus.user.getUser_id());
                    json.put("lvbroom_name", titleEdit.getText().toString().trim());
                    // The cover is sent inline as Base64 text of the bytes from
                    // BitmapBytesUtil.toByteArray.
                    json.put("lvbroom_image", coverBitmap != null ? Base64.encodeToString(BitmapBytesUtil.toByteArray(coverBitmap), Base64.DEFAULT) : "");
                    json.put("play_orientation", screenType);
                    // The body is passed with a byte tag to CryptoUtil.getDES3Encrypt and the
                    // bytes are posted. Success arrives in okGoSuccess as ID_QAVCREATE_SENDDATA.
                    byte[] bytes = CryptoUtil.getDES3Encrypt((byte) -27, json);
                    presenter.postBytes(bytes, true, QavCreateActivity.this, ConstantHttp.ID_QAVCREATE_SENDDATA, "lvbroom");
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_SENDDATA);
                }
                break;
            case R.id.qav_icon:
                // The popup is built lazily on the first cover tap; only later taps call
                // showWithFade.
                if (popup == null) {
                    popup = new ConfirmOrderPopup(this, QavCreateActivity.this, findViewById(R.id.content), findViewById(R.id.view_popwindow_bg));
                } else {
                    popup.showWithFade();
                }
                break;
            case R.id.clearButton:
                titleEdit.setText("");
                break;
            case R.id.screenTypeLandscape:
                setScreenType(1);
                break;
            case R.id.screenTypePortrait:
                setScreenType(2);
                break;
            case R.id.qav_agree_lay:
                // The agreement flag and its check image are toggled together, so the picture
                // always matches what sendBtn tests.
                if (agreed) {
                    agreed = false;
                    agreeCheck.setImageResource(R.drawable.cm_blue_check_uncheck);
                } else {
                    agreed = true;
                    agreeCheck.setImageResource(R.drawable.cm_blue_check_checked);
                }
                break;
            case R.id.qav_agree_page:
                // is_check is 1 only when getAndroidVerify() returns exactly 1. Any other value,
                // such as 2, sends 0.
                int verify = (AppStatus.customConfig.getAndroidVerify() == 1 ? 1 : 0);
                String url = AppStatus.shareUrl + "app/protocol.do?app_tag=" + AppStatus.buildType + "&is_check=" + verify;
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", url).putExtra("stitle", "主播公约"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qav_create_activity);

        AutoLayoutConfig.getInstance().initAutoLayout(this, true, true);

        presenter = new OkHttpPresenter(this, this);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "立刻开播", Integer.valueOf(getResources().getColor(R.color.default_head_bg)), true, false);
        titleBar.getRightView().setOnClickListener(QavCreateActivity.this);

        titleEdit = (EditText) findViewById(R.id.qav_name);
        coverImage = (ImageView) findViewById(R.id.qav_icon);

        findViewById(R.id.sendBtn).setOnClickListener(QavCreateActivity.this);
        coverImage.setOnClickListener(QavCreateActivity.this);
        portraitImage = (ImageView) findViewById(R.id.imagePortrait);
        landscapeImage = (ImageView) findViewById(R.id.imageLandscape);
        portraitLayout = (LinearLayout) findViewById(R.id.screenTypePortrait);
        landscapeLayout = (LinearLayout) findViewById(R.id.screenTypeLandscape);
        portraitText = (TextView) findViewById(R.id.txtPortrait);
        landscapeText = (TextView) findViewById(R.id.txtLandscape);
        portraitLayout.setOnClickListener(this);
        landscapeLayout.setOnClickListener(this);
        // Renders the default portrait selection before the user taps either option.
        setScreenType(screenType);
        agreeCheck = (ImageView) findViewById(R.id.qav_agree);
        findViewById(R.id.qav_agree_lay).setOnClickListener(QavCreateActivity.this);
        findViewById(R.id.qav_agree_page).setOnClickListener(QavCreateActivity.this);

        findViewById(R.id.clearButton).setOnClickListener(this);

        // Without a network the old-room request is skipped. roomInfo then stays empty, so sendBtn
        // requires both a title and a cover.
        if (!NetworkUtil.isNetworkAvailable(QavCreateActivity.this)) {
            okGoError(0, getString(R.string.net_error), ConstantHttp.ID_QAVCREATE_OLDDATA);
            return;
        }
        try {
            // Asks for the user's previous room using the version, platform tag 0 and account id,
            // with a different byte tag from the send request. The answer arrives as
            // ID_QAVCREATE_OLDDATA.
            JSONObject json = new JSONObject();
            json.put("version", CommonUtils.getVersionName(QavCreateActivity.this));
            json.put("platform_tag", 0);
            json.put("account_id", AppStatus.user.getUser_id());
            byte[] bytes = CryptoUtil.getDES3Encrypt((byte) -49, json);
            presenter.postBytes(bytes, true, QavCreateActivity.this, ConstantHttp.ID_QAVCREATE_OLDDATA, "lvbroom");
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(0, getString(R.string.data_error_tip), ConstantHttp.ID_QAVCREATE_OLDDATA);
        }
    }

    @Override
    public void onDestroy() {
        // The cover is recycled here because this activity owns it, and nothing else releases the
        // last bitmap.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
        super.onDestroy();
        presenter.detachView();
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
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        showToast("获取图片失败");
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // When the compressed file is missing, nothing changes and no toast is shown.
        if (new File(result.getImage().getCompressPath()).exists()) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            // The compressed file is decoded through getSmallBitmap with 750 by 750, shown in
            // coverImage, and then deleted.
            coverBitmap = CryptoUtil.getSmallBitmap(result.getImage().getCompressPath(), 750, 750);
            coverImage.setImageBitmap(coverBitmap);
            new File(result.getImage().getCompressPath()).delete();

        }
    }
}
