/*
 * Shows one community post with its author, text, images, topics, likes, recommended products and
 * paged comments, and lets the user like, collect, comment, share, report, delete or privately
 * message the author. onCreate binds the views, most of them inside a list header view, and then
 * starts loadDetails. Each network action runs on an AsyncCallBackTask built with this activity
 * and one of the callback objects held in fields. Each task kind has its own field, so a
 * still-running request of that kind is cancelled before a new one starts. Static helpers take the
 * activity as a parameter and fill in its views: the post itself, the recommended products, the
 * load-error state and the save-image flow. The fields page, hostMode, chatItem, collected and
 * shareType are state that onClick reads and changes.
 */
package com.lordenia.eshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.CommentAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.StoragePaths;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.CircleImageView;
import com.lordenia.eshop.common.view.FlowLayout;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.ScaleImageViewNoTouch;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.entity.TopicItem;
import com.lordenia.eshop.entity.User;
import com.lordenia.eshop.imtencent.ChatActivity;
import com.lordenia.eshop.listener.AutoLoadListener;
import com.lordenia.eshop.listener.AutoLoadListener.AutoLoadCallBack;
import com.lordenia.eshop.gift.ActionMenuPopup;
import com.lordenia.eshop.presenters.SharePresenter;
import com.lordenia.eshop.presenters.viewinface.ShareView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lordenia.eshop.util.CryptoUtil;

/**
 * Implements ShareView so the SharePresenter built in onCreate, which receives this activity as
 * its view, can report back through shareCallback.
 */
public class MyChatDetailsActivity extends BaseActivity implements OnClickListener, ShareView {

	int hostMode = 0;//0 收起看楼主 1 只看楼主
	TextView zanUserNum;
	ListView listView;
	ImageView userIcon;
	TextView userNick;
	ImageView sexIcon;
	TextView userLevel;
	TextView chatTime;
	TextView chatContent;
	FlowLayout topicLayout;
	RelativeLayout productLayout;
	ImageView productIcon;
	TextView productName;
	TextView productPrice;
	View productLine;
	/**
	 * Shared loader instance; the static helpers reach it through activity.imageLoader, so every
	 * avatar, post image and product icon goes through the same loader and display options.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView collectImage;
	TextView collectNum;
	TextView commentNum;
	CommentAdapter commentAdapter;
	ChatListItem chatItem;
	String detailsResponse = null,commentResponse = null,collectResponse;
	int page = 1,pageSize = 10;//页码，分页大小
	RelativeLayout sexLevelLayout;
	LinearLayout imageListLayout;
	LinearLayout recommendProductLayout,recommendLayout;
	/**
	 * Indexed by the "position" extra that comes back with request code 2 in onActivityResult, so
	 * the indices must match the order of the comment rows.
	 */
	ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
	private Button hostButton;
	Button sendButton;
	EditText commentEdit;
	View popBgView;
	MessageDialog detailsHelper;
	ArrayList<User> zanUsers;
    TextView zanNum;
    ProductItem product;
    /**
     * postId is passed on to product details as "fromChatId" and is the key used for the
     * collectedPostMap lookup in onCreate; position is read from the extras at start-up.
     */
    int postId,position;
    ImageView zanImage;
    private LinearLayout zanUserLayout;
    private RelativeLayout collectLayout,commentLayout,zanLayout,privateChatLayout;
    RelativeLayout userInfoLayout,allTopicLayout;
    private Button productDetailButton;
    private TextView noZanTipView;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomSetLayout;
    private RelativeLayout bottomCommentLayout;
    ImageView goTopImage;
    private String showTag="myshow";
	PopupWindow popupWindow;
	private LinearLayout netErrorLayout;
	private ActionMenuPopup sharePopup;
	private SharePresenter sharePresenter;
	private String shareUrl;
	String topicTitle = null,detailsText = null,sharePath,shareContent="",shareImage = "";
	String deleteResponse,recommendResponse;
	ArrayList<ProductItem> productList = new ArrayList<ProductItem>();
	/**
	 * Menu variant handed to the ActionMenuPopup constructor: 1 from the title bar button, 2 after
	 * share_btn, 3 after delete_btn on a post owned by someone else.
	 */
	private int shareType = 1;
	private TextView retryButton;
	private View bottomView;
	
	int topicListType;
	/**
	 * One field per kind of request, so that a second tap can cancel the task of the same kind
	 * that is still running before starting a replacement.
	 */
	private AsyncCallBackTask loadTask,zanTask,collectTask,deleteTask,sendTask;
	AsyncCallBackTask shareTask;
	
