package com.lordenia.eshop.adapter.recycler;

import com.lordenia.eshop.entity.TrendsItem$TrendsItemBeanInfo;

/**
 * Row callbacks: delete and top receive the item, and icon receives an index.
 */
public interface MyTrendsListAdapter$onItemDelListenr {
	public void onDelClick(TrendsItem$TrendsItemBeanInfo item);

	public void onTopClick(TrendsItem$TrendsItemBeanInfo item);

	public void onIconClick(int index);
}
