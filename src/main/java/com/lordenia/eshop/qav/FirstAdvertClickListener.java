/*
 * Binds one AdvertItem to a view: every click passes that same item and the fragment to
 * QavMainFragment.access$8800, so the item is fixed at construction.
 */
package com.lordenia.eshop.qav;

import android.view.View;

import com.lordenia.eshop.entity.AdvertItem;

/**
 * Opens the advert shown at position 1 of the room.
 */
final class FirstAdvertClickListener implements View.OnClickListener {

  private QavMainFragment fragment;
  private AdvertItem item;

  FirstAdvertClickListener(QavMainFragment fragment, AdvertItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    QavMainFragment.access$8800(fragment, item);
  }
}
