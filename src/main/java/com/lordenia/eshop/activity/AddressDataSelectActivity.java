/*
 * Shows one level of a province, city and county picker. The level and the parent region id arrive
 * as intent extras. The matching rows are read from the local database once, in onCreate, and
 * listed. Tapping a row returns that row and the level to the caller through setResult, and the
 * caller chains the levels by passing the picked row's id as the next parent.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordenia.eshop.adapter.AddressDataAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**省市县三级联动选择界面*/
public class AddressDataSelectActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	//省市县选择的标志界面
	private int flag=1,parentId=0;
	//标题数据
	private String title;
	//数据库的操作类
	private AppDatabase database;
	private ListView listView;
	//地址选择的adapter
	private AddressDataAdapter adapter;
	//省市县数据的存放列表
	private ArrayList<HashMap<String, Object>> areaList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_data_select);
		//区分显示的是省份、城市还是县区
		flag=getIntent().getIntExtra("flag", 1);
		parentId=getIntent().getIntExtra("idHead", 0);
		database = AppDatabase.getInstance(getApplicationContext());
		// A flag of 1 titles the list as provinces and 2 as cities; any other value, such as 3,
		// titles it as counties.
		if(flag==1){
			title="选择省份";
		}else if(flag==2){
			title="选择城市";
		}else{
			title="选择县区";
		}
		TitleBar titleBar=new TitleBar((RelativeLayout) findViewById(R.id.title_layout),title,getResources().getColor(R.color.default_head_bg),true,false);
		titleBar.getLeftView().setOnClickListener(this);
		listView=(ListView) findViewById(R.id.mlistview);
		listView.setOnItemClickListener(this);
		try{
			// The database is open only around the query and is closed on both paths. If
			// getRegions throws, areaList keeps its earlier value, which is null on first
			// creation, and the adapter is built with that value.
			database.openReadableDatabase();
			areaList=database.getRegions(flag, parentId);
			database.closeDatabase();
		}catch(Exception e){
			database.closeDatabase();
			e.printStackTrace();
		}
		
		//创建adapter适配器
		adapter=new AddressDataAdapter(this, areaList);
		listView.setAdapter(adapter);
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
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row map and the level are both returned so the caller can tell which field to fill;
		// with flag 2 the caller updates the city.
		Intent intent=new Intent().putExtra("item", areaList.get(position)).putExtra("flag", flag);
		setResult(RESULT_OK, intent);
		finish();
	}
}