	/**
	 * Restarts the details request; loadCallback receives the result. Callers set page and
	 * hostMode first, because the request is built from the activity's current state.
	 */
	final void loadDetails(){
		// A task already running is cancelled with interruption, so at most one details request
		// from this field is in flight.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}
	
	/**
	 * 控制加载错误时的界面状态（显示或隐藏）
	 * @param error
	 */
	private void setErrorState(boolean error){
		// Only a failure on the first page swaps the whole screen for the error layout. A failure
		// while paging further comments leaves the list on screen.
		if(error){
			if(page==1){     //该层处理是刷新出错
				listView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.VISIBLE);
			}
		}else{
			listView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			netErrorLayout.setVisibility(View.GONE);
		}
	}
	
	private void showSharePopup(){
		// The popup is built on the first call. Later calls reuse it and only fade it in. Callers
		// that need a different menu set sharePopup to null first, so a new popup is built with
		// the current shareType.
		if (sharePopup == null) {
			sharePopup = new ActionMenuPopup(MyChatDetailsActivity.this,shareType,chatItem.getAccount_id(), MyChatDetailsActivity.this, 
					findViewById(R.id.view_popwindow_bg),popBgView);
		}else{
			sharePopup.showWithFade();
		}
	}

	/**
	 * These are field initializers, so the callbacks exist before onCreate calls loadDetails. Each
	 * holds a reference to this activity.
	 */
	private AutoLoadCallBack loadMoreListener = new ChatLoadMoreCallback(this);
	private Callback loadCallback = new LoadChatDetailsCallback(this);
	Callback shareCallback = new LoadRecommendProductsCallback(this);
    
    private Callback zanCallback = new ChatZanCallback(this);

    private Callback collectCallback = new ChatCollectCallback(this);

