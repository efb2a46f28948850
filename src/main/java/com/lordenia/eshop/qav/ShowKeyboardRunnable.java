/*
 * Runnable that gets the input method service through the fragment's context and, only when that
 * service is non-null, focuses headerNickInput and asks for the soft keyboard on it.
 */
package com.lordenia.eshop.qav;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on the chat input.
 */
final class ShowKeyboardRunnable implements Runnable {

  private QavMainFragment fragment;

  ShowKeyboardRunnable(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    InputMethodManager inputManager = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      // Focus is requested first because showSoftInput acts on the view that holds input focus.
      fragment.headerNickInput.requestFocus();
      inputManager.showSoftInput(fragment.headerNickInput, 0);
    }
  }
}
