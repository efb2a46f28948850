/*
 * Shows the user's favourite products in a paged pull-to-refresh list, with an edit mode for
 * selecting items and removing them from favourites. Loading goes through loadData with
 * FavProductListCallback, and showLoadFailure decides between the empty view, the error view or a
 * toast, undoing the page advance when a later page brings nothing. A checkout tap collects the
 * selected items into checkedItems and a comma-joined selectedPids, then opens a confirmation
 * screen with request code 1. An OK result starts a separate cancel task with CancelFavCallback.
 * In edit mode an item tap toggles selection; otherwise it opens the product's details.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.FavoriteListAdapter;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PullToRefreshView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class PersonFavProductActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    MessageDialog viewHelper;
    private Button editButton;
    private PullToRefreshView refreshView;
    LinearLayout netErrorLayout, noDataLayout;
    ListView listView;
    FavoriteListAdapter adapter;
    RelativeLayout checkoutControl;
    String pids = null;
    /**
     * Rebuilt on each checkout tap from the selected items, e.g. selected pids 3 and 7 give "3,7";
     * it stays empty when nothing is selected.
     */
    String selectedPids = null;
    String tipMessage = null;
    private ImageView selectAllIcon;
    private Button checkoutButton;
    /**
     * Switches what an item tap does: toggle selection when true, open product details when false.
     */
    private boolean editMode = false;
    /**
     * Tracks whether every loaded item is selected; it drives the select-all icon and decides
     * which way a select-all tap goes.
     */
    private boolean allSelected = false;
    /**
     * A page that brings nothing makes showLoadFailure lower this back to the last page that did,
     * so the next footer pull asks again.
     */
    int page = 1;
    int pageSize = 10;
    ArrayList<CarItem> favItems = new ArrayList<>();
    ArrayList<CarItem> checkedItems = new ArrayList<>();

    /**
     * Listing and cancelling use separate task fields, so starting one never cancels the other;
     * each one only cancels its own previous run.
     */
    private AsyncCallBackTask requestTask;
    private AsyncCallBackTask checkoutTask;
    private Callback requestCallback = new FavProductListCallback(PersonFavProductActivity.this);

    private Callback checkoutCallback = new CancelFavCallback(PersonFavProductActivity.this);

    private void loadData() {
        if (null != requestTask && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        requestTask = new AsyncCallBackTask(PersonFavProductActivity.this, requestCallback);
        requestTask.execute();
    }

    /**
     * Flips one item, then rescans every item to recompute allSelected, e.g. with three items and
     * two selected, selecting the third sets it true and the icon becomes select_btn.
     */
    private void toggleSelect(int position) {
        if (favItems.get(position).isSelect()) {
            favItems.get(position).setSelect(false);
        } else {
            favItems.get(position).setSelect(true);
        }
        adapter.notifyDataSetChanged();
        // Assumed true until the scan finds any unselected item.
        allSelected = true;
        for (int i = 0; i < favItems.size(); i++) {
            if (!favItems.get(i).isSelect()) {
                allSelected = false;
            }
        }
        if (allSelected) {
            selectAllIcon.setImageResource(R.drawable.select_btn);
        } else {
            selectAllIcon.setImageResource(R.drawable.unselect_btn);
        }
    }

    // Shows the empty or network-error state after a load returned nothing
    static void showLoadFailure(PersonFavProductActivity activity, boolean isNetError) {
        // On page 1 with nothing loaded, the no-data or error view is shown; with items loaded, an
        // empty result clears the stale list and shows no-data, while a network error keeps the
        // list and only shows a toast.
        if (activity.page == 1) {
            if (activity.favItems.size() == 0) {
                if (!isNetError) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                    activity.checkoutControl.setVisibility(View.GONE);
                } else {
                    activity.netErrorLayout.setVisibility(View.VISIBLE);
                }
            } else if (!isNetError) {
                activity.favItems.clear();
                if (null != activity.adapter) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.checkoutControl.setVisibility(View.GONE);
            } else {
                activity.showToast(activity.getResources().getString(R.string.net_error));
            }
        } else {
            // Undoes the increment from onFooterRefresh, e.g. a failed page 3 returns page to 2 so
            // the next pull requests 3 again.
            activity.page--;
            if (!isNetError) {
                activity.showToast(activity.getResources().getString(R.string.nomoredata_tip));
            } else {
                activity.showToast(activity.getResources().getString(R.string.net_error));
            }
        }
    }

    /**
     * Resets both the footer and header spinners, whichever one was pulled.
     */
    final void finishRefresh() {
        refreshView.resetFooter();
        refreshView.resetHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the only screen started for a result here is the
        // confirmation screen with code 1, so its OK starts the cancel request.
        if (Activity.RESULT_OK == resultCode) {//提示框
            if (null != checkoutTask && checkoutTask.getStatus() == AsyncTask.Status.RUNNING) {
                checkoutTask.cancel(true);
            }
            checkoutTask = new AsyncCallBackTask(PersonFavProductActivity.this, checkoutCallback);
            checkoutTask.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_btn:
                // The edit toggle is ignored while the list is empty, so edit mode cannot be
                // turned on with nothing to select.
                if (favItems.size() == 0) {
                    return;
                }
                if (editMode) {
                    editMode = false;
                    editButton.setText(getString(R.string.edit));
                } else {
                    editMode = true;
                    editButton.setText(getString(R.string.complete));
                }
                // While no adapter exists, only the mode flag and button text change.
                if (null != adapter) {
                    adapter.setEditMode(editMode);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.select_all:
                // The previous allSelected value decides the direction: all items are cleared if
                // it was true, otherwise all are selected.
                if (allSelected) {
                    allSelected = false;
                    for (int i = 0; i < favItems.size(); i++) {
                        favItems.get(i).setSelect(false);
                    }
                } else {
                    allSelected = true;
                    for (int i = 0; i < favItems.size(); i++) {
                        favItems.get(i).setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
                if (allSelected) {
                    selectAllIcon.setImageResource(R.drawable.select_btn);
                } else {
                    selectAllIcon.setImageResource(R.drawable.unselect_btn);
                }
                break;
            case R.id.checkout_btn:
                // Both the id string and checkedItems are reset on every tap, so choices from an
                // earlier checkout are not carried over.
                selectedPids = "";
                checkedItems.clear();
                for (int i = 0; i < favItems.size(); i++) {
                    if (favItems.get(i).isSelect()) {
                        checkedItems.add(favItems.get(i));
                        // The first id goes in without a leading comma and later ids are appended
                        // after one.
                        if (TextUtils.isEmpty(selectedPids)) {
                            selectedPids = favItems.get(i).getPid() + "";
                        } else {
                            selectedPids = selectedPids + "," + favItems.get(i).getPid();
                        }
                    }
                }
                // With nothing selected, a toast is shown and no confirmation screen opens.
                if (TextUtils.isEmpty(selectedPids)) {
                    showToast("请选择要取消的商品.");
                    return;
                }

                // Opened for result with request code 1; confirming it returns OK to
                // onActivityResult, which starts the cancel task.
                Intent intent = new Intent(PersonFavProductActivity.this, AlertDialog.class);
                intent.putExtra("msg", "确定取消收藏吗?");
                intent.putExtra("titleIsCancel", true);
                intent.putExtra("buttonRight", getString(R.string.ok));
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_retry:
                // The error view is hidden before reloading, so a new failure can show it again.
                netErrorLayout.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_favpro);
        TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "商品收藏", getResources().getColor(R.color.default_head_bg), false, true, true, false, getString(R.string.edit));
        editButton = titleBar.getRightButton();
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getLeftLayout().setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        listView = (ListView) findViewById(R.id.m_listview);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);
        ((TextView) findViewById(R.id.txt_tip)).setText("没有收藏记录.");
        checkoutControl = (RelativeLayout) findViewById(R.id.checkout_control);
        selectAllIcon = (ImageView) findViewById(R.id.select_all);
        checkoutButton = (Button) findViewById(R.id.checkout_btn);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        checkoutButton.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A page that was not full means there is no more data, e.g. on page 2 with 17 items, 17 <
        // 20 ends the pull, while 20 items moves on to page 3.
        if (favItems.size() < (pageSize * page)) {
            showToast(getString(R.string.nomoredata_tip));
            finishRefresh();
        } else {
            page++;
            loadData();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same tap toggles selection in edit mode and opens product details otherwise, so the
        // mode must be checked before reading favItems for navigation.
        if (editMode) {
            toggleSelect(position);
        } else {
            Intent intent = new Intent(PersonFavProductActivity.this, ProductDetailsActivity.class);
            intent.putExtra("pid", favItems.get(position).getPid());
            startActivity(intent);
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
}
