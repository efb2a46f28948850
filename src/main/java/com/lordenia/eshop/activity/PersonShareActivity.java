/*
 * Explains how likes or comments on a user's posts earn a rebate and lets the user share an
 * invitation, with the mode taken from the "tag" extra: 1 for likes, any other value for comments.
 * onCreate picks the title, texts, button label and icon for the mode. The share button creates an
 * ActionMenuPopup with this activity as its click listener, so the popup's platform rows come back
 * to onClick. There, each row dismisses the popup and asks SharePresenter to share the content
 * text and the fixed link. onDestroy releases the presenter.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.liveabroad.R;

/**
 * 点赞和评论领免单分享
 * 
 */
public class PersonShareActivity extends BaseActivity implements OnClickListener {

	private int shareType = 1; // 分享类型 1赞 其他为评论
	private String shareTitle; // 分享标题
	private TextView titleTip; // 标题
	private TextView contentTip; // 提示内容
	private Button shareButton; // 分享
	private ImageView loveImage; // 喜爱图标
	private View halfView; // 布局
	private ActionMenuPopup shareDialog; // 分享对话框
	private SharePresenter sharePresenter;
	
	/**
	 * Fixed link passed with every share, whatever the mode.
	 */
	private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lordenia.eshop";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_share);
		
		sharePresenter = new SharePresenter(this, null);
		
		shareType = getIntent().getIntExtra("tag", 1);
		shareTitle = shareType == 1 ? "点赞就能赚" : "评论更能赚";
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), shareTitle,
				getResources().getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftLayout().setOnClickListener(this);

		titleTip = (TextView) findViewById(R.id.titleTip);
		contentTip = (TextView) findViewById(R.id.contentTip);
		shareButton = (Button) findViewById(R.id.btnShare);
		loveImage = (ImageView) findViewById(R.id.loveImg);
		halfView = findViewById(R.id.half_view);

		shareButton.setOnClickListener(this);

		if (shareType == 1) {
			titleTip.setText("全民免单，集千赞，获免单");
			contentTip.setText("您的体验帖当中,只需有任何一位注册用户给您点赞，您就可以获得体验帖关联商品价格0.1%的返现.");
			shareButton.setText("找人来赞");
			loveImage.setImageResource(R.drawable.icon_zan_selected);
		} else {
			titleTip.setText("全民免单，集百评，获免单");
			contentTip
					.setText("您的体验帖当中,只需新增一个有效评论(字数超过15字，一位注册用户只能在您的体验帖中贡献一次有效评论)，您就可以获得体验帖关联商品价格0.5%的返现.");
			shareButton.setText("找人来评");
			loveImage.setImageResource(R.drawable.icon_comment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:
			finish();
			break;
		case R.id.cancel_share:
			// shareDialog stays null until the share button is first tapped, so this case and the
			// platform cases assume the popup already exists.
			shareDialog.dismiss();
			break;
		case R.id.btnShare:
			// The first tap only builds the popup; later taps reuse it through showWithFade.
			if (shareDialog == null) {
				shareDialog = new ActionMenuPopup(this, 2, 0, this, halfView, halfView);
			} else {
				shareDialog.showWithFade();
			}
			break;
		case R.id.qq_layout:
			shareDialog.dismiss();
			titleTip.getText().toString();
			// Platform rows map to fixed codes 1 to 4 in the order of these cases; each passes the
			// content text, an empty string as the third argument, and shareUrl as the link.
			sharePresenter.share(1, contentTip.getText().toString(), "", shareUrl);
			break;
		case R.id.qqzone_layout:
			shareDialog.dismiss();
			titleTip.getText().toString();
			sharePresenter.share(2, contentTip.getText().toString(), "", shareUrl);
			break;
		case R.id.weixin_layout:
			shareDialog.dismiss();
			titleTip.getText().toString();
			sharePresenter.share(3, contentTip.getText().toString(), "", shareUrl);
			break;
		case R.id.pengyouquan_layout:
			shareDialog.dismiss();
			titleTip.getText().toString();
			sharePresenter.share(4, contentTip.getText().toString(), "", shareUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released after super.onDestroy; the presenter was created in onCreate, so it is non-null
		// here.
		sharePresenter.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
