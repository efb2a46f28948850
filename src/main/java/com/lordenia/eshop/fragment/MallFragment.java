/*
 * Shows the mall screen: a pull-to-refresh list with search, category and service-call buttons,
 * plus a network error layout with a retry button. Loading runs through an AsyncCallBackTask
 * started in onActivityCreated, on retry and on pull, and a still running earlier task is
 * cancelled first so only the newest one runs. Pulls reload at most once per 15 seconds. The
 * lazy-load hooks are empty, so loading does not wait for visibility. The left title button opens
 * a dialog whose confirmation dials the configured service number.
 */
package com.lordenia.eshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.AlertDialog;
import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.ProductTypeActivity;
import com.lordenia.eshop.activity.SearchActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.interfacesvew.InterfaceAdvDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public final class MallFragment extends BaseLazyFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, InterfaceAdvDialog
{
	/**
	 * Set in onActivityCreated; getInstance returns null before that and the most recently created
	 * fragment afterwards.
	 */
	private static MallFragment instance;
	PullToRefreshView refreshView;
	private ListView listView;
	private RelativeLayout searchLayout;
	private RelativeLayout rightLayout;
	private RelativeLayout leftLayout;
	/**
	 * Time in milliseconds of the last pull that started a reload; 0 means there has been none
	 * yet.
	 */
	private long lastRefreshTime;
	private LinearLayout errorLayout;
	private View rootView;
	private AsyncCallBackTask dataTask;
	public static MallFragment getInstance() {
		return instance;
	}
	private void loadData(){
		if(dataTask!=null&&dataTask.getStatus() == AsyncTask.Status.RUNNING){
			dataTask.cancel(true);
		}
		dataTask = new AsyncCallBackTask(getActivity(), null);
        dataTask.execute(new Void[0]);
	}
	@Override
	protected void lazyLoad() {
	}
	
	@Override
	protected void onUserInvisible() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this;
		// rootView comes from onCreateView, which the fragment lifecycle runs before
		// onActivityCreated.
		searchLayout = (RelativeLayout)rootView.findViewById(R.id.search_lay);
		rightLayout = (RelativeLayout)rootView.findViewById(R.id.title_right_lay);
		leftLayout = (RelativeLayout)rootView.findViewById(R.id.title_left_lay);
		refreshView = (PullToRefreshView)rootView.findViewById(R.id.bodylay);
		listView = (ListView)rootView.findViewById(R.id.m_listview);
		errorLayout = (LinearLayout)rootView.findViewById(R.id.net_error_lay);
		TextView retryText = (TextView)rootView.findViewById(R.id.btn_retry);
		retryText.setOnClickListener(this);
		// Image loading pauses during a fling but keeps going during an ordinary scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		refreshView.setOnHeaderRefreshListener(this);
		searchLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		loadData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the service-call dialog: confirming it dials the service number
		// directly. Request 2 opens the login screen.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode){
			case 1:
				MallFragment.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppStatus.customConfig.getServicePhone())));
				break;
			case 2:
				MallFragment.this.startActivity(new Intent(MallFragment.this.getActivity(), LoginActivity.class));
				break;
			}
        } 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_right_lay:
			startActivity(new Intent(MallFragment.this.getActivity(), ProductTypeActivity.class));
			break;
		case R.id.title_left_lay:
			Intent mintent = new Intent(MallFragment.this.getActivity(), AlertDialog.class);
			// The dialog text shows the service phone number and the daily working hours, and its
			// right button is labelled to call now.
			mintent.putExtra("msg", "拨打电话：" + AppStatus.customConfig.getServicePhone() + "\n工作时间：每日9：00--18：00");
			mintent.putExtra("titleIsCancel", true);
			mintent.putExtra("buttonRight", "立即拨打");
			startActivityForResult(mintent, 1);
			break;
		case R.id.search_lay:
			startActivity(new Intent(MallFragment.this.getActivity(), SearchActivity.class));
			break;
		case R.id.btn_retry:
			// The error layout is hidden before reloading so the list area shows while the new
			// task runs.
			errorLayout.setVisibility(View.GONE);
			loadData();
			break;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.fragment_mall, container, false);
		 return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Example: last reload at 100000 ms and a pull at 108000 ms gives 8000 < 15000, so nothing
		// reloads and the header is reset 500 ms later instead.
		if(lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime >= 15 * 1000){
			lastRefreshTime = System.currentTimeMillis();
			loadData();
		}else{
			refreshView.postDelayed(new MallRefreshRunnable(this), 500);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void sureDialog() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.sendEmptyMessage(1);
	}
}
