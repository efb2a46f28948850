/*
 * Hosts the withdrawal screen as a ViewPager of TurnOutFragment pages under the alipayTab, bankTab
 * and wxTab labels, with a navigation line sized to half the screen width. Tab clicks set the
 * pager to items 0, 1 and 2 respectively, and page changes go to a TurnOutPageChangeListener
 * constructed with this activity. Results of activities started from here are handed to the
 * fragment at currentIndex. The title's right button opens PersonTurnOutDetailsActivity.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.adapter.FragmentListPagerAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.fragment.TurnOutFragment;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 个人 - 提现
 */
public class PersonTurnOutActivity extends BaseActivity implements View.OnClickListener {
    TextView wxTab, alipayTab, bankTab;
    View navLine;
    /**
     * Set to half the screen width reported by CryptoUtil.getDevice; for example, a screen 1080
     * pixels wide gives 540.
     */
    int navLineWidth;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TurnOutFragment bankFragment;
    private TurnOutFragment wxFragment;
    private TurnOutFragment alipayFragment;

    /**
     * Index into fragments of the page that receives forwarded activity results. It starts at 0,
     * the page the pager first shows.
     */
    int currentIndex = 0;

    /**
     * Sets all tab labels back to the normal text color.
     */
    static void resetTabColors(PersonTurnOutActivity activity) {
        // The same normal color is applied to each of the three labels, so afterwards no tab
        // stands out.
        activity.alipayTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor_normal));
        activity.bankTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor_normal));
        activity.wxTab.setTextColor(activity.getResources().getColor(R.color.default_theme_textcolor_normal));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes only to the fragment at currentIndex, so currentIndex has to track the
        // shown page for the result to reach the fragment the user is looking at.
        fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(PersonTurnOutActivity.this, PersonTurnOutDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.alipayLay:
                viewPager.setCurrentItem(0);
                break;
            case R.id.bankLay:
                viewPager.setCurrentItem(1);
                break;
            case R.id.wxLay:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnout);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "提现",
                getResources().getColor(R.color.default_head_bg), false, true, true, false, "提现记录");
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);

        navLine = findViewById(R.id.nav_line);
        navLineWidth = CryptoUtil.getDevice(this).getScreenWidth() / 2;
        // The width is written into the view's existing layout params during onCreate, before the
        // first layout pass, so it takes effect without a setLayoutParams call.
        navLine.getLayoutParams().width = navLineWidth;

        viewPager = (ViewPager) findViewById(R.id.pagers);
        alipayTab = (TextView) findViewById(R.id.alipayLay);
        bankTab = (TextView) findViewById(R.id.bankLay);
        wxTab = (TextView) findViewById(R.id.wxLay);

        alipayTab.setOnClickListener(this);
        bankTab.setOnClickListener(this);
        wxTab.setOnClickListener(this);

        fragments = new ArrayList<Fragment>();
        alipayFragment = new TurnOutFragment();
        bankFragment = new TurnOutFragment();
        wxFragment = new TurnOutFragment();
        // List order fixes the page positions: alipayFragment is page 0 and bankFragment is page
        // 1, matching the indexes the alipay and bank tab clicks pass to the pager.
        fragments.add(alipayFragment);
        fragments.add(bankFragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
                fm, fragments);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that initial selection is made
        // before it starts receiving events.
        viewPager.setOnPageChangeListener(new TurnOutPageChangeListener(this));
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
