/*
 * Collects a feedback text and a grid of images, then sends it through an AsyncCallBackTask when
 * the title bar's send button is pressed. The grid is backed by imageItems, whose last entry is
 * normally a placeholder flagged with setLastItem(true). Tapping that placeholder opens the
 * image-type picker. Tapping any other cell opens a confirmation screen, and its result removes
 * that cell in onActivityResult. handleSendResult turns the server reply into a toast and, on
 * success, clears the text and closes the screen.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.UploadImgAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    /**
     * Backs the grid adapter. onCreate seeds it with one placeholder entry, and onActivityResult
     * adds one back whenever a removal leaves the list empty or without a placeholder at the end.
     */
    ArrayList<UploadImgItem> imageItems = new ArrayList<UploadImgItem>();
    MessageDialog loadingDialog;
    /**
     * Read from the launching intent's "type" extra in onCreate, defaulting to 2.
     */
    int feedbackType = 0;
    /**
     * 反馈图片适配器
     */
    UploadImgAdapter adapter;
    /**
     * 反馈图片布局
     */
    private GridView gridView;
    EditText feedbackEdit;
    String pendingText = null;
    /**
     * 发送意见反馈的任务
     */
    private AsyncCallBackTask sendTask;

    private Handler handler = new FeedBackHandler(this);

    public final Handler getHandler() {
        return handler;
    }

    /**
     * 处理意见反馈的发送结果
     */
    void handleSendResult(String result) {
        // A null result counts as a network failure. A non-null body must be JSON whose
        // response_result equals 100 to count as success. Any other value gives the service-error
        // toast, and a parse failure gives the data-error toast.
        if (result == null) {
            showToast(getResources().getString(R.string.net_error));
        } else {
            try {
                if (new JSONObject(result).getInt("response_result") == 100) {
                    showToast(getString(R.string.feedback_sendsuccess));
                    feedbackEdit.setText("");
                    finish();
                } else {
                    showToast(getString(R.string.service_error_tip));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(getString(R.string.data_error_tip));
            }
        }
    }

    /**
     * 图片点击回掉
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add-image branch runs only when the tapped cell is the last one and carries the
        // placeholder flag. For example, with two images plus the placeholder, position 2 opens
        // the picker with cur_upload_img 2 and max_upload_img 1, while positions 0 and 1 ask for
        // deletion.
        if (position == imageItems.size() - 1 && imageItems.get(imageItems.size() - 1).isLastItem()) {
            Intent intent = new Intent(this, ImgFileTypeActivity.class)
                    .putExtra("cur_upload_img", imageItems.size() - 1)//选择一张
                    .putExtra("max_upload_img", 1);
            startActivity(intent);
        } else {
            //删除提示
            Intent intent = new Intent(this, AlertDialog.class);
            intent.putExtra("msg", getString(R.string.album_cancle_updatepng));
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("buttonRight", getString(R.string.ok));
            // The position travels through the confirmation screen and comes back in its result,
            // which is how onActivityResult knows which cell to remove; request code 1 marks this
            // round trip.
            intent.putExtra("position", position);
            startActivityForResult(intent, 1);
        }
    }

    /*
         * 接受删除图片消息
         */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Defaults to 0 if the result carries no position, so in that case the first cell
                // is removed.
                int intent = data.getIntExtra("position", 0);

                imageItems.remove(intent);
                //如果图片数组大小删除至0，或者末位数据不是添加图片按钮，则需要添加显示添加图片按钮
                if (imageItems.size() == 0 || !imageItems.get(imageItems.size() - 1).isLastItem()) {
                    UploadImgItem item = new UploadImgItem();
                    item.setLastItem(true);
                    imageItems.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                CommonUtils.hideSoftKeyboard(this);
                // Trimmed before the emptiness check, so input made only of spaces counts as empty
                // and shows the prompt toast instead of sending.
                String message = feedbackEdit.getText().toString().trim();
                if (CryptoUtil.isEmpty(message)) {
                    showToast(getString(R.string.feedback_content));
                    break;
                }
                // A send that is still running is cancelled before a new task is created, so
                // repeated taps leave sendTask pointing at the latest task only.
                if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
                    sendTask.cancel(true);
                }
                sendTask = new AsyncCallBackTask(this, callback);
                sendTask.execute();

                break;
            default:
                break;
        }
    }

    private Callback callback = new FeedBackSubmitCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackType = getIntent().getIntExtra("type", 2);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.feedback),
                getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.send));
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);

        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);

        gridView = (GridView) findViewById(R.id.gridview_imgs);
        gridView.setOnItemClickListener(this);
        //添加图片
        UploadImgItem item = new UploadImgItem();
        item.setLastItem(true);
        imageItems.add(item);

        adapter = new UploadImgAdapter(this, imageItems);
        gridView.setAdapter(adapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
