/*
 * Lists the user's saved addresses so one can be picked. onCreate starts an AsyncCallBackTask with
 * the load callback, and tapping a row returns that ItemAddress as item with RESULT_OK. The add
 * button opens AddressEditActivity, and the title's right button opens AddressManageEditActivity
 * with the current list. Whenever either returns RESULT_OK, the list is cleared and loaded again.
 * storeAddress and showEmptyView are package-private helpers: one writes an address to the local
 * database, the other swaps the list for the error or empty layout.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.AddressListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class AddressManageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String message = null;
	ListView listView;
	LinearLayout emptyView, errorView;
	// 地址请求的AsyncTask
	private AsyncCallBackTask loadTask;
	// 请求的结果的回调
	private AsyncCallBackTask.Callback loadCallback = new AddressLoadCallback(AddressManageActivity.this);
	/**
	 * Kept as an ArrayList so it can go into the intent as a Serializable extra for the manage
	 * screen.
	 */
	ArrayList<ItemAddress> addresses = new ArrayList<ItemAddress>();
	AddressListAdapter adapter;
	AppDatabase database;
	MessageDialog addressApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_data_list);
		database = AppDatabase.getInstance(getApplicationContext());
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout),
				"选择收货地址",
				getResources().getColor(R.color.default_head_bg), false, true,
				true, false, "管理");
		titleBar.getRightView().setOnClickListener(this);
		titleBar.getLeftView().setOnClickListener(this);
		listView = (ListView) findViewById(R.id.mlistview);
		emptyView = (LinearLayout) findViewById(R.id.lay_nodata);
		errorView = (LinearLayout) findViewById(R.id.lay_net_error);
		TextView btn_retry = (TextView) findViewById(R.id.btn_retry);
		TextView addButton = (TextView) findViewById(R.id.btn_address_add);
		btn_retry.setOnClickListener(this);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadAddresses();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_address_add:
			Intent intent = new Intent(AddressManageActivity.this,
					AddressEditActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent1 = new Intent(AddressManageActivity.this,
					AddressManageEditActivity.class).putExtra("data", addresses);
			startActivityForResult(intent1, 1);
			break;
		case R.id.btn_retry:
			// Retry hides the error layout before starting a fresh load.
			errorView.setVisibility(View.GONE);
			loadAddresses();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadAddresses() {
		// A still-running load is cancelled before a new one starts, so loadTask always refers to
		// the latest load.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}

	// 将地址写入本地数据库
	void storeAddress(ItemAddress address) {
		try {
			// The database is opened writable only for this one save and is closed on both the
			// success path and the exception path.
			database.openWritableDatabase();
			database.saveAddress(address);
			database.closeDatabase();
		} catch (Exception e) {
			database.closeDatabase();
			e.printStackTrace();
		}
	}

	// 隐藏列表，显示网络错误或无数据的界面
	void showEmptyView(boolean netError) {
		listView.setVisibility(View.GONE);
		// netError true shows the retry layout and false shows the no-data layout; the list stays
		// hidden in both cases.
		if (netError) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent().putExtra("item", addresses.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any request code counts. The list is emptied first so the reload starts from an
			// empty list.
			addresses.clear();
			loadAddresses();
		}
	}
}
