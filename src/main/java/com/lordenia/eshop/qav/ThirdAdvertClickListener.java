/*
 * Click handler that passes the fragment and the advert item stored at construction to
 * QavMainFragment.access$8800; the clicked view is not used.
 */
package com.lordenia.eshop.qav;

import android.view.View;

import com.lordenia.eshop.entity.AdvertItem;

/**
 * Opens the advert shown at position 3 of the room.
 */
final class ThirdAdvertClickListener implements View.OnClickListener {

  private QavMainFragment fragment;
  private AdvertItem item;

  ThirdAdvertClickListener(QavMainFragment fragment, AdvertItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    QavMainFragment.access$8800(fragment, item);
  }
}
