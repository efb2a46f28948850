/*
 * Shows two swipeable goods pages, each a MyGoodsFragment2 built with type 1 or type 2 and titled
 * from string resources, in a ViewPager linked to a TabLayout; tapping rl_left closes the screen.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.fragment.MyGoodsFragment2;
import com.lordenia.liveabroad.R;

/**
 * 我的商品、保障商品
 */
public class MyGoodsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 分页、viewpager
	 * */
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private OrderPagerAdapter pagerAdapter;

 	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left://返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods);
		tabLayout = (TabLayout)findViewById(R.id.tabLayout);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		findViewById(R.id.rl_left).setOnClickListener(this);
		
		// Fragments are added in tab order, so index 0 is the type-1 page that setCurrentItem(0)
		// opens.
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(MyGoodsFragment2.newInstance(1),this.getString(R.string.goods_car));
		pagerAdapter.addFragment(MyGoodsFragment2.newInstance(2),this.getString(R.string.goods_guard));
		
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter so the TabLayout is built from the adapter's pages.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}
	
}
