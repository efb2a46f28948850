/*
 * Joins lazy loading with ScrollableHelper's container contract and requires subclasses to provide
 * a public dispatchUserVisible.
 */
package com.lordenia.eshop.fragment;

import com.lordenia.eshop.common.scrollablelayout.ScrollableHelper;

public abstract class ScrollableLazyFragment extends BaseLazyFragment implements ScrollableHelper.ScrollableContainer {

    public abstract void dispatchUserVisible();
}
