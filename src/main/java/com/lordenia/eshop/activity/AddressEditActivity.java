/*
 * Edits or creates a delivery address. An ItemAddress passed as itemAddress puts the screen in
 * edit mode and fills the form; without it the screen adds a new address and hides the set-default
 * button. Province, city and county are picked by launching AddressDataSelectActivity with request
 * code 1, each level using the previous level's id as its parent, and the picks are held as
 * id/name maps. Save, delete and set-default each run an AsyncCallBackTask with their own
 * callback. Delete runs only after an AlertDialog started with request code 2 returns RESULT_OK.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.HashMap;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener{
	private TextView provinceView,cityView,areaView;
	EditText contactEdit,phoneEdit,detailEdit;
	String errorMessage=null;
	ItemAddress address;
	private Button defaultButton,saveButton;
	private ImageView deleteView;
	/**
	 * The chosen regions, as maps with id and name keys, the same shape that
	 * AddressDataSelectActivity returns; null means that level is not chosen yet.
	 */
	HashMap<String, Object> province,city,area;
	//数据库的操作类
	AppDatabase database;
	MessageDialog addressApi;
	/**
	 * Each slot tracks one task: a click cancels a still-running task in that slot before starting
	 * its replacement. loadTask carries the delete request.
	 */
	private AsyncCallBackTask loadTask,saveTask,defaultTask;
	String statusText=null,extraText=null;
	//保存、删除、设为默认的回调
	private AsyncCallBackTask.Callback saveCallback=new AddressSaveCallback(AddressEditActivity.this);
	private AsyncCallBackTask.Callback deleteCallback=new AddressDeleteCallback(AddressEditActivity.this);
	private AsyncCallBackTask.Callback defaultCallback=new AddressEditCallback(AddressEditActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		database = AppDatabase.getInstance(getApplicationContext());
		address=(ItemAddress) getIntent().getSerializableExtra("itemAddress");
		TitleBar titleBar=new TitleBar((RelativeLayout) findViewById(R.id.title_layout),"收货信息",getResources().getColor(R.color.default_head_bg),true,false);
		titleBar.getLeftView().setOnClickListener(this);
		deleteView=(ImageView) findViewById(R.id.bottom_del);
		saveButton=(Button) findViewById(R.id.bottom_save);
		defaultButton=(Button) findViewById(R.id.default_set);
		contactEdit=(EditText) findViewById(R.id.connect_edit);
		phoneEdit=(EditText) findViewById(R.id.connect_phone_edit);
		detailEdit=(EditText) findViewById(R.id.details_edit);
		provinceView=(TextView) findViewById(R.id.province_edit);
		cityView=(TextView) findViewById(R.id.city_edit);
		areaView=(TextView) findViewById(R.id.area_edit);
		if(address==null){
			defaultButton.setVisibility(View.GONE);
		}else{
			// In edit mode the stored ids and names are wrapped into maps, so later picks and the
			// save checks treat them the same way as picker results.
			HashMap<String, Object> province_temp=new HashMap<String, Object>();
			province_temp.put("id", address.getProvince_id());
			province_temp.put("name", address.getProvince_name());
			HashMap<String, Object> city_temp=new HashMap<String, Object>();
			city_temp.put("id", address.getCity_id());
			city_temp.put("name", address.getCity_name());
			HashMap<String, Object> area_temp=new HashMap<String, Object>();
			area_temp.put("id", address.getArea_id());
			area_temp.put("name", address.getArea_name());
			province=province_temp;
			city=city_temp;
			area=area_temp;
			provinceView.setText(province.get("name").toString());
			cityView.setText(city.get("name").toString());
			areaView.setText(area.get("name").toString());
			contactEdit.setText(address.getAddress_contact());
			phoneEdit.setText(address.getAddress_contact_phone());
			detailEdit.setText(address.getAddress_detail());
		}
		defaultButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		areaView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_del:
			if(address==null){
				showToast("添加地址时，不能删除.");
			}else{
				Intent intent=new Intent(AddressEditActivity.this,AlertDialog.class)
				.putExtra("msg", "确定删除？").putExtra("titleIsCancel", true).putExtra("buttonRight", "删除");
				startActivityForResult(intent,2);
			}
			break;
		case R.id.bottom_save:
			String warn=null;
			// The checks run in order and only the first failure is shown: contact, empty phone,
			// phone format, province, city, then detail text. A blank phone therefore reports the
			// empty message, not the format message.
			if(contactEdit.getText().toString().trim().length()==0){
				warn="请填写联系人";
			}else if(phoneEdit.getText().toString().trim().length()==0){
				warn="请填写联系电话";
			}else if(!CryptoUtil.isMobileNO(phoneEdit.getText().toString().trim())){
				warn="手机格式有误";
			}else if(province==null){
				warn="请选择省份";
			}else if(city==null){
				warn="请选择城市";
			}else if(detailEdit.getText().toString().trim().length()==0){
				warn="请填写详细信息";
			}
			
			if(warn!=null){
				showToast(warn);
			}else{
				// A still-running save is cancelled with interruption before the new one starts,
				// so repeated taps leave a single tracked save.
				if(saveTask!=null&&saveTask.getStatus()==AsyncTask.Status.RUNNING){
					saveTask.cancel(true);
				}
				saveTask = new AsyncCallBackTask(this,saveCallback);
				saveTask.execute();
			}
			break;
		case R.id.province_edit:
			Intent intent_province = new Intent(this,
					AddressDataSelectActivity.class).putExtra("flag", 1).putExtra("idHead", 0);
			startActivityForResult(intent_province, 1);
			break;
		case R.id.city_edit:
			if (province == null) {
				showToast("请先选择省份");
			} else {
				Intent intent_city = new Intent(this,
						AddressDataSelectActivity.class).putExtra("flag", 2).putExtra("idHead", Integer.parseInt(province.get("id").toString()));
				startActivityForResult(intent_city, 1);
			}
			break;
		case R.id.area_edit:
			// The county picker needs a chosen city. Picking a new province clears city, so this
			// check fails until a city is picked again.
			if (city == null) {
				showToast("请先选择城市");
			} else {
				Intent intent_area = new Intent(this,
						AddressDataSelectActivity.class).putExtra("flag", 3).putExtra("idHead", Integer.parseInt(city.get("id").toString()));
				startActivityForResult(intent_area, 1);
			}
			break;
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.default_set:
			if (defaultTask != null
					&& defaultTask.getStatus() == AsyncTask.Status.RUNNING) {
				defaultTask.cancel(true);
			}
			defaultTask = new AsyncCallBackTask(this,
					defaultCallback);
			defaultTask.execute();
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// The flag sent back by the picker tells which level changed, not the request
				// code; the default of 0 changes nothing.
				int flag = data.getIntExtra("flag", 0);
				if (flag == 1) {
					// 只有重新选择了省份，才将城市、区县的数据清空
					province = (HashMap<String, Object>) data
							.getSerializableExtra("item");
					provinceView.setText(province.get("name").toString());
					city = null;
					area = null;
					cityView.setText("");
					areaView.setText("");
				} else if (flag == 2) {
					// Picking a city keeps the province but clears the county, because the old
					// county belonged to the previous city.
					city = (HashMap<String, Object>) data
							.getSerializableExtra("item");
					cityView.setText(city.get("name").toString());
					area = null;
					areaView.setText("");
				} else if (flag == 3) {
					area = (HashMap<String, Object>) data
							.getSerializableExtra("item");
					areaView.setText(area.get("name").toString());
				}
			} else {
				// 确认删除后执行删除请求
				if (loadTask != null
						&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
					loadTask.cancel(true);
				}
				// Any RESULT_OK with a request code other than 1 arrives here. Only the delete
				// confirmation uses another code, 2, and that dialog's cancel returns
				// RESULT_CANCELED, so no delete runs.
				loadTask = new AsyncCallBackTask(this,
						deleteCallback);
				loadTask.execute();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
