/*
 * Shows a rank screen with two tabs built from the rank_week and rank_all strings. onCreate reads
 * the author id, host and manager flags, room id, chat room id and guarder level from the intent.
 * It then creates one QavRankFragment per title, carrying those values plus a type id, and
 * registers each one with a FansPagerAdapter. The adapter drives the ViewPager, and the TabLayout
 * is built from it.
 */
package com.lordenia.eshop.activity_av;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.FansPagerAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.fragment.QavRankFragment;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.List;

public class QavStarActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FansPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the two localized tab titles; its length decides how many fragments
     * are built.
     */
    private String[] titles = new String[]{};
    /**
     * Matched to titles by index, so the first tab gets typeid 1 and the second gets typeid 2. It
     * must be at least as long as titles, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private String[] typeIds = new String[]{"1", "2"};
    private List<Fragment> fragments = new ArrayList<>();

    private int authorId;
    private int isHost;
    private int isManager;
    private int roomId;
    private String chatroomId;
    private int guarderLevel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qav_star_activity);

        titles = new String[]{getString(R.string.rank_week), getString(R.string.rank_all)};

        // Missing int extras default to 0, and chatroomId is null when its extra is absent.
        authorId = getIntent().getIntExtra("author_id", 0);
        isHost = getIntent().getIntExtra("is_host", 0);
        isManager = getIntent().getIntExtra("is_manager", 0);
        roomId = getIntent().getIntExtra("room_id", 0);
        chatroomId = getIntent().getStringExtra("chatroom_id");
        guarderLevel = getIntent().getIntExtra("guarder_level", 0);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.myrank), Integer.valueOf(getResources().getColor(R.color.default_head_bg)), true, false);
        titleBar.getRightView().setOnClickListener(QavStarActivity.this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new FansPagerAdapter(getSupportFragmentManager());

        // 初始化
        for (int i = 0; i < titles.length; i++) {
            QavRankFragment fragment = new QavRankFragment();
            // Each fragment gets its own Bundle with the same room and user values, differing only
            // in typeid.
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", Integer.parseInt(typeIds[i]));
            bundle.putInt("author_id", authorId);
            bundle.putInt("is_host", isHost);
            bundle.putInt("is_manager", isManager);
            bundle.putInt("room_id", roomId);
            bundle.putInt("guarder_level", guarderLevel);
            bundle.putString("chatroom_id", chatroomId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }

        // The adapter is attached before setupWithViewPager, so the tabs are built from the pages
        // just added.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
