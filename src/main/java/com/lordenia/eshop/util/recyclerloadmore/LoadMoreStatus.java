package com.lordenia.eshop.util.recyclerloadmore;

/**
 * 加载更多底部视图的状态
 */
public enum LoadMoreStatus {
    /** 空闲，可以加载下一页 */
    IDLE,
    /** 加载中 */
    LOADING,
    /** 没有更多数据 */
    END,
    /** 加载出错，点击重试 */
    ERROR
}
