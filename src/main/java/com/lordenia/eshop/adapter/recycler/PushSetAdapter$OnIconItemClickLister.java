package com.lordenia.eshop.adapter.recycler;

import java.util.ArrayList;

/**
 * Icon tap callback with online flag, account id list and index.
 */
public interface PushSetAdapter$OnIconItemClickLister {
    public void onIconclick(int isOnline, ArrayList<String> accountId, int index);
}
