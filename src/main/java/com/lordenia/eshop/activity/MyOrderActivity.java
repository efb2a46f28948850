/*
 * Lists the user's orders page by page in a pull-to-refresh ListView. It starts from page 1 on
 * creation, on pull and on retry, and an AutoLoadListener asks for later pages while scrolling.
 * Each load runs in a fresh AsyncCallBackTask whose result goes to a callback object built with
 * this activity, and showLoadFailure handles empty or failed pages. Tapping an order opens its
 * details for result. Other results pick a fromStatus/toStatus pair and start a separate
 * status-change task.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.OrderListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.OrderItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
															 AdapterView.OnItemClickListener,
															 PullToRefreshView.OnHeaderRefreshListener
															 {
	/**刷新组件**/
	PullToRefreshView pullRefresh;
	/**展示列表**/
	ListView listView;
	/**展示无数据情况**/
	LinearLayout noDataLayout;
	/**请求网络错误**/
	LinearLayout netErrorLayout;
	/**列表适配器**/
	OrderListAdapter orderAdapter;
	MessageDialog orderService;
	
	/**订单列表查询任务task**/
    private AsyncCallBackTask loadTask;
    /**订单操作任务task**/
    private AsyncCallBackTask submitTask;
    
    /*当前请求页*/
    int pageIndex = 1;
    /*每页请求数量*/
    int pageSize = 6;
    /*订单model，展示itemview*/
    ArrayList<OrderItem> orders = new ArrayList<OrderItem>();
    
    String pendingOrderId = null;
    /**
     * Set in onItemClick and read back in onActivityResult for request 99 to mark that row
     * complete.
     */
    int selectedIndex = -1;//选中的订单下标
    int clickedPosition = 0;//点击的view位置
    /*订单当前状态，目标状态*/
    int fromStatus = -1;
    /**
     * Both stay -1 unless onActivityResult matches a request code (and, for code 2, a status);
     * fromStatus -1 means no status request is sent.
     */
    int toStatus = -1;
    String keyword = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);

		//初始化title
		TitleBar tb = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "我的订单",
				getResources().getColor(R.color.default_head_bg),true,false);
		tb.getLeftLayout().setOnClickListener(this);
		
		//刷新等布局初始化
		pullRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.mlistview);
		noDataLayout = (LinearLayout) findViewById(R.id.lay_nodata);
		netErrorLayout = (LinearLayout) findViewById(R.id.lay_net_error);
		
		((TextView)findViewById(R.id.btn_retry)).setOnClickListener(this);
		/*设置点击事件*/
		listView.setOnItemClickListener(this);
		pullRefresh.setOnHeaderRefreshListener(this);
		
		//设置自动加载
		AutoLoadListener listener = new AutoLoadListener(loadMoreCallback);
		listView.setOnScrollListener(listener);
		
		// Field initializers such as loadCallback have already run during construction, so the
		// first page can be requested here.
		loadOrders();
	}
	
	final void loadOrders(){
		// A still-running list query is cancelled so only the newest runs, and a new task is made
		// each time because an AsyncTask can execute only once.
		if(loadTask!=null&&
				loadTask.getStatus()==AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}
	
	/*加载更多*/
	private AutoLoadListener.AutoLoadCallBack loadMoreCallback = new OrderAutoLoadCallBack(this);

	/*订单列表加载回调*/
	private AsyncCallBackTask.Callback loadCallback = new OrderListCallback(this);

	/*加载无数据或网络错误时的处理*/
	void showLoadFailure(boolean netError) {
		// On page 1 with no rows yet, the empty view shows for no data and the error view for a
		// network failure, e.g. first launch offline gives netErrorLayout.
		if (pageIndex == 1) {
			if (orders.size() == 0) {
				if (!netError) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else if (!netError) {
				// A page-1 refresh that returns nothing drops the old rows and shows the empty
				// view.
				orders.clear();
				if (orderAdapter != null) {
					orderAdapter.notifyDataSetChanged();
				}
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				// A page-1 refresh that fails on the network keeps the rows already shown and only
				// shows a toast.
				showToast(getResources().getString(R.string.net_error));
			}
		} else {
			// A later page failed, so pageIndex steps back one to ask for the same page next time,
			// e.g. a failed page 3 leaves it at 2.
			pageIndex--;
			if (!netError) {
				showToast(getResources().getString(R.string.nomoredata_tip));
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_lay: //返回事件
			finish();
			break;
		case R.id.btn_retry: //重试
			// Retry hides the error view and reloads from the first page.
			netErrorLayout.setVisibility(View.GONE);
			pageIndex = 1;
			loadOrders();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		selectedIndex = position;
		Intent i = new Intent(this, MyOrderDetailsActivity.class);
		// position is used directly as an index into orders, which holds only while the list has
		// no header views and rows follow the list's order.
		i.putExtra("order_id",orders.get(position).getO_orderid());
		// Request code 99 is matched in onActivityResult to mark this order complete.
		startActivityForResult(i, 99);
	}
	
	public final Handler getHandler(){
		return handler;
	}
	
    Handler handler = new OrderActionHandler(this);

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always reloads from page 1.
		pageIndex = 1;
		loadOrders();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes unless the started screen returned RESULT_OK.
		if (resultCode == RESULT_OK) {
			if(requestCode==99){
				// Passes RESULT_OK on to this screen's caller, then marks the row from onItemClick
				// complete locally without reloading.
				setResult(RESULT_OK);
				orders.get(selectedIndex).setO_status(ConstantS.ORDER_COMPLETE);
				orderAdapter.notifyDataSetChanged();
			}else{
				// Any other request code needs data carrying "position", the row acted on (0 if
				// absent).
				clickedPosition = data.getIntExtra("position", 0);
				fromStatus = -1;
				toStatus = -1;
				// Each code gives one status pair, e.g. requestCode 3 gives fromStatus 3 and
				// toStatus 4; unlisted codes leave both at -1.
				if(requestCode == 1){
					fromStatus = 0;
					toStatus = 5;
				}else if(requestCode == 2){
					// Code 2 depends on the row's current status; a row in neither
					// ORDER_PAY_REPARE nor ORDER_WAIT_SEND_GOODS_HDFK leaves fromStatus -1 and
					// sends nothing.
					if(orders.get(clickedPosition).getO_status()==ConstantS.ORDER_PAY_REPARE){
						fromStatus = 1;
						toStatus = 0;
					}else if(orders.get(clickedPosition).getO_status()==ConstantS.ORDER_WAIT_SEND_GOODS_HDFK){
						fromStatus = 7;
						toStatus = 0;
					}
				}else if(requestCode == 3){
					fromStatus = 3;
					toStatus = 4;
				}else if(requestCode == 4){
					fromStatus = 4;
					toStatus = 8;
				}else if(requestCode == 5){
					fromStatus = 7;
					toStatus = 3;
				}
				// Only a matched pair starts a status task; a running one is cancelled first, then
				// a new one is created.
				if(fromStatus!=-1){
					if(submitTask!=null&&submitTask.getStatus()==AsyncTask.Status.RUNNING){
						submitTask.cancel(true);
					}
					submitTask = new AsyncCallBackTask(this, submitCallback);
					submitTask.execute();
				}
			}
		}
	}
	
	/*订单状态修改回调*/
	private AsyncCallBackTask.Callback submitCallback = new OrderStatusCallback(this);
}
