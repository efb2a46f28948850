/*
 * Hosts QavMainFragment in a full-screen translucent dialog and forwards room entry, activity
 * results and the back key to it. The child is added in onViewCreated, entry happens in onStart,
 * and close releases the child's cocos layer before dismissing.
 */
package com.lordenia.eshop.qav;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.entity.QavAvItem;

import java.util.ArrayList;

/**
 * Full-screen, see-through layer over AvFragment that holds the room's controls (QavMainFragment)
 * and enters the room at "position" of the "data" list. Back goes to QavMainFragment first, then
 * leaves the room.
 */
public final class ContainFragment extends DialogFragment implements DialogInterface.OnKeyListener {

  private QavMainFragment mainFragment;
  /**
   * Makes enterRoom run at most once per instance, even though onStart repeats on every return to
   * the foreground.
   */
  private boolean entered = false;

  /** Leaving the room: frees the gift layer and closes the layer. */
  public final void close() {
    if (mainFragment != null) {
      mainFragment.releaseCocos();
    }
    dismissAllowingStateLoss();
  }

  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    dialog.setOnKeyListener(this);
    return dialog;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
    FrameLayout root = new FrameLayout(getActivity());
    root.setId(View.generateViewId());
    return root;
  }

  @Override
  public final void onViewCreated(View view, @Nullable Bundle bundle) {
    super.onViewCreated(view, bundle);
    mainFragment = new QavMainFragment();
    // commitNow attaches the child synchronously, so onStart can already query it.
    getChildFragmentManager().beginTransaction().add(view.getId(), mainFragment).commitNow();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // If the child's view is not ready yet, entered stays false and a later onStart tries again.
    if (!entered && mainFragment.isViewPrepared()) {
      entered = true;
      ArrayList<QavAvItem> list = (ArrayList<QavAvItem>) getArguments().getSerializable("data");
      int position = getArguments().getInt("position", 0);
      // A missing list, or for example position 3 in a list of 3, enters no room.
      if (list != null && position < list.size()) {
        mainFragment.enterRoom(list.get(position).getQavid());
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (mainFragment != null) {
      mainFragment.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }
    // Acting only on ACTION_UP handles each press once, and returning true for both key actions
    // keeps the dialog from closing itself; the exit prompt shows only when handleBackPress
    // returns true.
    if (event.getAction() == KeyEvent.ACTION_UP && mainFragment.handleBackPress()) {
      ((QavAvActivity) getActivity()).exitWithConfirm();
    }
    return true;
  }
}
