/*
 * Shows the current user's photo album in a two-column grid and lets the user upload and delete
 * photos. Every request is an encrypted JSON post through OkHttpPresenter, and okGoSuccess
 * dispatches on the flag. The list reply rebuilds the adapter, the upload reply asks for the list
 * again, and the delete reply removes the entry at deletePosition. The title bar's right button
 * toggles editMode, which is also pushed into the adapter. Picked images reach takeSuccess, where
 * they are Base64-encoded and sent as one upload, and MyAlbumAdapter calls back through onAdd,
 * onDel and onReflash.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lordenia.eshop.adapter.MyAlbumAdapter;
import com.lordenia.eshop.adapter.MyAlbumAdapter.OnModifyListener;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.PhotoList;
import com.lordenia.eshop.entity.PhotoList.PhotoInfo;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;

import com.lordenia.eshop.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MyAlbumActivity extends BaseActivity implements View.OnClickListener, OnModifyListener, OKhttpView {

    private Button rightButton;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Edit state is kept here so that an adapter rebuilt after a reload starts in the same mode.
     */
    private boolean editMode;

    /** 列表间距，只添加一次 */
    private GridSpacingDecoration itemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.my_photoalbum), (Integer) getResources().getColor(R.color.default_head_bg),
                false,
                true, true, false, getString(R.string.edit));
        rightButton = titleBar.getRightButton();
        titleBar.getRightButton().setOnClickListener(MyAlbumActivity.this);
        titleBar.getLeftButton().setOnClickListener(MyAlbumActivity.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.layout_empty);
        findViewById(R.id.btn_upload).setOnClickListener(MyAlbumActivity.this);

        // Must be created before requestPhotoList, which posts through it.
        presenter = new OkHttpPresenter(MyAlbumActivity.this, this);
        requestPhotoList();
    }

    OkHttpPresenter presenter;

    /**
     * 获取相册列表
     */
    private void requestPhotoList() {
        try {
            JSONObject params = new JSONObject();
            params.put("app_version", CommonUtils.getVersionName((Context) this));
            params.put("platform_tag", 0);
            // With no logged-in user, 0 is sent as user_id.
            params.put("user_id", AppStatus.user != null ? AppStatus.user.getUser_id() : 0);

            params.put("type", 0);
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0xa9, params);
            // The reply is routed to okGoSuccess under ID_QAVCREATE_OLDDATA.
            presenter.postBytes(data, true, this, ConstantHttp.ID_QAVCREATE_OLDDATA, "response_result");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_upload:
                // Uses the same picker setup as onAdd, but with 10 in the position where onAdd
                // passes the adapter's limit.
                CryptoUtil.customHelper(getTakePhoto(), 1, 10, false, true, true, false, 2, 800, 800);
                break;
            case R.id.title_right_btn:
                // Each tap flips the mode and the button text between edit and complete. Without
                // an adapter yet, the mode is applied when the list loads and builds one.
                editMode = !editMode;
                rightButton.setText(editMode ? getString(R.string.complete) : getString(R.string.edit));
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (null != adapter) {
                    ((MyAlbumAdapter) adapter).setEditable(editMode);
                }
                break;
        }
    }

    @Override
    public void okGoError(int model, String errorString, int flag) {
        // Every flag gets the same handling: the supplied message, or the generic service error
        // when it is empty.
        if (!TextUtils.isEmpty(errorString)) {
            showToast(errorString);
        } else {
            showToast(getResources().getString(R.string.service_error_tip));
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int flag, Object cookies) {
        switch (flag) {
            case ConstantHttp.ID_QAVCREATE_OLDDATA:
                try {
                    // PhotoList parses the reply; a parse error is logged and leaves the views
                    // unchanged.
                    PhotoList list = new PhotoList(response);
                    if (list.photos.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load and given the current editMode, so
                        // a reload during editing stays editable.
                        MyAlbumAdapter adapter = new MyAlbumAdapter();
                        adapter.setPhotos(list.photos);
                        adapter.setEditable(editMode);
                        // The listener is set through the class name, so it is a static setting of
                        // MyAlbumAdapter rather than of this adapter instance.
                        MyAlbumAdapter.setOnModifyListener(this);
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                        // The decoration is added only on the first load. RecyclerView stacks
                        // decorations, so adding it on each reload would apply the spacing again
                        // every time.
                        if (itemDecoration == null) {
                            itemDecoration = new GridSpacingDecoration(6);
                            recyclerView.addItemDecoration(itemDecoration);
                        }
                        recyclerView.setAdapter(adapter);
                    } else {
                        // An empty list hides both the grid and the edit button and shows the
                        // empty layout instead.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ConstantHttp.ID_PERSON_GETCOIN:
                requestPhotoList();     // 上传成功后，重新请求相册列表
                break;
            // 删除成功
            case ConstantHttp.ID_RANK_ORDER:
                // A delete updates the adapter's own list in place instead of reloading: it
                // removes the entry at deletePosition and rebuilds the path list. When the last
                // photo goes, the empty layout replaces the grid.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (null != adapter) {
                    ((MyAlbumAdapter) adapter).getPhotos().remove(deletePosition);
                    ((MyAlbumAdapter) adapter).refreshPhotoPaths();
                    int size = ((MyAlbumAdapter) adapter).getPhotos().size();
                    if (size == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onAdd(int limit) {
        CryptoUtil.customHelper(getTakePhoto(), 1, limit, false, true, true, false, 2, 800, 800);
    }

    /**
     * Index of the photo being deleted, read when the ID_RANK_ORDER reply arrives.
     */
    int deletePosition;

    @Override
    public void onDel(PhotoInfo info, final int position) {
        // Deletion goes ahead only through DeletePhotoListener, after the user confirms; cancel
        // just closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.album_confirm_delphoto))
                .setPositiveButton(getString(R.string.ok), new DeletePhotoListener(this, position, info))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) presenter.detachView();
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // A null or empty selection sends nothing.
        if (images == null || images.size() == 0) {
            return;
        }
        FileInputStream in = null;
        ByteArrayOutputStream outputStream = null;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                TImage image = images.get(i);
                // The compressed copy of each image is read, and any file that no longer exists is
                // skipped.
                File file = new File(image.getCompressPath());
                if (file.exists()) {
                    try {
                        // The buffer is sized to the file length up front and filled in 1024-byte
                        // reads.
                        outputStream = new ByteArrayOutputStream((int) file.length());
                        in = new FileInputStream(file);
                        byte[] tempbytes = new byte[1024];
                        int byteread;
                        while ((byteread = in.read(tempbytes)) != -1) {
                            outputStream.write(tempbytes, 0, byteread);
                        }
                        // Images are joined with commas into one string: two files give "A,B",
                        // where A and B are Base64 text without padding.
                        if (builder.length() > 0) builder.append(",");
                        builder.append(Base64.encodeToString(outputStream.toByteArray(), Base64.NO_PADDING));
                    } catch (Exception e1) {
                    } finally {
                        // A file that fails to read is left out of the string, and both streams
                        // are closed in finally either way.
                        try {
                            if (null != outputStream)
                                outputStream.close();
                            if (null != in)
                                in.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            JSONObject params = new JSONObject();
            params.put("app_version", CommonUtils.getVersionName((Context) this));
            params.put("platform_tag", 0);
            params.put("user_id", AppStatus.user == null ? 0 : AppStatus.user.getUser_id());
            params.put("images", builder.toString());
            byte[] data = CryptoUtil.getDES3Encrypt((byte) 0xab, params);
            // Unlike the other posts, this one passes an explicit 30000 ms timeout. Its success
            // comes back as ID_PERSON_GETCOIN and triggers a reload of the list.
            presenter.postBytesWithTimeout(data, true, this, ConstantHttp.ID_PERSON_GETCOIN, "response_result", 30000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReflash() {
        requestPhotoList();
    }
}
