/*
 * Hosts a QavListFragment, given groupid 2 and isSpe 1, in fragment_container below a title bar.
 * The fragment is added only when there is no saved state.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.fragment.QavListFragment;
import com.lordenia.liveabroad.R;

/** 视频收藏列表 */
public class MyCollectTZListActivity extends BaseActivity  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect_tz);

		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "视频收藏",
				(Integer) getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftButton().setOnClickListener(new CollectListBackListener(this));
		if (savedInstanceState != null) {
			return; // on re-creation the restored fragment is kept
		}
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		QavListFragment fragment = new QavListFragment();
		Bundle args = new Bundle();
		args.putInt("groupid", 2);
		args.putInt("isSpe", 1);
		fragment.setArguments(args);
		trans.add(R.id.fragment_container, fragment).hide(fragment).show(fragment);
		// commitAllowingStateLoss lets the commit go through even after the activity's state has
		// been saved; it does not throw in that case.
		trans.commitAllowingStateLoss();

	}
}
