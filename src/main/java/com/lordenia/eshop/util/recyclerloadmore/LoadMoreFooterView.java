/*
 * Footer widget that shows one of three lazily inflated panels (loading, end or error) or none,
 * according to a LoadMoreStatus. setState forwards to updateState. updateState ignores a repeat of
 * the current state. Otherwise it hides the other panels, inflates the wanted ViewStub the first
 * time it is needed and makes that panel visible. The constructor inflates the footer layout into
 * this view and starts in IDLE.
 */
package com.lordenia.eshop.util.recyclerloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lordenia.liveabroad.R;

/**
 * ｛Recycler底部加载视图控件｝
 */
public final class LoadMoreFooterView extends RelativeLayout {
    /**
     * The state starts as IDLE, so the constructor's updateState(IDLE) call finds no change and
     * does nothing. No panel is inflated yet, so nothing shows.
     */
    private LoadMoreStatus state = LoadMoreStatus.IDLE;/* 状态 */

    private View endView/* 结束视图 */, loadingView/* 加载视图 */, errorView/* 错误视图 */;
    private ProgressBar progressBar;/* 进度条 */

    /**
     * {ListFooter Constructor}
     */
    public LoadMoreFooterView(Context context) {
        // Only this constructor is public. The chain reaches super with null attributes and
        // default style 0.
        this(context, null);
    }

    private LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Passing this as the root attaches the layout's views as children, including the
        // ViewStubs found by id later.
        inflate(context, R.layout.view_recycler_footer, this);

        // 初始化状态
        setOnClickListener(null);
        updateState(LoadMoreStatus.IDLE, true);
    }

    /**
     * ｛更新状态｝
     *
     * @param status  :状态
     * @param animate :动画
     */
    private void updateState(LoadMoreStatus status, boolean animate) {
        // A repeated status returns at once, so the panels are not touched again.
        if (state != status) {
            state = status;

            switch (status) {
                case IDLE:
                    // 切换视图
                    setOnClickListener(null);
                    if (null != loadingView) {
                        loadingView.setVisibility(GONE);
                    }
                    if (null != endView) {
                        endView.setVisibility(GONE);
                    }
                    if (null != errorView) {
                        errorView.setVisibility(GONE);
                    }
                    break;

                case LOADING:
                    // 切换视图
                    setOnClickListener(null);
                    if (null != endView) {
                        endView.setVisibility(GONE);
                    }
                    if (null != errorView) {
                        errorView.setVisibility(GONE);
                    }

                    // 更新视图
                    if (null == loadingView) {
                        ViewStub loadingStub = findViewById(R.id.loading_viewstub);
                        // A ViewStub inflates only once and leaves the hierarchy afterwards.
                        // Caching the result lets later LOADING transitions just show the panel
                        // again.
                        loadingView = loadingStub.inflate();
                        // The progress bar is looked up once, on first inflation, and made visible
                        // on every LOADING.
                        progressBar = loadingView.findViewById(R.id.pg_loading);
                        loadingView.findViewById(R.id.tv_loaddata);
                    } else {
                        loadingView.setVisibility(VISIBLE);
                    }
                    // 显示视图
                    loadingView.setVisibility(VISIBLE);
                    progressBar.setVisibility(VISIBLE);
                    break;

                case END:
                    // 切换视图
                    setOnClickListener(null);
                    if (null != loadingView) {
                        loadingView.setVisibility(GONE);
                    }
                    if (null != errorView) {
                        errorView.setVisibility(GONE);
                    }
                    // 更新视图
                    if (null == endView) {
                        ViewStub stub = findViewById(R.id.end_viewstub);
                        // The end panel follows the same inflate-once pattern under its own stub
                        // id.
                        endView = stub.inflate();
                    } else {
                        endView.setVisibility(VISIBLE);
                    }
                    // 显示结束视图
                    endView.setVisibility(VISIBLE);
                    break;

                // ERROR leaves the click listener as it is, whereas the other three states clear
                // it.
                case ERROR:
                    // 切换Views
                    if (null != loadingView) {
                        loadingView.setVisibility(GONE);
                    }
                    if (null != endView) {
                        endView.setVisibility(GONE);
                    }
                    // 更新视图
                    if (null == errorView) {
                        ViewStub stub = findViewById(R.id.network_error_viewstub);
                        errorView = stub.inflate();
                    } else {
                        errorView.setVisibility(VISIBLE);
                    }
                    errorView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * ｛得到状态｝
     */
    public final LoadMoreStatus getState() {
        return state;
    }

    /**
     * ｛设置状态｝
     */
    public final void setState(LoadMoreStatus status) {
        updateState(status, true);
    }
}
