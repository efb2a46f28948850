package com.lordenia.eshop.qav;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the game's pages inside the game web view.
 */
final class GameWebViewClient extends WebViewClient {

  private QavMainFragment fragment;

  GameWebViewClient(QavMainFragment fragment, byte unused) {
    this.fragment = fragment;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return true;
  }
}
