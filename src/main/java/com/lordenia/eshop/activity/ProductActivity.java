/*
 * Shows a paged product catalogue as a grid or a list, with four sort tabs, a sliding cursor under
 * them, pull-to-refresh and scroll-driven loading. Tab taps and header refreshes end in
 * loadProducts, which starts an AsyncCallBackTask with loadCallback. The fields page, sortType,
 * priceOrder, showAsList and products hold the query and its results. Those callback objects are
 * built in the constructor with this activity as their argument. showLoadFailure and setupAdapter
 * have package access, and nothing in this class calls them. Tapping a product opens
 * ProductDetailsActivity with that product's pid.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.adapter.ProductListAdapter;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class ProductActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener {

	GridView gridView;
	ListView listView;
	PullToRefreshView gridRefreshView;
	PullToRefreshView listRefreshView;
	ProductListAdapter productAdapter;
	ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	private AsyncCallBackTask loadTask;
	private RelativeLayout tabNormalLayout;
	private RelativeLayout tabSalesLayout;
	private RelativeLayout tabTimesLayout;
	private RelativeLayout tabPriceLayout;
	private ImageView tabNormalImage;
	private ImageView tabSalesImage;
	private ImageView tabTimesImage;
	private ImageView tabPriceImage;
	private TextView tabNormalText;
	private TextView tabSalesText;
	private TextView tabTimesText;
	private TextView tabPriceText;
	private Bitmap reversedArrowBitmap;
	/**
	 * Layout id of the highlighted tab, or -1 before the first updateTabState; onClick compares
	 * taps against it.
	 */
	private int selectedTabId;
	ImageView titleRightImage;
	private FrameLayout allMenuFrame;
	LinearLayout noDataLayout;
	LinearLayout netErrorLayout;
	MessageDialog apiClient;

	int typeId;
	int advId;
	private Callback loadCallback;
	/**
	 * Values 1 to 4 follow the tab order normal, sales, times, price, so sortType - 1 is the tab's
	 * index for the cursor.
	 */
	int sortType;
	/**
	 * One-based page number; showLoadFailure steps it back when a later page fails.
	 */
	int page;
	int pageSize;
	/**
	 * priceOrder 1 draws the plain icon_asc_desc arrow on the price tab and 2 draws the rotated
	 * copy.
	 */
	int priceOrder; // 价格排序方向，取值1或2
	/**
	 * setupAdapter reads this to choose which of the two views and refresh views is shown.
	 */
	boolean showAsList; // 是否以列表方式显示。默认为false。
	private String typeName;
	private TextView cursorView;
	/**
	 * Starts at 0, the index of the default tab that onCreate selects without animating. The
	 * first cursor animation therefore starts at x = 0.
	 */
	private int lastTabIndex;
	private AutoLoadCallBack autoLoadCallback2;
	private int screenWidth;
	String searchKeyword;

	/**
	 * The callbacks are created here, before onCreate, because onCreate hands autoLoadCallback2 to
	 * the scroll listener and loadProducts hands loadCallback to each task.
	 */
	public ProductActivity() {
		selectedTabId = -1;
		sortType = 1;
		page = 1;
		pageSize = 20;
		priceOrder = 1;
		showAsList = false;
		lastTabIndex = 0;
		searchKeyword = null;
		autoLoadCallback2 = new ProductAutoLoadCallback(this);
		loadCallback = new ProductLoadCallback(this);
	}

	/**
	 * 加载商品数据
	 */
	final void loadProducts() {
		// A running request is cancelled before the next starts, so at most one load started here
		// is running at a time.
		if (loadTask != null
				&& loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// A new task is built for every load because an AsyncTask instance can be executed only
		// once.
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute(new Void[0]);
	}

	/**
	 * 更新选项卡状态
	 */
	private void updateTabState(int resourceId) {

		// The id is stored before the switch, so even an id the switch ignores becomes the
		// selected tab.
		selectedTabId = resourceId;

		switch (resourceId) {

		// 综合
		case R.id.lay_tab_normal:

			this.sortType = 1;

			// The selected tab shows the 180-degree rotated arrow and the theme text colour; the
			// other three fall back to the normal icon and colour.
			this.tabNormalImage.setImageBitmap(this.reversedArrowBitmap);
			this.tabSalesImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabTimesImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabPriceImage.setImageResource(R.drawable.icon_asc_desc_normal);

			this.tabNormalText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor));
			this.tabSalesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabTimesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabPriceText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));

			break;

		// 销量
		case R.id.lay_tab_sales:

			this.sortType = 2;

			this.tabNormalImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabSalesImage.setImageBitmap(this.reversedArrowBitmap);
			this.tabTimesImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabPriceImage.setImageResource(R.drawable.icon_asc_desc_normal);

			this.tabNormalText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabSalesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor));
			this.tabTimesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabPriceText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));

			break;

		case R.id.lay_tab_times:

			this.sortType = 3;

			this.tabNormalImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabSalesImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabTimesImage.setImageBitmap(this.reversedArrowBitmap);
			this.tabPriceImage.setImageResource(R.drawable.icon_asc_desc_normal);

			this.tabNormalText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabSalesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabTimesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor));
			this.tabPriceText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));

			break;

		// 价格
		case R.id.lay_tab_price:

			this.sortType = 4;

			// The price arrow shows direction: priceOrder 1 gives the unrotated icon, 2 gives the
			// rotated bitmap.
			if (this.priceOrder == 1) {
				this.tabPriceImage.setImageResource(R.drawable.icon_asc_desc);
			} else {
				this.tabPriceImage.setImageBitmap(this.reversedArrowBitmap);
			}

			this.tabNormalImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabSalesImage.setImageResource(R.drawable.icon_asc_desc_normal);
			this.tabTimesImage.setImageResource(R.drawable.icon_asc_desc_normal);

			this.tabNormalText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabSalesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabTimesText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor_normal));
			this.tabPriceText.setTextColor(getResources().getColor(
					R.color.default_theme_textcolor));

			break;

		default:
			break;
		}
	}

	/**
	 * 无数据或加载失败时的处理
	 */
	void showLoadFailure(boolean netError) {
		// On the first page an empty result decides between the no-data and network-error panels;
		// on later pages only a toast is shown.
		if (this.page == 1) {
			if (this.products.size() == 0) {
				if (!netError) {
					this.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					this.netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else if (!netError) {
				this.products.clear();
				if (this.productAdapter != null) {
					this.productAdapter.notifyDataSetChanged();
				}
				this.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		} else {
			// Undoes the move to the failed page; a failed page 3 leaves page at 2.
			this.page--;
			if (!netError) {
				showToast(getString(R.string.nomoredata_tip));
			} else {
				showToast(getString(R.string.net_error));
			}
		}
	}

	/**
	 * 按显示方式（列表或网格）设置适配器
	 */
	void setupAdapter() {
		// Each call builds a new adapter over the same products list; the boolean selects list
		// layout. Only one view and its refresh view stay visible.
		if (this.showAsList) {
			this.gridView.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
			this.productAdapter = new ProductListAdapter(this, this.products, true);
			this.listView.setAdapter(this.productAdapter);
			this.gridRefreshView.setVisibility(View.GONE);
			this.listRefreshView.setVisibility(View.VISIBLE);
		} else {
			this.gridView.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
			this.productAdapter = new ProductListAdapter(this, this.products, false);
			this.gridView.setAdapter(this.productAdapter);
			this.listRefreshView.setVisibility(View.GONE);
			this.gridRefreshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按钮点击事件处理
	 */
	public void onClick(final View view1) {

		// A tap on the tab already selected is ignored, except the price tab, where each tap flips
		// the sort direction.
		if (this.selectedTabId == view1.getId()
				&& this.selectedTabId != R.id.lay_tab_price) {
			return;
		}
		// The error panel is hidden before the new load so a stale error does not stay over fresh
		// results.
		this.netErrorLayout.setVisibility(View.GONE);

		// 恢复tab状态
		updateTabState(view1.getId());

		// 移动光标
		int left = this.screenWidth / 4;
		// Each tab is a quarter of the screen wide, and sortType already holds the new tab's
		// value. On a 1080 px screen, moving from normal (index 0) to price (sortType 4) slides
		// from 0 to 3 × 270 = 810 px.
		Animation animation = new TranslateAnimation(left * this.lastTabIndex,
				left * (this.sortType - 1), 0, 0);
		// Fill-after keeps the cursor drawn at its end position, since the animation does not move
		// the view's layout position.
		animation.setFillAfter(true);
		animation.setDuration(200);
		this.cursorView.startAnimation(animation);

		// Records the tab index the next animation will start from.
		this.lastTabIndex = this.sortType - 1;
		// 设置排序方式
		switch (view1.getId()) {
		case R.id.lay_tab_normal:
			this.sortType = 1;
			this.page = 1;
			this.products.clear();
			break;

		case R.id.lay_tab_sales:
			this.sortType = 2;
			this.page = 1;
			this.products.clear();
			break;

		case R.id.lay_tab_times:
			this.sortType = 3;
			this.page = 1;
			this.products.clear();
			break;

		case R.id.lay_tab_price:
			this.sortType = 4;
			this.page = 1;
			// Direction flips on each price tap; coming from another tab with priceOrder 1, the
			// first tap sets it to 2.
			if (this.priceOrder == 1) {
				this.priceOrder = 2;
				this.products.clear();
			} else {
				this.priceOrder = 1;
				this.products.clear();
			}
			break;
		}

		// Redraw the tabs now that the price order is final.
		updateTabState(view1.getId());

		// 加载数据
		loadProducts();
	}

	/**
	 * 界面创建
	 */
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);

		Intent intent = this.getIntent();
		// Missing extras give typeId 0 and advId -1; advId below 0 means the screen was not opened
		// with an advertisement id.
		this.typeId = intent.getIntExtra("typeId", 0);
		this.advId = intent.getIntExtra("advid", -1);
		this.typeName = intent.getStringExtra("typeName");
		// A missing or empty type name falls back to a fixed default title.
		if(this.typeName==null || this.typeName.equals("")){
			this.typeName="推荐商品";
		}

		// 获取设备的宽度
		this.screenWidth = CryptoUtil.getDevice(this).getWidth();

		// The descending-style arrow is the sort icon rotated 180 degrees. If decoding fails,
		// reversedArrowBitmap stays null.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_asc_desc);
		if (bitmap == null) {
			this.reversedArrowBitmap = null;
		} else {
			Matrix matrix = new Matrix();
			matrix.postRotate(180);
			this.reversedArrowBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
		}

		// 设置标题栏
		RelativeLayout searchLayout = (RelativeLayout) this
				.findViewById(R.id.title_search_relativelayout);
		TextView centerText = (TextView) this
				.findViewById(R.id.title_center_text);
		searchLayout.setOnClickListener(new SearchClickListener(this));
		// 广告列表
		if (this.advId < 0) {
			// Without an advId the title bar shows the search box; with one it shows typeName as a
			// plain title.
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			centerText.setVisibility(View.VISIBLE);
			centerText.setText(this.typeName);
		}
		// 左按钮
		RelativeLayout titleLeftLayout = (RelativeLayout) this
				.findViewById(R.id.title_left_lay);
		titleLeftLayout.setOnClickListener(new BackClickListener(this));
		// 右按钮
		this.titleRightImage = (ImageView) findViewById(R.id.title_right_img);
		RelativeLayout titleRightLayout = (RelativeLayout) this
				.findViewById(R.id.title_right_lay);
		titleRightLayout.setOnClickListener(new RightClickListener(this));

		this.gridView = (GridView) findViewById(R.id.m_gridview);
		this.listView = (ListView) findViewById(R.id.m_listview);

		// 获取选项卡View
		this.tabNormalLayout = (RelativeLayout) findViewById(R.id.lay_tab_normal);
		this.tabSalesLayout = (RelativeLayout) findViewById(R.id.lay_tab_sales);
		this.tabTimesLayout = (RelativeLayout) findViewById(R.id.lay_tab_times);
		this.tabPriceLayout = (RelativeLayout) findViewById(R.id.lay_tab_price);

		this.tabNormalImage = (ImageView) findViewById(R.id.tab_img_normal);
		this.tabSalesImage = (ImageView) findViewById(R.id.tab_img_sales);
		this.tabTimesImage = (ImageView) findViewById(R.id.tab_img_time);
		this.tabPriceImage = (ImageView) findViewById(R.id.tab_img_price);

		this.tabNormalText = (TextView) findViewById(R.id.tab_img_normal_text);
		this.tabSalesText = (TextView) findViewById(R.id.tab_img_sales_text);
		this.tabTimesText = (TextView) findViewById(R.id.tab_img_time_text);
		this.tabPriceText = (TextView) findViewById(R.id.tab_img_price_text);

		// 全部分类框
		this.allMenuFrame = (FrameLayout) findViewById(R.id.frame_allmenu);
		// The all-categories frame is hidden for the advertisement variant, matching the title bar
		// choice above.
		if (this.advId >= 0) {
			this.allMenuFrame.setVisibility(View.GONE);
		}

		this.noDataLayout = (LinearLayout) findViewById(R.id.nodata);
		this.netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
		// 网络错误后的刷新按钮
		TextView retryButton = (TextView) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new ProductRetryClickListener(this));

		this.gridRefreshView = (PullToRefreshView) findViewById(R.id.product_pull_refresh_view);
		this.listRefreshView = (PullToRefreshView) findViewById(R.id.product_pull_refresh_view2);

		this.gridView.setOnItemClickListener(this);
		this.listView.setOnItemClickListener(this);

		this.tabNormalLayout.setOnClickListener(this);
		this.tabSalesLayout.setOnClickListener(this);
		this.tabTimesLayout.setOnClickListener(this);
		this.tabPriceLayout.setOnClickListener(this);

		this.gridRefreshView.setOnHeaderRefreshListener(this);
		this.listRefreshView.setOnHeaderRefreshListener(this);

		// 光标
		this.cursorView = (TextView) this.findViewById(R.id.cursor);
		// Cursor width is one quarter of the screen, the same step onClick animates by, e.g. 1080
		// / 4 = 270 px.
		int tabCount = 4;
		int tabWidth = this.screenWidth / tabCount;
		LayoutParams params = this.cursorView.getLayoutParams();
		params.width = tabWidth;

		// 设置自动加载
		AutoLoadListener autoLoadListener = new AutoLoadListener(
				this.autoLoadCallback2);
		// One listener serves both views; only the visible one is scrolled.
		this.gridView.setOnScrollListener(autoLoadListener);
		this.listView.setOnScrollListener(autoLoadListener);

		// The first load uses the constructor's sortType 1 and page 1. updateTabState then paints
		// the normal tab and sets selectedTabId, so a tap on that tab is ignored.
		loadProducts();

		// 默认选中“综合”选项卡
		this.updateTabState(R.id.lay_tab_normal);
	}

	/**
	 * 销毁
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下拉刷新处理
	 */
	public void onHeaderRefresh(PullToRefreshView refreshView) {

		// Only page is reset; the list is left as is.
		this.page = 1;
		loadProducts();
	}

	/**
	 * 点击列表中的某一项触发的事件方法
	 */
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		Intent intent = new Intent(this, ProductDetailsActivity.class);

		// position indexes products directly, which matches because setupAdapter builds the
		// adapter over this same list.
		intent.putExtra("pid", this.products.get(position).getPid());

		this.startActivity(intent);
	}

	/**
	 * 恢复事件
	 */
	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}
}