    private Callback collectCancelCallback = new CollectChatCallback(this);
	/**
	 * Chooses the callback for the next collect tap. It is set from AppStatus.collectedPostMap in
	 * onCreate and stays false when no user is logged in.
	 */
	boolean collected = false;
    		
    
    /**
	 * 用户点赞
	 */
	final void showZanUsers() {
		// Old avatars are removed first, so calling this again after a refresh does not stack a
		// second set of icons.
		zanUserLayout.removeAllViews();
		zanUsers = chatItem.getZanUsers();
		int count;
		if (zanUsers.size() == 0) {
			zanUserLayout.setVisibility(View.GONE);
			noZanTipView.setVisibility(View.VISIBLE);
		} else {
			noZanTipView.setVisibility(View.GONE);
			zanUserLayout.setVisibility(View.VISIBLE);
			// At most eight avatars are shown. For example, 12 likers give count = 8, and 3 likers
			// give count = 3.
			if (zanUsers.size() > 8) {
				count = 8;
			} else {
				count = zanUsers.size();
			}
			
			for (int i = 0; i < count; i++) {
				CircleImageView imageView = new CircleImageView(this);
				// Each avatar is a 29.3dp square with a 5.6dp gap on its right, converted to
				// pixels for the current screen density.
				LayoutParams params = new LayoutParams(CryptoUtil.dip2px(this, 29.3f), CryptoUtil.dip2px(this, 29.3f));
				params.setMargins(0, 0, CryptoUtil.dip2px(this, 5.6f), 0);
				imageView.setLayoutParams(params);
				
				// The placeholder is set before the asynchronous load, so a reused or slow image
				// never shows blank. An empty icon URL keeps the placeholder.
				imageView.setImageResource(R.drawable.user_empty_person);
				if (chatItem.getZanUsers().get(i).getUser_icon().length() > 0) {
					imageLoader.displayImage(
							chatItem.getZanUsers().get(i).getUser_icon(),
							imageView, AppStatus.imageOptions, null, null);
				} else {
					imageView.setImageResource(R.drawable.user_empty_person);
				}
				
				zanUserLayout.addView(imageView);
			}
		}
		
	}

    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result acts. Request 1 is the "not logged in" prompt, and its right
		// button leads here to LoginActivity.
		if(resultCode==RESULT_OK){
			if(requestCode==1){
		        Intent intent = new Intent(MyChatDetailsActivity.this,LoginActivity.class);
		        startActivity(intent);
			}
			else if(requestCode==2) {//更新评论
				int index = data.getIntExtra("position", 0);
				@SuppressWarnings("unchecked")
				ArrayList<CommentItem> details = (ArrayList<CommentItem>) data.getSerializableExtra("details");
				// The preview is refilled only when it shows fewer than two replies and the
				// returned list has more. For example, 1 shown and 5 returned clears the preview
				// and copies the first 2. With 2 already shown, nothing changes.
				if(comments.get(index).getDetail().size()<2 && comments.get(index).getDetail().size()<details.size()) {
					int count = details.size()>2? 2:details.size();
					comments.get(index).clearDetail();
					for (int i = 0; i < count; i++) {
						comments.get(index).setDetailItem(details.get(i));
					}
					commentAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_lay:
			//点击标题栏中左边的返回按钮
			finish();
			
			break;
		case R.id.title_right_lay:
			// The menu needs the author's account id from chatItem, so taps before the details
			// arrive only show a toast.
			if (chatItem == null) {
				showToast("数据未加载载完成，请稍候");
				return;
			}
			//点击标题栏中右边的下拉菜单
			sharePopup = null;
			shareType = 1;
			showSharePopup();
			break;
			
		case R.id.seeHost:
			//只看楼主
			if (hostMode == 0) {
				hostMode = 1;
				hostButton.setBackgroundResource(R.drawable.circle_theme_common_btn);
				hostButton.setTextColor(getResources().getColor(R.color.white));
			} else {
				hostMode = 0;
				hostButton.setBackgroundResource(R.drawable.circle_border_theme);
				hostButton.setTextColor(getResources().getColor(R.color.default_theme_textcolor));
			}
			page = 1;
			loadDetails();
			break;
	        
        case R.id.comment_lay:
        	//点击发表评论
        	if (AppStatus.user == null) {
        		Intent intent = new Intent(MyChatDetailsActivity.this,
					AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");
				startActivityForResult(intent, 1);
			}else{
				bottomSetLayout.setVisibility(View.GONE);
				bottomCommentLayout.setVisibility(View.VISIBLE);
				CommonUtils.showSoftKeyboard(MyChatDetailsActivity.this);
				commentEdit.requestFocus();
			}
        	
            break;
        case R.id.zan_lay:
        	//点赞
			if (AppStatus.user == null) {
				Intent intent = new Intent(MyChatDetailsActivity.this,
						AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");

				startActivityForResult(intent, 1);
			} else{
				// A like is sent only when the post is loaded and not yet liked by this user;
				// there is no unlike path here.
				if(chatItem != null && !chatItem.isZan()) {
					if (zanTask != null && zanTask.getStatus() == Status.RUNNING) {
						zanTask.cancel(true);
					}

					zanTask = new AsyncCallBackTask(MyChatDetailsActivity.this, zanCallback);
					zanTask.execute();
				}
		            
        	}

            break;

        case R.id.user_info:
        	//跳转到个人主页
        	startActivity(new Intent(MyChatDetailsActivity.this, PersonHomePageActivity.class).putExtra("user_id", chatItem.getAccount_id()));
            break;
            
        case R.id.chat_usericon:
        	//点击头像
        case R.id.userinfoLay:
        	//跳转到个人主页
        	if (chatItem != null) {
        		startActivity(new Intent(MyChatDetailsActivity.this, PersonHomePageActivity.class).putExtra("user_id", chatItem.getAccount_id()));
        	}
            break;
            
        case R.id.shoucang_lay:
			//收藏帖子
			if (AppStatus.user == null) {
				Intent intent = new Intent(MyChatDetailsActivity.this,
						AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");

				startActivityForResult(intent, 1);
			} else{
				// Any running collect request is cancelled before starting the next one, so quick
				// repeated taps leave one request in flight.
				if (collectTask != null && collectTask.getStatus() == Status.RUNNING) {
					collectTask.cancel(true);
				}
				
				// collected == true runs collectCallback, and false runs collectCancelCallback.
				if(collected){
					collectTask = new AsyncCallBackTask(MyChatDetailsActivity.this, collectCallback);
				}else{
					collectTask = new AsyncCallBackTask(MyChatDetailsActivity.this, collectCancelCallback);
				}
				collectTask.execute();
            }
            
            break;
            
        case R.id.chat_pri_lay:
        	//私聊
        	if(AppStatus.user==null){
            	Intent intent = new Intent(MyChatDetailsActivity.this, AlertDialog.class);
    			intent.putExtra("msg", "您还没有登录哟");
    			intent.putExtra("titleIsCancel", true);
    			intent.putExtra("buttonLeft", "继续逛逛");
    			intent.putExtra("buttonRight", "这就登录");
    			startActivityForResult(intent, 1);
            }else if(chatItem != null){
            	Intent intent =new Intent(MyChatDetailsActivity.this,ChatActivity.class);
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			intent.putExtra("chatType", TIMConversationType.C2C);
    			intent.putExtra("userName", "" + chatItem.getAccount_id());
    			intent.putExtra("userNick", chatItem.getChat_usernick());
    			intent.putExtra("userHeadUrl",chatItem.getUser_icon());
    			startActivity(intent);
            }
            break;
            
        case R.id.tz_product:
		// Both the product card and its detail button open ProductDetailsActivity with the product
		// pid and this post's id.
		case R.id.checked_product_detail:
			// 查看商品详情
			startActivity(new Intent(MyChatDetailsActivity.this, ProductDetailsActivity.class)
					.putExtra("pid", product.getPid()).putExtra("fromChatId", postId));
			break;
			
		case R.id.weixin_layout:
			sharePopup.dismiss();
			// Each share target builds the same link from AppStatus.shareUrl plus the chat id.
			// Only the platform code passed to SharePresenter.share differs: 3, 4, 2 and 1 for
			// these four buttons.
			shareUrl = AppStatus.shareUrl + "dynamic/show.do?id=" + chatItem.getChat_id();
			this.sharePresenter.share(3, shareContent, shareImage, shareUrl);
			break;
			
		case R.id.pengyouquan_layout:
			sharePopup.dismiss();
			shareUrl = AppStatus.shareUrl + "dynamic/show.do?id=" + chatItem.getChat_id();
			this.sharePresenter.share(4, shareContent, shareImage, shareUrl);
			break;
			
		case R.id.qqzone_layout:
			sharePopup.dismiss();
			shareUrl = AppStatus.shareUrl + "dynamic/show.do?id=" + chatItem.getChat_id();
			this.sharePresenter.share(2, shareContent, shareImage, shareUrl);
			break;
			
		case R.id.qq_layout:
			sharePopup.dismiss();
			shareUrl = AppStatus.shareUrl + "dynamic/show.do?id=" + chatItem.getChat_id();
			this.sharePresenter.share(1, shareContent, shareImage, shareUrl);
			break;
			
		case R.id.cancel_share:
			sharePopup.dismiss();
			break;
			
		case R.id.report_reason_1:
			sharePopup.dismiss();
			// Each report reason closes the popup and shows the same confirmation toast.
			getString(R.string.report_reason_1);
			showToast("举报成功");
			break;
			
		case R.id.report_reason_2:
			sharePopup.dismiss();
			getString(R.string.report_reason_2);
			showToast("举报成功");
			break;
			
		case R.id.report_reason_3:
			sharePopup.dismiss();
			getString(R.string.report_reason_3);
			showToast("举报成功");
			break;
			
		case R.id.report_reason_4:
			sharePopup.dismiss();
			getString(R.string.report_reason_4);
			showToast("举报成功");
			break;
			
		case R.id.report_reason_5:
			sharePopup.dismiss();
			getString(R.string.report_reason_5);
			showToast("举报成功");
			break;
		case R.id.cancel_report_btn:
			sharePopup.dismiss();
			break;
			
		case R.id.delete_btn:
			//删除自己的帖子，否则弹出举报菜单
			sharePopup.dismiss();
			if (AppStatus.user == null) {
				Intent intent = new Intent(MyChatDetailsActivity.this,
						AlertDialog.class);
				intent.putExtra("msg", "您还没有登录哟");
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("buttonLeft", "继续逛逛");
				intent.putExtra("buttonRight", "这就登录");

				startActivityForResult(intent, 1);
			} else{
				// The author of the post gets a delete request. Anyone else gets a fresh type-3
				// menu instead.
				if(chatItem.getAccount_id() == AppStatus.user.getUser_id()){
					if (deleteTask != null && deleteTask.getStatus() == Status.RUNNING) {
						deleteTask.cancel(true);
					}
					
					deleteTask = new AsyncCallBackTask(MyChatDetailsActivity.this, deleteCallback);
					deleteTask.execute();
				}else{
					sharePopup = null;
					shareType = 3;
					showSharePopup();
				}
          	}
            break;
            
        // Replaces the current menu with a newly built type-2 share menu.
        case R.id.share_btn:
        	//分享
        	sharePopup.dismiss();
			sharePopup = null;
			shareType = 2;
			showSharePopup();
        	break;
        	
        case R.id.cancel_btn:
        	sharePopup.dismiss();
        	break;
            
		case R.id.btn_retry:
			//网络错误，点击重新进行网络请求
			setErrorState(false);
			loadDetails();
			break;
			
		case R.id.btn_send:
			//发送评论
			if (commentEdit.getText().toString().trim().equals("")) {
				CommonUtils.hideSoftKeyboard(MyChatDetailsActivity.this);
				bottomSetLayout.setVisibility(View.VISIBLE);
				bottomCommentLayout.setVisibility(View.GONE);
				
			} else {
				// A user_limit of 1 blocks sending with a toast, and no request is made.
				if(AppStatus.user.getUser_limit()==1) {
					showToast("您的帐号暂时被封禁，如有需要请联系客服.");
				} else {
					// Any running send is cancelled first, so a quick second tap replaces the
					// first request.
					if (sendTask != null && sendTask.getStatus() == Status.RUNNING) {
						sendTask.cancel(true);
					}
					sendTask = new AsyncCallBackTask(MyChatDetailsActivity.this, sendCallback);
					sendTask.execute();
				}
            }
			break;
			
		case R.id.goTopButton:
			//回到回复list的第一条
			listView.setSelection(0);
			goTopImage.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}
	
	/**
	 * 发表评论
	 */
	private Callback sendCallback = new SendCommentCallback(this);

    private Callback deleteCallback = new DeleteChatCallback(this);

	/**
	 * 显示推荐商品
	 */
	static void showRecommendProducts(MyChatDetailsActivity activity, ArrayList<ProductItem> list) {
		// An empty list hides the whole recommendation block. Otherwise one tile is inflated per
		// product into the horizontal row.
		if (list.size() == 0) {
			activity.recommendLayout.setVisibility(View.GONE);
		} else {
			activity.recommendLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				View itemView = LayoutInflater.from(activity).inflate(R.layout.item_find_topic, null);
				// Each tile is a 76dp square with weight 1. Every tile after the first has an
				// 11.3dp left margin, so there is no gap before the first one.
				LayoutParams params = new LayoutParams(CryptoUtil.dip2px(activity, 76.0f),
						CryptoUtil.dip2px(activity, 76.0f), 1.0f);
				if (i != 0) {
					params.setMargins(CryptoUtil.dip2px(activity, 11.3f), 0, 0, 0);
				}
				itemView.setLayoutParams(params);
				RoundImageView iconView = (RoundImageView) itemView.findViewById(R.id.topic_icon);
				TextView priceView = (TextView) itemView.findViewById(R.id.topic_name);
				activity.imageLoader.displayImage(list.get(i).getIcon(), iconView, AppStatus.imageOptions, null, null);
				// The price string is parsed and shown with two decimals. For example, "12.5"
				// becomes "￥12.50".
				priceView.setText("￥" + String.format("%.2f", Double.valueOf(list.get(i).getPrice())));
				// The product id is stored as the view tag, and the click listener receives this
				// tile view.
				itemView.setTag(Integer.valueOf(list.get(i).getPid()));
				activity.recommendProductLayout.addView(itemView);
				itemView.setOnClickListener(new RecommendProductClickListener(activity, itemView));
			}
		}
	}

	static void showLoadError(MyChatDetailsActivity activity, boolean error) {
		// Goes through setErrorState(true), so only a failure while page is 1 changes what is
		// shown.
		activity.setErrorState(true);
	}

	/**
	 * 弹出保存图片确认框
	 */
	static void showSaveImagePopup(MyChatDetailsActivity activity, String imageUrl) {
		// The dimming view fades in from transparent to opaque over 500 ms behind the confirmation
		// popup.
		activity.popBgView.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500L);
		activity.popBgView.startAnimation(animation);
		View popView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow_setorder_confirm, null);
		Button tipButton = (Button) popView.findViewById(R.id.btn_tip);
		Button sureButton = (Button) popView.findViewById(R.id.btn_sure);
		Button cancelButton = (Button) popView.findViewById(R.id.btn_cancel);
		sureButton.setText(activity.getString(R.string.ok));
		tipButton.setText("保存此图片到图库?");
		sureButton.setOnClickListener(new PopupItemClickListener(activity, imageUrl));
		cancelButton.setOnClickListener(new PopupCancelClickListener(activity));
		// The popup is full width, wraps its content and is focusable, so it takes touch and key
		// input while it is open.
		activity.popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the popup window has a background, which PopupWindow
		// uses for outside-touch and back-key dismissal.
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// The popup is anchored to the bottom of the window and raised 10dp above the bottom edge.
		activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.view_popwindow_bg), Gravity.BOTTOM, 0,
				CommonUtils.dpToPx(activity, 10.0f));
		activity.popupWindow.update();
		// The dismiss listener receives the activity, so it can reach the dimming view once the
		// popup closes.
		activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity));
	}

	/**
	 * 把已缓存的图片复制到相册目录
	 */
	static void saveImageToGallery(MyChatDetailsActivity activity, String imageUrl) {
		// The image is never downloaded here. It is read from the image cache directory under
		// external storage, with the file name derived from its URL by
		// CommonUtils.getCacheFileName.
		File cacheFile = new File(Environment.getExternalStorageDirectory(),
				StoragePaths.IMAGE_DIR + "/" + CommonUtils.getCacheFileName(imageUrl));
		if (!cacheFile.exists()) {
			activity.showToast("图片未下载完成，请稍候");
		} else {
			File dcimDir = new File(Environment.getExternalStorageDirectory(), "DCIM");
			// DCIM and the app folder inside it are created if they are missing. mkdirs creates
			// any missing parent folders.
			if (!dcimDir.isDirectory()) {
				dcimDir.mkdirs();
			}
			File appDir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + StoragePaths.ROOT_DIR);
			if (!appDir.isDirectory()) {
				appDir.mkdirs();
			}
			// The gallery copy reuses the cache file name with ".jpg" added, so saving the same
			// URL twice points at the same file.
			String targetPath = appDir.getAbsolutePath() + "/" + CommonUtils.getCacheFileName(imageUrl) + ".jpg";
			// If that file already exists, the existing-photo message is shown and nothing is
			// copied.
			if (new File(targetPath).exists()) {
				activity.showToast(activity.getString(R.string.save_photo_succ));
			} else {
				CommonUtils.copyFile(cacheFile.getAbsolutePath(), targetPath);
				activity.showToast(activity.getString(R.string.save_succ));
				// 通知媒体库扫描新图片
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + targetPath)));
			}
		}
	}

	/**
	 * 显示帖子详情
	 */
	static void showChatDetails(MyChatDetailsActivity activity) {
		// An anonymous post (flag 1) shows the placeholder avatar and a fixed name, and hides sex
		// and level. The author-info row gets no click listener in this branch.
		if (activity.chatItem.getIs_anno() == 1) {
			activity.userIcon.setImageResource(R.drawable.user_empty_person);
			activity.userNick.setText("匿名用户");
			activity.sexLevelLayout.setVisibility(View.GONE);
		} else {
			// The author row becomes clickable only when the viewer is logged out or is not the
			// author.
			if (AppStatus.user == null || AppStatus.user.getUser_id() != activity.chatItem.getAccount_id()) {
				activity.userInfoLayout.setOnClickListener(activity);
			}
			if (activity.chatItem.getUser_icon().length() > 0) {
				activity.imageLoader.displayImage(activity.chatItem.getUser_icon(), activity.userIcon,
						AppStatus.imageOptions, null, null);
			} else {
				activity.userIcon.setImageResource(R.drawable.user_empty_person);
			}
			// An empty nickname falls back to a fixed anonymous label.
			activity.userNick.setText("".equals(activity.chatItem.getChat_usernick()) ? "匿名"
					: activity.chatItem.getChat_usernick());
			// Sex 0 selects the girl badge and any other value the boy badge. The level text is
			// "LV" followed by the number, for example "LV3".
			if (activity.chatItem.getAccount_sex() == 0) {
				activity.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_girl_bg);
				activity.sexIcon.setImageResource(R.drawable.icon_white_girl);
			} else {
				activity.sexLevelLayout.setBackgroundResource(R.drawable.sex_level_boy_bg);
				activity.sexIcon.setImageResource(R.drawable.icon_white_boy);
			}
			activity.userLevel.setText("LV" + activity.chatItem.getAccount_level());
		}
		activity.chatTime.setText(CommonUtils.reformatDate(activity.chatItem.getChat_time(), "yyyy-MM-dd HH:mm"));
		activity.chatContent.setText(activity.chatItem.getChat_content());
		// With no topics the block is hidden. Otherwise a topic icon comes first, followed by one
		// orange TextView per topic in the flow layout, with 11.3dp spacing in both directions.
		if (activity.chatItem.getTopicItems().size() == 0) {
			activity.allTopicLayout.setVisibility(View.GONE);
		} else {
			List<TopicItem> topicItems = activity.chatItem.getTopicItems();
			activity.allTopicLayout.setVisibility(View.VISIBLE);
			activity.allTopicLayout.setVisibility(View.VISIBLE);
			activity.topicLayout.setHorizontalSpacing(CryptoUtil.dip2px(activity, 11.3f));
			activity.topicLayout.setVerticalSpacing(CryptoUtil.dip2px(activity, 11.3f));
			ImageView topicIcon = new ImageView(activity);
			topicIcon.setImageResource(R.drawable.icon_topic);
			ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(CryptoUtil.dip2px(activity, 13.5f),
					CryptoUtil.dip2px(activity, 14.1f));
			activity.topicLayout.addView(topicIcon, iconParams);
			for (int i = 0; i < topicItems.size(); i++) {
				TextView topicView = new TextView(activity);
				topicView.setText(topicItems.get(i).getTopic_name());
				// The topic id is stored as the tag, and the topic's see level goes to the click
				// listener together with the view.
				topicView.setTag(Integer.valueOf(topicItems.get(i).getTopic_id()));
				topicView.setTextColor(activity.getResources().getColor(R.color.orange));
				int seeLevel = topicItems.get(i).getSee_level();
				topicView.setOnClickListener(new TopicClickListener(activity, seeLevel, topicView));
				activity.topicLayout.addView(topicView);
			}
		}
		// The like icon only reflects the isZan flag of the loaded item. The same count is written
		// to both the bottom bar label and the header counter.
		if (activity.chatItem.isZan()) {
			activity.zanImage.setImageResource(R.drawable.icon_zan_selected);
		} else {
			activity.zanImage.setImageResource(R.drawable.icon_zan);
		}
		activity.zanNum.setText("赞 " + activity.chatItem.getZanNum());
		activity.zanUserNum.setText("" + activity.chatItem.getZanNum());
		// Negative collect counts are shown as zero. For example, -1 becomes "收藏 0".
		activity.collectNum.setText("收藏 "
				+ (activity.chatItem.getCollectNum() < 0 ? 0 : activity.chatItem.getCollectNum()));
		// The comment label in the bottom bar is filled from getClickNum.
		activity.commentNum.setText("评论 " + activity.chatItem.getClickNum());
		activity.showZanUsers();
		// The share text is the post content, and the share image is the first picture URL, or an
		// empty string when there are no pictures.
		activity.shareContent = activity.chatItem.getChat_content().length() == 0 ? ""
				: activity.chatItem.getChat_content();
		activity.shareImage = activity.chatItem.getChat_piclist().size() > 0
				? activity.chatItem.getChat_piclist().get(0) : "";
		if (activity.chatItem.getChat_piclist().size() == 0) {
			activity.imageListLayout.setVisibility(View.GONE);
		} else {
			activity.imageListLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < activity.chatItem.getChat_piclist().size(); i++) {
				// Empty URLs in the picture list are skipped, so they do not leave blank image
				// views.
				if (activity.chatItem.getChat_piclist().get(i).length() != 0) {
					ScaleImageViewNoTouch imageView = new ScaleImageViewNoTouch(activity);
					// Each picture is full width with a 5.6dp top margin and a default background
					// until the image arrives. Its click listener gets both the view and the URL.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, CryptoUtil.dip2px(activity, 5.6f), 0, 0);
					imageView.setBackgroundResource(R.drawable.icon_default_bg);
					activity.imageLoader.displayImage(activity.chatItem.getChat_piclist().get(i), imageView,
							AppStatus.imageOptions, null, null);
					activity.imageListLayout.addView(imageView, params);
					String imageUrl = activity.chatItem.getChat_piclist().get(i);
					imageView.setOnClickListener(new ImageSaveClickListener(activity, imageView, imageUrl));
				}
			}
		}
	}

	static void loadRecommendProducts(MyChatDetailsActivity activity) {
		// Same cancel-and-restart pattern as loadDetails. The result goes to shareCallback, which
		// is the recommended-products callback.
		if (activity.shareTask != null && activity.shareTask.getStatus() == Status.RUNNING) {
			activity.shareTask.cancel(true);
		}
		activity.shareTask = new AsyncCallBackTask(activity, activity.shareCallback);
		activity.shareTask.execute();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_details);
        // The activity registers itself in AppStatus right after its layout is set.
        AppStatus.addActivity(this);
        
		// getExtras is dereferenced directly, so the starting intent must carry extras. Missing
		// keys default to 0.
		postId = getIntent().getExtras().getInt("post_id", 0);
		position = getIntent().getExtras().getInt("position", 0);
		topicListType = getIntent().getExtras().getInt("topicTzListType", 0);
		sharePresenter = new SharePresenter(this, this);
		
		findViewById(R.id.title_left_lay).setOnClickListener(this);
		findViewById(R.id.title_right_lay).setOnClickListener(this);
		hostButton = (Button) findViewById(R.id.seeHost);
		hostButton.setOnClickListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.lay_bottom);
		bottomSetLayout = (LinearLayout) findViewById(R.id.lay_bottom_set);
        bottomCommentLayout = (RelativeLayout) findViewById(R.id.lay_bottom_comment);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_lay);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        popBgView = findViewById(R.id.view_popwindow_bg);
		bottomView = findViewById(R.id.bottom_view);
        listView = (ListView) findViewById(R.id.mListView);
        sendButton = (Button)findViewById(R.id.btn_send);
        commentEdit = (EditText)findViewById(R.id.comment_edit);
        goTopImage = (ImageView) findViewById(R.id.goTopButton);

        collectLayout = (RelativeLayout)findViewById(R.id.shoucang_lay);
        collectImage = (ImageView)findViewById(R.id.shoucang_img);
        collectNum = (TextView)findViewById(R.id.shoucang_num);

        commentLayout = (RelativeLayout)findViewById(R.id.comment_lay);
        commentNum = (TextView)findViewById(R.id.comment_num);
        zanLayout = (RelativeLayout)findViewById(R.id.zan_lay);
        zanImage = (ImageView)findViewById(R.id.zan_img);
        zanNum = (TextView)findViewById(R.id.zan_num);

        View headview = LayoutInflater.from(MyChatDetailsActivity.this).inflate(R.layout.chat_details_head, null);
        
        
        // The header holds the post, likes, topics and product, so the view lookups below search
        // the header view and not the activity layout.
        listView.addHeaderView(headview);
        
        userInfoLayout = (RelativeLayout)headview.findViewById(R.id.user_info);
        userIcon = (ImageView)headview.findViewById(R.id.chat_usericon);
        userNick = (TextView)headview.findViewById(R.id.chat_usernick);
        sexLevelLayout = (RelativeLayout)headview.findViewById(R.id.sex_level_layout);
        sexIcon = (ImageView)headview.findViewById(R.id.sex_icon);
        userLevel = (TextView)headview.findViewById(R.id.user_level);
        chatTime = (TextView)headview.findViewById(R.id.chat_time);
        chatContent = (TextView)headview.findViewById(R.id.chat_content);
        privateChatLayout = (RelativeLayout)headview.findViewById(R.id.chat_pri_lay);

        headview.findViewById(R.id.chat_usericon).setOnClickListener(this);
        headview.findViewById(R.id.userinfoLay).setOnClickListener(this);
        
        imageListLayout = (LinearLayout)headview.findViewById(R.id.lay_img_list);
        allTopicLayout = (RelativeLayout)headview.findViewById(R.id.all_topic_layout);
        topicLayout = (FlowLayout)headview.findViewById(R.id.topic_layout);
        zanUserLayout = (LinearLayout) headview.findViewById(R.id.lay_zan_user);
        zanUserNum = (TextView)headview.findViewById(R.id.zan_user_num);
		noZanTipView = (TextView) headview.findViewById(R.id.no_user_zan_tip);
        productLayout = (RelativeLayout)headview.findViewById(R.id.tz_product);
        productIcon = (ImageView)headview.findViewById(R.id.tz_product_icon);
        productName = (TextView)headview.findViewById(R.id.tz_product_name);
        productPrice = (TextView)headview.findViewById(R.id.tz_product_price);
        productDetailButton = (Button)headview.findViewById(R.id.checked_product_detail);
        productLine = headview.findViewById(R.id.product_line);
        
        recommendLayout = (LinearLayout) headview.findViewById(R.id.recom_pro_lay);
        recommendProductLayout = (LinearLayout) headview.findViewById(R.id.recommend_product);
       
        // The scroll listener wraps loadMoreListener, which is constructed with this activity.
        final AutoLoadListener autoListener = new AutoLoadListener(loadMoreListener, 16);
        listView.setOnScrollListener(autoListener);

        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        retryButton.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
		privateChatLayout.setOnClickListener(this);
		productDetailButton.setOnClickListener(this);

		sendButton.setOnClickListener(this);
		goTopImage.setOnClickListener(this);

        // The details request starts before the collect state below is worked out. Both only
        // depend on postId and AppStatus.
        loadDetails();

        
        // The post counts as collected only when collectedPostMap maps postId to postId itself. A
        // logged-out user always sees the unselected icon.
        if (AppStatus.user != null) {
			// Comparing postId with the unboxed map value is only done after the null check,
			// because unboxing a missing entry would throw.
			int postId = this.postId;
			if (AppStatus.collectedPostMap.get(postId) != null
					&& postId == AppStatus.collectedPostMap.get(postId)) {
				collected = true;
			} else {
				collected = false;
			}

			if (collected) {
				collectImage.setBackgroundResource(R.drawable.icon_shoucang_selected);
			} else {
				collectImage.setBackgroundResource(R.drawable.icon_shoucang);
			}

		} else {
			collectImage.setBackgroundResource(R.drawable.icon_shoucang);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the presenter that was created in onCreate once the activity is destroyed.
		sharePresenter.release();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * ShareView hook from SharePresenter; this activity takes no action on it.
	 */
	@Override
	public void shareCallback(int shareType2) {

	}
}
