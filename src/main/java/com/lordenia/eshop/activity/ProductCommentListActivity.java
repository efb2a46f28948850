/*
 * Shows the comments on one product, identified by the "pid" extra, in a pull-to-refresh list that
 * also loads on scroll, fifteen per page. loadComments cancels any running AsyncCallBackTask and
 * starts a new one with loadCallback. page and comments are shared with the two callback objects,
 * which the constructor builds with this activity as their argument. showLoadFailure chooses
 * between the no-data panel, the network-error panel and a toast. Back and retry arrive through
 * onClick, and a comment tap opens MyChatDetailsActivity with that comment's chat id.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.ProductCommentListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class ProductCommentListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,OnHeaderRefreshListener{
	int productId;
	int page;
	int pageSize;
	ArrayList<ChatListItem> comments;
	PullToRefreshView refreshView;
	ListView listView;
	LinearLayout noDataLayout;
	LinearLayout netErrorLayout;
	private AsyncCallBackTask loadTask;
	ProductCommentListAdapter adapter;
	String keyword;
	MessageDialog apiClient;
	private AutoLoadCallBack autoLoadCallback;
	private Callback loadCallback;
	
	/**
	 * 按钮点击事件
	 */
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.title_left_lay:
			this.finish();
			break;
		case R.id.btn_retry:
			this.netErrorLayout.setVisibility(View.GONE);
			// Retry starts again from page 1 after hiding the error panel.
			this.page = 1;
			this.loadComments();
			break;
		}
	}

	public ProductCommentListActivity() {
		page = 1;
		// Fifteen comments per page.
		pageSize = 15;
		comments = new ArrayList<ChatListItem>();
		this.autoLoadCallback = (AutoLoadCallBack)(new CommentAutoLoadCallback(this));
		this.loadCallback = (Callback)(new CommentLoadCallback(this));
	}
	
	/**
	 * 加载评论数据
	 */
	final void loadComments() {
		// Only one load started here runs at a time; a new task is built because each AsyncTask
		// executes once.
		if (loadTask != null
				&& loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute(new Void[0]);
	}

	/**
	 * 无数据或加载失败时的处理
	 */
	void showLoadFailure(boolean netError) {
		if (this.page == 1) {
			if (this.comments.size() == 0) {
				if (!netError) {
					this.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					this.netErrorLayout.setVisibility(View.VISIBLE);
				}
			} else if (!netError) {
				this.comments.clear();
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
				this.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		} else {
			// Steps back from the failed page; a failed page 2 leaves page at 1.
			this.page--;
			if (!netError) {
				showToast(getResources().getString(R.string.nomoredata_tip));
			} else {
				showToast(getResources().getString(R.string.net_error));
			}
		}
	}

	/**
	 * 创建界面
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_comment_list);
		Intent intent = this.getIntent();
		this.productId = intent.getIntExtra("pid", 0);
		//标题
		TitleBar titleBar = new TitleBar((RelativeLayout)this.findViewById(R.id.title_layout),"商品评论",getResources().getColor(R.color.default_head_bg),true,false);
		titleBar.getLeftButton().setOnClickListener(this);

		this.refreshView = (PullToRefreshView)this.findViewById(R.id.product_comment_list_refresh_view);
		this.listView = (ListView)this.findViewById(R.id.product_comment_list);
		this.refreshView.setOnHeaderRefreshListener(this);
		this.noDataLayout = (LinearLayout)this.findViewById(R.id.lay_nodata);
		this.netErrorLayout = (LinearLayout)this.findViewById(R.id.lay_net_error);
		((TextView)this.findViewById(R.id.btn_retry)).setOnClickListener(this);

		AutoLoadListener autoLoadListener = new AutoLoadListener(autoLoadCallback);
		this.listView.setOnScrollListener(autoLoadListener);

		this.loadComments();
	}

	public void onHeaderRefresh(PullToRefreshView refreshView) {
		// Refresh only resets page; comments is not cleared here.
		this.page = 1;
		this.loadComments();
	}

	/**
	 * 评论详情
	 */
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// position indexes comments directly and its chat id is sent as "post_id".
		Intent intent = new Intent(this,MyChatDetailsActivity.class).putExtra("post_id", this.comments.get(position).getChat_id());
		this.startActivity(intent);
	}
}
