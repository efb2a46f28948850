/*
 * Shows a withdrawal screen holding a single TurnOutFragment inside fragment_container. The title
 * bar's left area closes the activity and its right button opens PersonTurnOutDetailsActivity.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.fragment.TurnOutFragment;
import com.lordenia.liveabroad.R;

/**
 * 个人 - 提现
 */
public class PersonTurnOutCoinActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Only the two title-bar ids are handled; a click from any other view passes through the
        // switch with no effect.
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(PersonTurnOutCoinActivity.this, PersonTurnOutDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnout_coin);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "提现",
                getResources().getColor(R.color.default_head_bg), false, true, true, false, "提现记录");
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);

        // The fragment is added into fragment_container only when there is no saved state; on
        // re-creation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            TurnOutFragment fragment = new TurnOutFragment();
            ft.add(R.id.fragment_container, fragment);
            // commitAllowingStateLoss lets the add go ahead even if the activity's state has
            // already been saved, at the cost that this transaction may be missing if the activity
            // is later restored from that state.
            ft.commitAllowingStateLoss();
        }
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
