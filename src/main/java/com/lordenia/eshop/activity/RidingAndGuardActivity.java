/*
 * Shows three fragments as tabs over a ViewPager: vehicle rental, guard purchase and the user's
 * own goods. The author, room and chatroom ids come from the launching intent and are exposed
 * through final getters for other code to read. The position extra picks the tab shown first.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordenia.eshop.fragment.BuyGuardFragment;
import com.lordenia.eshop.fragment.MyGoodsFragment;
import com.lordenia.eshop.fragment.RentVehicleFragment;
import com.lordenia.liveabroad.R;

/**
 * 守护与座驾
 */
public class RidingAndGuardActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private RidingAndGuardPagerAdapter pagerAdapter;

    private int authorId;// 主播Id
    private int roomId;  // 房间Id
    private String chatroomId; // 聊天室Id
    /**
     * A 0-based tab index in the order the tabs are added in onCreate: 0 rental, 1 guard, 2 goods.
     */
    private int position;// 打开页面时，选中项

    public final int getAuthorId() {
        return authorId;
    }

    public final int getRoomId() {
        return roomId;
    }

    public final String getChatroomId() {
        return chatroomId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riding_and_guard);

        // Missing int extras default to 0, and a missing chatroom_id gives null.
        authorId = getIntent().getIntExtra("author_id", 0);
        roomId = getIntent().getIntExtra("room_id", 0);
        chatroomId = getIntent().getStringExtra("chatroom_id");
        position = getIntent().getIntExtra("position", 0);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.rl_left).setOnClickListener(this);

        pagerAdapter = new RidingAndGuardPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTab(new RentVehicleFragment(), getString(R.string.goods_car));
        pagerAdapter.addTab(new BuyGuardFragment(), getString(R.string.goods_guard));
        pagerAdapter.addTab(new MyGoodsFragment(), getString(R.string.goods_goods));
        viewPager.setAdapter(pagerAdapter);
        // The tabs are linked only after the adapter is set, and the starting item is chosen last,
        // once the three tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(position);
    }

}
