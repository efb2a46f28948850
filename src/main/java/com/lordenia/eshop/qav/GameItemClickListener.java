/*
 * Bridges the game list adapter to the fragment: the tapped item is cast to
 * QavgameListItem.QavBeanitem and passed to QavMainFragment.access$8900, so the adapter must hold
 * items of that type.
 */
package com.lordenia.eshop.qav;

import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter;
import com.lordenia.eshop.entity.QavgameListItem;

/**
 * Opens the game tapped in the game list.
 */
final class GameItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

  private QavMainFragment fragment;

  GameItemClickListener(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(int position, Object item) {
    QavMainFragment.access$8900(fragment, (QavgameListItem.QavBeanitem) item);
  }
}
