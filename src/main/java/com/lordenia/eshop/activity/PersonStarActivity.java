/*
 * Shows the personal star ranking screen. onCreate inflates the layout and sets up a title bar
 * whose left area closes the activity through onClick. It then fills a MyListView with six default
 * StarItem entries through a StarListAdapter.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.StarListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.MyListView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.StarItem;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

/**
 * 个人 - 达人榜
 */
public class PersonStarActivity extends BaseActivity implements View.OnClickListener {
    private MyListView listView;
    private StarListAdapter adapter;
    private ArrayList<StarItem> starItems = new ArrayList<StarItem>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_star);

        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "达人榜",
                getResources().getColor(R.color.default_head_bg), true, false);
        titleBar.getLeftLayout().setOnClickListener(this);

        listView = (MyListView) findViewById(R.id.mListView);

        // Six default-constructed StarItem objects fill the list, so the row count is fixed at six
        // and nothing here loads real data.
        for (int i = 0; i < 6; i++) {
            StarItem item = new StarItem();
            starItems.add(item);
        }

        // The adapter is built over the same starItems list that was just filled, with 1 passed as
        // its third argument.
        adapter = new StarListAdapter(this, starItems, 1);
        listView.setAdapter(adapter);
    }
}
