/*
 * Shows one coin-priced product passed in the launching intent and lets a signed-in user either
 * draw a lottery for it or exchange coins for it. onCreate reads the serialized item and list
 * position, fills the text views, sets the button states and starts a background detail request.
 * The draw goes through a confirmation screen (request code 1) and the exchange through
 * CoinProductExchangeActivity (request code 3). onActivityResult then either starts the draw
 * request or deducts coins and stock locally, saves the balance and returns "pos" and "stock" to
 * the caller. The static helpers take the activity as an argument and work on its fields directly.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenia.eshop.adapter.PhotoPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PageIndicator;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductCoinItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class CoinProductDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Hidden along with the body when the error layout is shown; the retry button makes both
	 * visible again.
	 */
	private RelativeLayout bottomLayout;
	private Button luckButton;
	private Button exchangeButton;
	ViewPager indexPager;/** 滚动图页条 */
	PageIndicator pageIndicator;/** 滚动图圆点指示 */
	PhotoPagerAdapter imageAdapter;

	private ScrollView bodyScrollView;
	private TextView productNameView;
	private TextView coinNumView;
	private TextView stockView;

	/**
	 * Deserialized from the "item" extra; the name, price, stock and both button rules all read
	 * from it, and its stock is decremented locally after each exchange.
	 */
	ProductCoinItem product;
	MessageDialog messageDialog;
	private LinearLayout netErrorLayout;
	String pendingToken = null;
	private AsyncCallBackTask detailTask;
	/**
	 * Index of this product in the caller's list, from the "pos" extra, echoed back in the result
	 * so the caller can update that row.
	 */
	int position;
	AppDatabase database;
	
	/** 抽奖*/
	private AsyncCallBackTask luckDrawTask;
	String itemMessage = null;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the detail ImageViews in the order they are added, so list index matches detail image
	 * index.
	 */
	ArrayList<ImageView> detailImageViews = new ArrayList<ImageView>();

	/**
	 * Decides clickability in order: no user turns both buttons off; stock of 0 or less turns both
	 * off; otherwise each button is checked against its own price. Example: 50 coins, draw_gold
	 * 10, coinnum 80 leaves the draw button alone and disables exchange. It only ever disables,
	 * never re-enables.
	 */
	@SuppressWarnings("deprecation")
	final void updateButtonStates() {
		if (AppStatus.user == null) {
			luckButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
			exchangeButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
			luckButton.setClickable(false);
			exchangeButton.setClickable(false);
		} else if (product.getStock() <= 0) {
			luckButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
			exchangeButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
			luckButton.setClickable(false);
			exchangeButton.setClickable(false);
		} else {
			if (AppStatus.user.getUser_coin() < product.getDraw_gold()) {
				luckButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
				luckButton.setClickable(false);
			}
			if (AppStatus.user.getUser_coin() < product.getCoinnum()) {
				exchangeButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
				exchangeButton.setClickable(false);
			}
		}
	}

	/**
	 * 加载第index张详情图片并加入详情布局
	 */
	static void showDetailImage(CoinProductDetailActivity activity, int index) {
		// An index past the end adds nothing, so callers can advance the index without checking
		// the list size.
		if (index < activity.product.getIconList_detail().size()) {
			LinearLayout detailsLayout = (LinearLayout) activity.findViewById(R.id.details_lay);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Inflated with no parent, so the match-parent width has to be set explicitly on the
			// next line.
			View view = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_image, null);
			view.setLayoutParams(params);
			ImageView imageView = (ImageView) view.findViewById(R.id.detail_image);
			ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
			// An empty URL gets the default drawable and no network load; otherwise the loader
			// gets a progress listener carrying this index and the spinner.
			if (!"".equals(activity.product.getIconList_detail().get(index))) {
				activity.imageLoader.displayImage(activity.product.getIconList_detail().get(index), imageView,
						AppStatus.imageOptions, new ImageLoadProgressListener(activity, loadingBar, index), null);
			} else {
				imageView.setImageResource(R.drawable.icon_default_bg);
			}
			activity.detailImageViews.add(imageView);
			detailsLayout.addView(view);
		}
	}

	/**
	 * 获取产品详情
	 */
	private void loadProductDetail() {
		// A retry while a request is still running cancels the old task before a new one starts.
		if (detailTask != null && detailTask.getStatus() == AsyncTask.Status.RUNNING)
			detailTask.cancel(true);
		// An AsyncTask can execute only once, so every load builds a fresh task.
		detailTask = new AsyncCallBackTask(this, detailCallback);
		detailTask.execute();
	}

	/**
	 * 初始化顶部滚动图
	 */
	static void initImagePager(CoinProductDetailActivity activity) {
		// With no info images the pager gets no adapter and the indicator is not sized.
		if (activity.product.getIconList_info().size() != 0) {
			activity.imageAdapter = new PhotoPagerAdapter(activity, activity.product.getIconList_info());
			activity.indexPager.setAdapter(activity.imageAdapter);
			activity.pageIndicator.setPageCount(activity.product.getIconList_info().size());
			activity.indexPager.setOnPageChangeListener(new PageChangeListener(activity, (byte) 0));
		}
	}

	/**
	 * 获取产品详情返回
	 */
	private AsyncCallBackTask.Callback detailCallback = new CoinProductDetailCallback(this);

	/**
	 * 抽奖
	 */
	private AsyncCallBackTask.Callback luckDrawCallback = new GoldDrawCallback(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored: code 1 means the draw was confirmed, code 3 means the
		// exchange screen finished successfully.
		if (resultCode == RESULT_OK) {/** 返回结果的处理 */
			if (requestCode == 1) {
				/** 抽奖 */
				if (luckDrawTask != null && luckDrawTask.getStatus() == AsyncTask.Status.RUNNING) {
					luckDrawTask.cancel(true);
				}
				luckDrawTask = new AsyncCallBackTask(this, luckDrawCallback);
				luckDrawTask.execute();
			} else if (requestCode == 3) {
				/** 兑换成功，减掉金币和库存 */
				AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() - product.getCoinnum());
				try {
					database.openWritableDatabase();
					database.updateLoginField(3, AppStatus.user.getUser_coin());
					database.closeDatabase();
				} catch (Exception e) {
					database.closeDatabase();
					e.printStackTrace();
				}
				// Stock drops by one and updateButtonStates re-checks both buttons; example: stock
				// 1 becomes 0 and both buttons turn off.
				product.setStock(product.getStock() - 1);
				stockView.setText("库存:" + product.getStock());
				updateButtonStates();
				// Each successful exchange overwrites the result with the position and the current
				// stock, so the caller sees the latest count.
				setResult(RESULT_OK, new Intent().putExtra("pos", position).putExtra("stock", product.getStock()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_lay:// 左侧返回键
				finish();
				break;
			case R.id.btn_exchange:
				// Request code 3 matches the exchange branch in onActivityResult.
				startActivityForResult(
						new Intent(this, CoinProductExchangeActivity.class).putExtra("pid", product.getPid()), 3);
				break;
			case R.id.btn_luck:
				// Confirmation screen started with code 1; the draw request starts only if it
				// returns RESULT_OK.
				Intent intent = new Intent(this, AlertDialog.class);
				intent.putExtra("msg", "将消耗" + product.getDraw_gold() + "个金币，确定进行的抽奖？");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonRight", "抽奖");
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_retry:
				// Restores the body and bottom bar, hides the error layout, then reloads.
				bottomLayout.setVisibility(View.VISIBLE);
				bodyScrollView.setVisibility(View.VISIBLE);
				netErrorLayout.setVisibility(View.GONE);
				loadProductDetail();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coin_productdetail);
		database = AppDatabase.getInstance(getApplicationContext());
		product = (ProductCoinItem) getIntent().getSerializableExtra("item");
		// Falls back to the field's current value, 0 on first creation.
		position = getIntent().getIntExtra("pos", position);
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "金币活动",
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);// 初始化左边返回键
		
		netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
		((TextView) findViewById(R.id.btn_retry)).setOnClickListener(this);
		indexPager = (ViewPager) findViewById(R.id.index_pager);
		pageIndicator = (PageIndicator) findViewById(R.id.guide_pageindicator);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lay);
		bodyScrollView = (ScrollView) findViewById(R.id.bodyLay);
		luckButton = (Button) findViewById(R.id.btn_luck);
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		productNameView = (TextView) findViewById(R.id.pro_name);
		coinNumView = (TextView) findViewById(R.id.coin_num);
		stockView = (TextView) findViewById(R.id.stock);
		luckButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);

		// Text and button states come from the intent data first, before the detail request is
		// started.
		productNameView.setText(product.getpName());
		coinNumView.setText(product.getCoinnum() + "");
		stockView.setText("库存:" + product.getStock());
		luckButton.setText("抽奖(" + product.getDraw_gold() + "金币)");
		updateButtonStates();
		loadProductDetail();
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
