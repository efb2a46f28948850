package com.lordenia.eshop.util.recyclerloadmore;

/**
 * Kind of layout manager LoadMoreScrollListener reads the last visible position from.
 */
enum LayoutType {
    LINEAR,
    GRID,
    STAGGERED
}
