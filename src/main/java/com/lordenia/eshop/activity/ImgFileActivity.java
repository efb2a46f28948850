/*
 * Shows a grid of image files from a FileTraversal passed in the launching intent, for picking up
 * to the remaining upload quota. onCreate reads the count already used and the limit, then shows
 * the quota on a restyled complete button that starts unclickable. loadFiles then builds the
 * sorted list of existing files and hands it, the button and the remaining count to
 * ImagePickAdapter.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.ImagePickAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.FileTraversal;
import com.lordenia.liveabroad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片选择
 */
public class ImgFileActivity extends BaseActivity {

    /**
     * 当前上传第几张图片,从0开始
     */
    private int curUploadIndex = 0;
    /**
     * 允许最大的上传图片数量
     */
    private int maxUpload = 5;

    private GridView gridView;
    /**
     * 返回的选择图片类型
     */
    private FileTraversal fileTraversal;

    /**
     * 完成按钮
     */
    private Button completeButton;

    /**
     * 适配器
     */
    ImagePickAdapter m_allAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgfiles);
        // All extras are read through getExtras(), so the intent must carry them. cur_upload_img
        // defaults to 0, max_upload_img defaults to 5, and data must hold a FileTraversal.
        curUploadIndex = getIntent().getExtras().getInt("cur_upload_img");
        fileTraversal = (FileTraversal) getIntent().getExtras().getSerializable("data");
        maxUpload = getIntent().getExtras().getInt("max_upload_img", 5);
        // The label shows zero picked out of maxUpload minus curUploadIndex; for example, a limit
        // of 5 with 2 already used reads (0/3).
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "图片选择",
                getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.complete)
                        + "(0/" + (maxUpload - curUploadIndex) + ")");
        titleBar.getLeftLayout().setOnClickListener(new ImgFileCloseListener(this));

        //修改完成按钮样式
        completeButton = titleBar.getRightButton();
        // The width wraps the text and the height fills the title bar, with 12 px top and bottom
        // margins and a 10 px right margin, and the button stays aligned to the right edge.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        btnParams.setMargins(0, 12, 10, 12);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        completeButton.setLayoutParams(btnParams);
        completeButton.setPadding(10, 0, 10, 0);

        completeButton.setText(getString(R.string.complete)
                + "(0/" + (maxUpload - curUploadIndex) + ")");
        completeButton.setTextColor(getResources().getColor(R.color.white));
        completeButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
        completeButton.setOnClickListener(new ImgFileSendListener(this));
        completeButton.setClickable(false);

        loadFiles();
    }

    /**
     * 加载图片数据
     */
    private void loadFiles() {
        gridView = (GridView) findViewById(R.id.gridview_files);
        ArrayList<File> src = new ArrayList<File>();
        for (int i = 0; i < fileTraversal.filecontent.size(); i++) {
            // Paths that no longer exist on disk are skipped, so the grid can hold fewer entries
            // than filecontent.
            if (new File(fileTraversal.filecontent.get(i)).exists())
                src.add(new File(fileTraversal.filecontent.get(i)));
        }
        Collections.sort(src, new FileModifiedComparator(this, (byte) 0));
        // The adapter is given the remaining quota, not maxUpload, as its selection limit.
        m_allAdapter = new ImagePickAdapter(this, src, completeButton, maxUpload - curUploadIndex);
        gridView.setAdapter(m_allAdapter);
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
