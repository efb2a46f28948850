/*
 * Defers loading a fragment's content until the fragment is actually shown. Visibility reaches it
 * two ways: from setUserVisibleHint (pager pages) and from onHiddenChanged (show/hide
 * transactions). Each path sets visibleToUser, then calls lazyLoad or onUserInvisible. Subclasses
 * set prepared once their views are bound and loaded once data has arrived, and use both flags in
 * lazyLoad to decide whether to fetch. Resume and pause report page start and end to
 * MobclickAgent, and onDestroy cancels OkGo requests tagged with this fragment.
 */
package com.lordenia.eshop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lordenia.eshop.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment懒加载
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * 是否获取到了数据，内容部分是否已经加载完毕
     */
    protected boolean loaded;
    /**
     * Set by subclasses once their views exist; a visibility callback can arrive before that, so
     * lazyLoad must check it before touching views.
     */
    protected boolean prepared;

    /**
     * Static so subclasses and their helper classes can toast without a context; the duration is
     * always short.
     */
    protected static void showToast(String text) {
        CommonUtils.showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Runs on every transition to visible, so lazyLoad can run many times and relies on loaded to
     * skip repeat fetches.
     */
    private void dispatchUserVisible() {
        String sb = getClass().getName() + ", isVisible = " +
                visibleToUser + ", isLoad = " + loaded + ", isPrepared = " +
                prepared;
        lazyLoad();
    }

    private void dispatchUserInvisible() {
        String sb = getClass().getName() + ", isVisible = " + visibleToUser +
                ", isLoad = " + loaded + ", isPrepared = " + prepared;
        onUserInvisible();
    }

    /**
     * 数据加载
     */
    protected abstract void lazyLoad();

    protected abstract void onUserInvisible();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getClass().getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getClass().getName();
        /* 取消当前网络请求 */
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is written before dispatching so lazyLoad and onUserInvisible see the new
        // state.
        if (!hidden) {
            visibleToUser = true;
            dispatchUserVisible();
        } else {
            visibleToUser = false;
            dispatchUserInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getClass().getName();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        getClass().getName();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        getClass().getName();
    }

    @Override
    public void onStop() {
        super.onStop();
        getClass().getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it. This can run before onCreateView, which is
        // why prepared exists.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            dispatchUserVisible();
        } else {
            visibleToUser = false;
            dispatchUserInvisible();
        }
    }

    /**
     * 当前Fragment是否处于可见状态标志
     */
    protected boolean visibleToUser;
}
