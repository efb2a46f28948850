/*
 * Shows a four-page onboarding pager with a row of indicator dots, one per page, built in
 * onCreate. Only the fourth page's guide_04 image gets a click handler. Tapping it stores false
 * under key_isfirst, opens MainActivity and schedules GuideNewFinishTask.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class GuideNewActivity extends Activity implements OnClickListener {
    private ImageView pointImage;
    private LinearLayout pointsLayout;

    private ViewPager viewPager;

    ArrayList<View> pageViews;

    ImageView[] pointImages;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_04://立刻体验
                //点击后，不再显示引导界面
                CryptoUtil.putBoolean(this, "key_isfirst", false);
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // GuideNewFinishTask runs 1500 ms after the click, through a Handler created here
                // on the UI thread that handles the click.
                new Handler().postDelayed(new GuideNewFinishTask(this), 1500);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_new);

        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.viewpager01, null));
        pageViews.add(inflater.inflate(R.layout.viewpager02, null));
        pageViews.add(inflater.inflate(R.layout.viewpager03, null));
        pageViews.add(inflater.inflate(R.layout.viewpager04, null));
        // Index 3 is the fourth inflated page, the only one whose guide_04 view gets this activity
        // as its click listener.
        ImageView tiyan = (ImageView) pageViews.get(3).findViewById(R.id.guide_04);
        tiyan.setOnClickListener(this);

        //指示器
        pointImages = new ImageView[pageViews.size()];
        viewPager = (ViewPager) findViewById(R.id.guidePagers);
        pointsLayout = (LinearLayout) findViewById(R.id.viewPoints);
        for (int i = 0; i < pageViews.size(); i++) {
            // 初始化图片
            pointImage = new ImageView(GuideNewActivity.this);
            // Each dot is 28 by 28 pixels with 5 pixels of horizontal padding. The pointImage
            // field is reused as a temporary for every dot and ends up holding the last one.
            pointImage.setLayoutParams(new ViewGroup.LayoutParams(28, 28));
            pointImage.setPadding(5, 0, 5, 0);
            pointImages[i] = pointImage;

            // The first dot starts with the focused drawable because a ViewPager opens on page 0.
            if (i == 0) {
                pointImages[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_page_indicator_focused_guide));
            } else {
                pointImages[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_page_indicator_guide));
            }
            pointsLayout.addView(pointImages[i]);
        }


        GuideNewPagerAdapter mPagerAdapter = new GuideNewPagerAdapter(this);
        //绑定适配器
        viewPager.setAdapter(mPagerAdapter);

        //绑定回调
        viewPager.setOnPageChangeListener(new GuideNewPageChangeListener(this));

    }

}
