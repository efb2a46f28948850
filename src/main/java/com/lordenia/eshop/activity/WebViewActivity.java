/*
 * Builds a web page screen in code: a vertical layout holds a 48 dp title bar above a WebView that
 * fills the rest of the height, and loads the URL from the "surl" extra under the "stitle" title.
 * The title bar's left area and the back key both lead out, and back first steps through the page
 * history. The WebView is destroyed together with the screen.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

/**
 * 网页页面：打开 extra "surl"，标题为 "stitle"。从启动广告打开时（"fromAd"）关闭后
 * 由 StartActivity 继续进入主界面。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in onCreate and used by onKeyDown and onDestroy, so both rely on onCreate having
	 * run.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleLayout = new RelativeLayout(this);
		// The 48 goes through CryptoUtil.dip2px, so the bar height is given in dp rather than raw
		// pixels.
		root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CryptoUtil.dip2px(this, 48)));
		TitleBar titleBar = new TitleBar(titleLayout, getIntent().getStringExtra("stitle"),
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Links stay inside this screen instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 makes the WebView take all the vertical space the title bar
		// leaves.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		String url = getIntent().getStringExtra("surl");
		// Without the extra nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the view with id title_left_lay closes the screen; other clicks are ignored.
		if (v.getId() == R.id.title_left_lay) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and closes the screen on the first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, while the activity still exists.
		webView.destroy();
		super.onDestroy();
	}
}
