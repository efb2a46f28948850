/*
 * Lets the user pick one local video from a four-column grid and upload it with a signature
 * supplied by the caller. onCreate starts a background HandlerThread and reads a PengInfoItem from
 * the intent for the limits and the signature. It then calls requestVideoList, which either posts
 * a PermissionLoadTask to that thread or asks for storage permission and retries from
 * onRequestPermissionsResult. Pressing OK runs the checks in onClick and hands an UploadParams to
 * a VideoUploader that is created on first use with this activity as its listener.
 * onPublishProgress and onPublishComplete then drive the progress bar and the result, and
 * onDestroy stops the thread and releases the uploader.
 */
package com.lordenia.eshop.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lordenia.eshop.adapter.recycler.VideoGridAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.PengInfoItem;
import com.lordenia.eshop.util.dns.PublishResult;
import com.lordenia.eshop.util.dns.TXUGCPublishTypeDef;
import com.lordenia.eshop.util.dns.UploadParams;
import com.lordenia.eshop.util.dns.VideoInfo;
import com.lordenia.eshop.util.dns.VideoPublisher;
import com.lordenia.eshop.util.dns.VideoUploader;
import com.lordenia.liveabroad.R;
import com.lordenia.eshop.util.CryptoUtil;

import java.io.File;

public class PublishAvActivity extends BaseActivity implements View.OnClickListener,
        TXUGCPublishTypeDef.ITXVideoPublishListener {

    /**
     * Bound to handlerThread's looper, so anything posted here runs off the UI thread; it is null
     * until onCreate has started the thread.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private RecyclerView recyclerView;
    VideoGridAdapter adapter;
    private Button publishButton;
    private ProgressBar progressBar;
    private TextView rateText;
    /**
     * Created on the first publish attempt and reused after that; onDestroy releases it only if it
     * was created.
     */
    private VideoUploader videoUploader = null;
    private String videoPath;
    /**
     * Read from the "PengInfoItem" intent extra; supplies the duration limit (compared in
     * seconds), the file size limit and the upload signature.
     */
    private PengInfoItem pengInfo;
    VideoPublisher publisher;


    Handler uiHandler = new PublishUiHandler(this);


    /**
     * If permission is already granted the list loads in the background; otherwise permission is
     * requested with code 1 and the result comes back to onRequestPermissionsResult.
     */
    private void requestVideoList() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // load the video list on the background thread
            handler.post(new PermissionLoadTask(this));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Probes the file only when the stored duration is 0; a video with a non-zero recorded
     * duration counts as usable without being opened.
     */
    private static boolean isBrokenVideo(VideoInfo info) {
        if (info.getDuration() == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // If the file cannot be opened as a media source the video is reported broken; the
                // finally block still releases the retriever on this early return.
                try {
                    retr.setDataSource(info.getPath());
                } catch (Exception e) {
                    return true;
                }
                String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing or empty duration key, or one equal to "0", also marks the video as
                // broken.
                if (TextUtils.isEmpty(duration) || Integer.valueOf(duration) == 0) {
                    return true;
                }
            } finally {
                // Exceptions from release are swallowed so that cleanup cannot replace the true or
                // false result.
                try {
                    retr.release();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_ok:
                // The adapter is in single-select mode, so this is the one chosen video, or null
                // if none is chosen.
                VideoInfo info = adapter.getSelectedVideo();
                if (info == null) {
                    Toast.makeText(this, R.string.tcv_av_null, Toast.LENGTH_SHORT).show();
                } else {
                    // check if video is error
                    if (isBrokenVideo(info)) {
                        Toast.makeText(this, R.string.tcv_av_broke, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Existence is checked after the broken-video probe, so a missing file with a
                    // non-zero stored duration reaches this toast.
                    File file = new File(info.getPath());
                    if (!file.exists()) {
                        Toast.makeText(this, R.string.tcv_no_exists, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    videoPath = info.getPath();
                    new StringBuilder().append("duration").append(info.getDuration()).append("\nsize:").append((long) CryptoUtil.getFileOrFilesSize(info.getPath(), 2)).append("\nlimitsize").append(pengInfo.getFile_size_limit()).toString();
                    // Duration is in milliseconds and is cut to whole seconds. For example, 7500
                    // gives 7, which is rejected as too short, while 800 gives 0, which the != 0
                    // test lets through.
                    if ((int) info.getDuration() / 1000 != 0 && (int) info.getDuration() / 1000 < 10) {
                        showToast(getString(R.string.publish_av_short_limit));
                        return;
                    }

                    // Either limit rejects the video. With a limit of 60, a duration of 61000
                    // gives 61 and is rejected, while 60999 gives 60 and passes.
                    if ((int) info.getDuration() / 1000 > pengInfo.getDuration_limit() || (long) CryptoUtil.getFileOrFilesSize(info.getPath(), 2) > pengInfo.getFile_size_limit()) {
                        showToast(getString(R.string.file_out_of_size));
                        return;
                    }

                    // The button is disabled before the upload starts, so a second tap cannot
                    // start another upload while this one runs.
                    publishButton.setEnabled(false);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    rateText.setVisibility(View.VISIBLE);

                    if (videoUploader == null) {
                        // Built with the application context rather than the activity; setListener
                        // routes progress and completion back to this activity.
                        videoUploader = new VideoUploader(getApplicationContext(), "carol_test");
                        videoUploader.setListener(this);
                    }
                    UploadParams params = new UploadParams();
                    // An empty signature stops the upload and resets every progress widget and the
                    // button.
                    if (pengInfo != null && pengInfo.getVideo_upload_sign().length() != 0) {
                        params.signature = pengInfo.getVideo_upload_sign();
                        params.videoPath = videoPath;
                        int result = videoUploader.publishVideo(params);
                        // A non-zero return means publishVideo refused the request at once, so no
                        // completion callback is expected and the button is re-enabled here.
                        if (result != 0) {
                            showToast(getString(R.string.publish_fail) + "erroCode : " + result);
                            progressBar.setProgress(0);
                            publishButton.setEnabled(true);
                        }
                    } else {
                        showToast(getString(R.string.publishav_sign_erro));
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        rateText.setVisibility(View.GONE);
                        publishButton.setEnabled(true);
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_av);
        publisher = VideoPublisher.getInstance(this);

        // The thread must be started and the handler built before requestVideoList at the end of
        // onCreate, because that method may post to handler straight away.
        handlerThread = new HandlerThread("LoadList");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        pengInfo = (PengInfoItem) getIntent().getSerializableExtra("PengInfoItem");

        TitleBar bar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.choose_av), getResources().getColor(R.color.default_head_bg), true, false);
        bar.getLeftLayout().setOnClickListener(this);
        publishButton = (Button) findViewById(R.id.btn_ok);
        publishButton.setOnClickListener(this);
        rateText = (TextView) findViewById(R.id.tv_rate);
        rateText.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager lm = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(lm);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        adapter = new VideoGridAdapter(this);
        recyclerView.setAdapter(adapter);
        // Single selection is what lets onClick treat getSelectedVideo as the one video to
        // publish.
        adapter.setMultiSelect(false);


        requestVideoList();

    }

    @Override
    protected void onDestroy() {
        // Quitting the looper drops load tasks still queued on it before the uploader is released.
        handlerThread.getLooper().quit();
        handlerThread.quit();
        if (videoUploader != null) {
            videoUploader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPublishComplete(PublishResult result) {
        // The button is re-enabled on every result, success or failure.
        publishButton.setEnabled(true);
        if (result.retCode == 0) {
            showToast(getString(R.string.publish_succese));
            // The published flag is kept per user, because the key ends with the current user's
            // id.
            CryptoUtil.putBoolean(this, "key_isalready_publish_" + AppStatus.user.getUser_id(), true);
            setResult(RESULT_OK);
            finish();
        } else {
            rateText.setVisibility(View.GONE);
            showToast(result.descMsg);
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // The percentage is computed in long arithmetic before the int cast, so large byte counts
        // do not overflow. For example, 512 of 2048 bytes gives 25.
        progressBar.setProgress((int) (uploadBytes * 100 / totalBytes));
        rateText.setText(String.format(getString(R.string.publish_rate_progress), (int) (uploadBytes * 100 / totalBytes) + "%"));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only one permission is ever requested, so the first result decides; on a grant,
        // requestVideoList runs again and now takes the load branch.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestVideoList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes Glide requests tied to this activity when it comes back to the foreground.
        Glide.with(this).resumeRequests();
    }
}
