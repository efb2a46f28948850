/*
 * Shows the address list handed over as the data extra so entries can be edited. Tapping a row
 * opens AddressEditActivity with that address, and the add button opens it with no address. When
 * an edit screen returns RESULT_OK, this screen passes RESULT_OK back and closes, which makes
 * AddressManageActivity reload; this screen does not refresh its own list.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.AddressListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class AddressManageEditActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout emptyView;
	private ListView listView;
	private Button addButton;
	private AddressListAdapter adapter;
	private ArrayList<ItemAddress> addresses;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_data_list_edit);
		addresses=(ArrayList<ItemAddress>) getIntent().getSerializableExtra("data");
		TitleBar titleBar=new TitleBar((RelativeLayout) findViewById(R.id.title_layout),getResources().getString(R.string.address_manage),getResources().getColor(R.color.default_head_bg),true,false);
		titleBar.getLeftView().setOnClickListener(this);
		listView=(ListView) findViewById(R.id.mlistview);
		emptyView=(LinearLayout) findViewById(R.id.lay_nodata);
		listView.setOnItemClickListener(this);
		addButton=(Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		// An empty list shows the no-data layout and sets no adapter, though the add button still
		// works.
		if(addresses.size()==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			adapter=new AddressListAdapter(this,addresses);
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_lay:
				finish();
				break;
			case R.id.btn_add:
				//添加
				Intent intent=new Intent(AddressManageEditActivity.this,
						AddressEditActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passing itemAddress puts AddressEditActivity in edit mode, with the form filled and the
		// set-default button shown.
		Intent intent=new Intent(AddressManageEditActivity.this,
				AddressEditActivity.class).putExtra("itemAddress", addresses.get(position));
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave this screen open with its list unchanged.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
