/*
 * Shows one product's details screen. It loads the product through AsyncCallBackTask with
 * productCallback, then fills in the header, prices, supplier, comments and photo pager through
 * showProductInfo, and builds a style-and-quantity popup on demand. The chosen style and count
 * live on the shared product object. The buy and add-to-cart buttons open the popup while no style
 * is chosen, and saveCartItem writes to the local AppDatabase cart and then clears that choice, so
 * the next purchase asks again. A ViewFlipper with two inflated children switches between picture
 * details (child 0, filled lazily) and parameters (child 1, built on first view), and onResume
 * recounts the cart badge from the database.
 */
package com.lordenia.eshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.adapter.PhotoPagerAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.PageIndicator;
import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.ScrollViewContainer;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.AttrItem;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.ProductItemDetails;
import com.lordenia.eshop.interfaces.AddCarAnimator;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.wxpay.DataLoader;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements OnClickListener {

    String errorText;

    /**
     * Dimmed backdrop behind the style popup; showStylePopup makes it visible and fades it in from
     * alpha 0 to 1 over 500 ms each time the popup opens.
     */
    View popupBgView;//弹窗背景

    ViewPager imagePager;//商品图片滑动页
    PageIndicator pageIndicator;
    PhotoPagerAdapter photoAdapter;

    TextView supplierNameText;
    TextView supplierAddressText;
    TextView supplierTagText;

    LinearLayout errorView;         //网络异常时，显示

    TextView sizeSelText;    //规格选择
    RelativeLayout bottomBar;   //底部加入购物车部分
    RelativeLayout popIconAnimLayout;
    RelativeLayout showLayout;
    private RelativeLayout kefuLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout favLayout;
    ScrollViewContainer scrollContainer;

    private ViewFlipper contentFlipper;//切换详情及参数
    private View tabIndicatorView;//详情、参数的标示
    private TextView detailTab;//详情
    private TextView paramTab;//参数
    TextView commentMoreText;

    /**
     * Null until the first showStylePopup call builds it; after that the same window is reused
     * whenever it is opened again while hidden.
     */
    private PopupWindow stylePopup;  //规格选择
    /**
     * Created together with the popup; it holds the quantity text that the plus and minus handlers
     * parse and rewrite, and that saveCartItem resets to "1".
     */
    private TextView numText;           //加入购物车的数量
    TextView popupSizeSelText;            //规格选择的弹窗上显示
    private TextView totalPriceText;        //价格-总价

    private RelativeLayout leftTitleLayout;
    private RelativeLayout rightTitleLayout;

    private ImageView popIconAnim;
    private ImageView cartIcon;
    TextView cartCountText;
    private Button buyButton;               //购买按钮
    private Button addCartButton;           //加入购物车按钮
    ImageView favImage;

    private TextView fullCutText;       //满减活动文字显示
    private TextView commissionText;    //体验佣金文字显示

    /**
     * Read from the "pid" extra, with -1 when the extra is absent, and forwarded unchanged as
     * "pid" to the comment list screen.
     */
    int productId;          //商品id
    /**
     * Any value above 0 switches every shown price to getPrice_rush and stops the quantity from
     * going above one; 0, the default when the extra is missing, means the normal getPrice_now
     * price.
     */
    double flashPrice = 0; //抢购价格
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Null until loading succeeds; the style row, buy, add-to-cart and parameter-tab handlers and
     * loadDetailTab check for null before using it.
     */
    ProductItemDetails product;         //商品信息
    /**
     * One TextView per style, in product order; index 0 is treated as the default choice whenever
     * the popup is reopened, and saveCartItem resets all of them to the unselected look.
     */
    List<TextView> styleViews;          //商品规格（尺寸）列表
    /**
     * Filled in onCreate with exactly two inflated views, index 0 for picture details and index 1
     * for parameters, which are also the flipper's children in that order.
     */
    private List<View> bottomChildViews = new ArrayList<View>();     //详情页面需要的布局
    private ArrayList<ImageView> detailImageViews = new ArrayList<ImageView>();    //详情图片
    /**
     * Cleared on the first tap of the parameter tab, so the rows are built, or the empty toast
     * shown, at most once.
     */
    private boolean firstParamLoad = true;    //参数说明首次加载
    boolean firstDetailLoad = true;//详情首次加载

    /**
     * Set by showStylePopup and read when the popup's confirm button is pressed; 0, used by the
     * style row, makes confirmation only close the popup.
     */
    private int buyMode = 0;    //1：直接购买    2: 加入购物车
    /**
     * Like hostId, it comes from an intent extra with 0 as the default and is passed unchanged to
     * cartDb.addToCart.
     */
    private int fromChatId = 0;
    private int hostId = 0;

    /**
     * Opened before and closed after each use in saveCartItem and onResume, rather than being held
     * open for the activity's life.
     */
    private AppDatabase cartDb;
    /**
     * The current product load, kept so that a repeated load can cancel one that is still running.
     */
    private AsyncCallBackTask loadTask;
    private AsyncCallBackTask.Callback productCallback;
    private AsyncCallBackTask.Callback favStateCallback;
    private AsyncCallBackTask.Callback favToggleCallback;

    String statusText;
    String extraText;

    /**
     * Result of the last cartDb.addToCart call; it is reset to 0 before each attempt, so a thrown
     * exception leaves it at 0.
     */
    int addResult;

    MessageDialog messageDialog;

    /**
     * The callbacks receive this activity when it is constructed, so every task started later with
     * them reports back to this same instance.
     */
    public ProductDetailsActivity() {
        productCallback = new ProductLoadCallback(this);
        favStateCallback = new FavStateCallback(this);
        favToggleCallback = new FavToggleCallback(this);
    }

    public final Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Initialized with the field declarations, which run before the constructor body, and handed
     * to DataLoader in onCreate when promotions still have to be fetched.
     */
    private final Handler uiHandler = new MessageHandler(this);

    /**
     * 加载指定位置的详情图片
     *
     * @param position
     */
    private void loadDetailImage(int position) {
        // Adds at most one image row per call, appended to the end of the details child's
        // linear_layout. A position past the last detail URL is ignored, so a caller can step
        // forward without its own bounds check. Each row gets its own DetailImageLoadListener,
        // given its progress bar and position.
        if (position < product.getIconList_detail().size()) {
            LinearLayout detail_layout = (LinearLayout) bottomChildViews.get(0).findViewById(R.id.linear_layout);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(ProductDetailsActivity.this).inflate(R.layout.item_product_detail_image, null);
            view.setLayoutParams(lp);
            ImageView detailIconImage = (ImageView) view.findViewById(R.id.detail_image);
            ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);

            // An empty URL is never handed to the image loader; the row shows icon_default_bg
            // instead, and no listener is created for it.
            if (!"".equals(product.getIconList_detail().get(position))){
                imageLoader.displayImage(product.getIconList_detail().get(position), detailIconImage, AppStatus.imageOptions, new DetailImageLoadListener(this, loadingBar, position), null);
            }else{
                detailIconImage.setImageResource(R.drawable.icon_default_bg);
            }

            // Kept so finish() can release every detail image that was added.
            detailImageViews.add(detailIconImage);

            detail_layout.addView(view);
        }
    }

    /**
     * int diff= index- now:
     * -1: next showed
     * 0:  equals
     * 1:  prev showed
     *
     * @param index
     * @param modePostion
     */
    final void switchTabAnimation(int index, int modePostion) {
        // index is the flipper's displayed child and modePostion is the tab to show, so with two
        // children the difference is -1 or 1. Example: while details (0) are shown, tapping
        // parameters (1) gives -1, so showNext runs and the indicator slides right by half the
        // screen width, from 0 to 540 px on a 1080 px screen; the reverse case gives 1. Equal
        // values do nothing, so tapping the open tab replays no animation.
        if (modePostion != index) {
            switch (index - modePostion) {
                case -1:
                    contentFlipper.showNext();
                    TranslateAnimation animation1 = new TranslateAnimation(0, CryptoUtil.getDevice(this).getScreenWidth() / 2, 0, 0);
                    // setFillAfter keeps the indicator at its end offset; a TranslateAnimation
                    // does not move the view's layout position, so without it the bar would snap
                    // back to the left after 200 ms.
                    animation1.setFillAfter(true);
                    animation1.setDuration(200);
                    tabIndicatorView.startAnimation(animation1);
                    break;

                case 1:
                    contentFlipper.showPrevious();
                    //最后的位置-初始的位置。计算出偏移量
                    TranslateAnimation animation2 = new TranslateAnimation(CryptoUtil.getDevice(this).getScreenWidth() / 2, 0, 0, 0);
                    animation2.setFillAfter(true);
                    animation2.setDuration(200);
                    tabIndicatorView.startAnimation(animation2);
                    break;
            }
        }
    }

    /**
     * These static methods add no logic of their own; each one calls the matching instance method
     * with the same arguments.
     */
    static void loadDetailImageAt(ProductDetailsActivity activity, int position) {
        activity.loadDetailImage(position);
    }

    static void switchTab(ProductDetailsActivity activity, int index, int modePostion) {
        activity.switchTabAnimation(index, modePostion);
    }

    /**
     * 网络错误时显示错误页，否则显示商品内容
     */
    static void showErrorView(ProductDetailsActivity activity, boolean error) {
        // The content and bottom bar always take the opposite visibility to the error view, so
        // either the product page or the error page shows, never both.
        if (error) {
            activity.scrollContainer.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        } else {
            activity.scrollContainer.setVisibility(View.VISIBLE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 重置tab颜色为未选中的状态
     */
    private void resetTabColors() {
        // Both tabs drop to the low color first, so after the caller colors the chosen tab it is
        // the only one highlighted.
        detailTab.setTextColor(getResources().getColor(R.color.default_theme_low));
        paramTab.setTextColor(getResources().getColor(R.color.default_theme_low));
    }

    /**
     * 规格选择
     * 1、第一次打开，需要初始化规格列表，并显示
     * 2、再次打开时重置为第一个规格并显示
     */
    private void showStylePopup(int mode) {
        // The mode is stored before anything else, so the confirm button later knows whether to
        // buy (1), add to the cart (2) or, for 0, just close.
        this.buyMode = mode;
        //显示背景View
        popupBgView.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        popupBgView.startAnimation(anim);

        // When the window already exists and is hidden, it is not rebuilt. The first style view
        // gets the selected look and is written back as the product's choice (value as style, tag
        // as style id), matching what a first build does for index 0. The other style views are
        // not touched here.
        if (stylePopup != null && !stylePopup.isShowing()) {
            // 重置选择规格按钮效果
            styleViews.get(0).setBackgroundResource(R.drawable.circle_chars_themelow_select);
            styleViews.get(0).setTextColor(getResources().getColor(R.color.white));
            sizeSelText.setText("已选：" + styleViews.get(0).getText().toString());
            popupSizeSelText.setText("已选：" + styleViews.get(0).getText().toString());
            product.setSelStyle(styleViews.get(0).getText().toString());
            product.setSelStyleId(styleViews.get(0).getTag().toString());
            stylePopup.showAtLocation((View) findViewById(R.id.productdetails_init_id), Gravity.BOTTOM, 0, 0);
        } else {
            // Otherwise the whole popup view is inflated and every control wired. numText,
            // totalPriceText and popupSizeSelText are kept in fields because the click handlers
            // and saveCartItem update them later.
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View stylePopupview = inflater.inflate(R.layout.popwindow_product_style, null);

            ImageView closeImage = (ImageView) stylePopupview.findViewById(R.id.btn_close_popwindow);
            ImageView numMinus = (ImageView) stylePopupview.findViewById(R.id.num_minus_btn);
            ImageView popIconImage = (ImageView) stylePopupview.findViewById(R.id.pop_icon);
            ImageView numPlus = (ImageView) stylePopupview.findViewById(R.id.num_plus_btn);
            numText = (TextView) stylePopupview.findViewById(R.id.num_txt);
            TextView priceReal = (TextView) stylePopupview.findViewById(R.id.pop_info_realprice); //单价
            totalPriceText = (TextView) stylePopupview.findViewById(R.id.txt_all_price_num);//总价
            popupSizeSelText = (TextView) stylePopupview.findViewById(R.id.txt_style_pop);
            // Both labels show the single-unit price to two decimals, so a price of 12.5 becomes
            // "12.50" and the total "￥12.50".
            if (flashPrice > 0)//如果flashPrice大于零，说明是抢购单品页面，需要进行设置
            {
                totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_rush()));
                priceReal.setText(String.format("%.2f", product.getPrice_rush()));
            } else {
                totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_now()));
                priceReal.setText(String.format("%.2f", product.getPrice_now()));
            }

            Button submitBet = (Button) stylePopupview.findViewById(R.id.style_submit);

            //左上角小图标
            if (product.getIconList_info().size() > 0) {
                // The first info image fills both the popup thumbnail and popIconAnim, the image
                // inside the layout that saveCartItem animates toward the cart icon.
                imageLoader.displayImage(product.getIconList_info().get(0), popIconImage, AppStatus.imageOptions, null, null);
                imageLoader.displayImage(product.getIconList_info().get(0), popIconAnim, AppStatus.imageOptions, null, null);
            }

            closeImage.setOnClickListener(this);
            numMinus.setOnClickListener(this);
            numPlus.setOnClickListener(this);
            submitBet.setOnClickListener(this);

            LinearLayout lay_style = (LinearLayout) stylePopupview.findViewById(R.id.lay_style_list);
            LinearLayout lay_style_info = null;
            int oldLenth = 0;
            // With no styles, a placeholder style named "0" is added to the product itself. The
            // loop below then always creates at least one view, and styleViews.get(0) stays valid
            // on later opens.
            if (product.getStyle().size() == 0) {
                AttrItem flag = new AttrItem();
                flag.setAttrName("0");
                flag.setAttrValue("普通规格");
                product.addStyle(flag);
            }
            styleViews = new ArrayList<TextView>();
            for (int i = 0; i < product.getStyle().size(); i++) {
                // A new row starts for the first style, or when the current row already holds
                // three items, when this value or the previous one is wider than 8, or when this
                // width plus the running row width oldLenth exceeds 15, all as measured by
                // CommonUtils.getTextWidth. The previous item is read only once a row exists, so i
                // - 1 is never -1. Example: widths 4, 5 and 7 give one row holding 4 and 5
                // (running width 9), then 7 + 9 = 16 forces a new row.
                if (lay_style_info == null ||
                        (lay_style_info != null && (lay_style_info.getChildCount() >= 3 || CommonUtils.getTextWidth(product.getStyle().get(i).getAttrValue()) > 8f
                                || CommonUtils.getTextWidth(product.getStyle().get(i - 1).getAttrValue()) > 8f || CommonUtils.getTextWidth(product.getStyle().get(i).getAttrValue()) + oldLenth > 15f))
                        ) {
                    //第一次或者换行（当前行有三个或当前值或上一个值的宽度大于8 或者 当前行剩余位置不足）
                    oldLenth = 0;
                    lay_style_info = new LinearLayout(this);
                    lay_style_info.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(ProductDetailsActivity.this, 35));
                    lp.setMargins(0, CommonUtils.dpToPx(ProductDetailsActivity.this, 10), 0, 0);
                    lay_style.addView(lay_style_info, lp);
                }
                // The sum is cast to int after each addition; because oldLenth was reset to 0 when
                // a row started, it then holds just this item's width.
                oldLenth = (int) (CommonUtils.getTextWidth(product.getStyle().get(i).getAttrValue()) + oldLenth);
                TextView textView = new TextView(this);
                // A zero width with weight 1 splits each row evenly among its items, so a row of
                // two gets halves and a row of three gets thirds.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                        1f);
                lp.setMargins(0, 0, CommonUtils.dpToPx(ProductDetailsActivity.this, 8), 0);
                // Index 0 starts selected and is written to the product and both selection labels,
                // so a freshly built popup always has a chosen style.
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.circle_chars_themelow_select);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    sizeSelText.setText("已选：" + product.getStyle().get(i).getAttrValue());
                    popupSizeSelText.setText("已选：" + product.getStyle().get(i).getAttrValue());
                    product.setSelStyle(product.getStyle().get(i).getAttrValue());
                    product.setSelStyleId(product.getStyle().get(i).getAttrName());
                } else {
                    textView.setBackgroundResource(R.drawable.circle_chars_themelow_normal);
                    textView.setTextColor(getResources().getColor(R.color.default_theme_low));
                }
                textView.setClickable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setEllipsize(TruncateAt.END);
                textView.setPadding(CommonUtils.dpToPx(ProductDetailsActivity.this, 5), 0,
                        CommonUtils.dpToPx(ProductDetailsActivity.this, 5), 0);
                textView.setText(product.getStyle().get(i).getAttrValue());
                // The tag carries the attribute name, which becomes the product's style id when
                // this view is taken as the choice, as on the reuse path above.
                textView.setTag(product.getStyle().get(i).getAttrName());
                styleViews.add(textView);
                lay_style_info.addView(textView, lp);

                textView.setOnClickListener(new StyleClickListener(ProductDetailsActivity.this));
            }

            // The last argument makes the popup focusable, so it takes key and touch input while
            // shown.
            stylePopup = new PopupWindow(stylePopupview,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            // A non-null background lets the focusable popup be dismissed by an outside touch or
            // the back key on older platform versions.
            stylePopup.setBackgroundDrawable(new BitmapDrawable());
            stylePopup.setAnimationStyle(R.style.PopupAnimation);

            // 展示在底部菜单之上
            stylePopup.showAtLocation((View) findViewById(R.id.productdetails_init_id),
                    Gravity.BOTTOM, 0, 0);

            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                stylePopup.update();
            }

            // Registered once, when the window is first built; because the window is reused, the
            // listener covers every later showing as well.
            stylePopup.setOnDismissListener(new StylePopupDismissListener(this));
        }
    }

    final void loadDetailTab() {
        // The flag is cleared before the emptiness check, so the "no details" toast appears at
        // most once and later calls do nothing. Only image 0 is added here, because
        // loadDetailImage adds one row per call.
        if (firstDetailLoad) {
            firstDetailLoad = false;
            if (product == null || product.getIconList_detail().size() == 0) {
                showToast("该商品没有提供图文详情.");
                return;
            }
            loadDetailImage(0);
        }
    }

    /**
     * 显示促销信息
     */
    final void showPromotions() {
        /**
         * 显示满减活动
         * */
        if (AppStatus.activityItemMap.containsKey("activityFullCut")) {
            // Each promotion text is shown only when its key exists in AppStatus.activityItemMap.
            fullCutText.setText("满" + AppStatus.activityItemMap.get("activityFullCut").getMin_amount()
                    + "减" + AppStatus.activityItemMap.get("activityFullCut").getRatio());
            fullCutText.setVisibility(View.VISIBLE);
        }
        /**
         * 显示佣金信息
         * */
        if (AppStatus.activityItemMap.containsKey("commission")) {
            // The commission ratio is shown as a percentage, so a ratio of 5 reads "体验佣金5%".
            commissionText.setText("体验佣金" + AppStatus.activityItemMap.get("commission").getRatio() + "%");
            commissionText.setVisibility(View.VISIBLE);
        }


        /**
         * 包邮设置
         * */
        TextView alipayText = (TextView) findViewById(R.id.nopostage_alipay);
        TextView weixinText = (TextView) findViewById(R.id.nopostage_weixin);
        TextView hdfkText = (TextView) findViewById(R.id.nopostage_hdfk);

        AppStatus.activityItemMap.containsKey("hdfkPayPostage");
        // Both online-payment labels use the same onlinePayPostage minimum amount; a minimum of 99
        // gives "...满99包邮" on each.
        if (AppStatus.activityItemMap.containsKey("onlinePayPostage")) {
            alipayText.setVisibility(View.VISIBLE);
            weixinText.setVisibility(View.VISIBLE);
            alipayText.setText("支付宝满" + AppStatus.activityItemMap.get("onlinePayPostage").getMin_amount()
                    + "包邮");
            weixinText.setText("微信满" + AppStatus.activityItemMap.get("onlinePayPostage").getMin_amount()
                    + "包邮");
        }
        // hdfkText is made visible only when neither postage key exists; nothing here hides it, so
        // otherwise it keeps the visibility set by the layout.
        if (!AppStatus.activityItemMap.containsKey("hdfkPayPostage") && !AppStatus.activityItemMap.containsKey("onlinePayPostage")) {
            hdfkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示商品基本信息、供应商、评论及图片
     */
    static void showProductInfo(ProductDetailsActivity activity) {
        // Requires activity.product to be set, since every product field is read without a null
        // check.
        TextView nameText = (TextView) activity.findViewById(R.id.instruction_name_id);
        TextView realPriceText = (TextView) activity.findViewById(R.id.real_price);
        TextView costPriceText = (TextView) activity.findViewById(R.id.cost_price);
        // setFlags replaces all of the paint's flags with strike-through alone, which is why
        // anti-aliasing is switched back on in the next call.
        costPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        costPriceText.getPaint().setAntiAlias(true);
        TextView salesText = (TextView) activity.findViewById(R.id.sales);
        TextView rushText = (TextView) activity.findViewById(R.id.pro_rush);
        TextView postageText = (TextView) activity.findViewById(R.id.pro_postage);
        ((RelativeLayout) activity.findViewById(R.id.lay_style)).setOnClickListener(activity);
        nameText.setText(activity.product.getpName());
        // A flash sale shows the rush label and the rush price; otherwise the current price is
        // shown and the label hidden. The struck-through old price is shown in both cases.
        if (activity.flashPrice > 0) {
            rushText.setVisibility(View.VISIBLE);
            realPriceText.setText(String.format("%.2f", activity.product.getPrice_rush()));
        } else {
            realPriceText.setText(String.format("%.2f", activity.product.getPrice_now()));
            rushText.setVisibility(View.GONE);
        }
        if (activity.product.getNopostage() == 1) {
            postageText.setVisibility(View.VISIBLE);
        } else {
            postageText.setVisibility(View.GONE);
        }
        costPriceText.setText("￥ " + String.format("%.2f", activity.product.getPrice_old()));
        salesText.setText("销量:" + activity.product.getSales());

        //供应商信息
        activity.supplierNameText.setText(activity.product.getSupplier_name());
        activity.supplierAddressText.setText(activity.product.getSupplier_deliver_address());
        // Supplier type 1 shows the supplier tag; any other value hides it.
        if (activity.product.getSupplier_type() == 1) {
            activity.supplierTagText.setVisibility(View.VISIBLE);
        } else {
            activity.supplierTagText.setVisibility(View.GONE);
        }

        //评论
        LinearLayout commentLay = (LinearLayout) activity.findViewById(R.id.commentLay);
        // The "more" link shows the full count from getCommentAllSize, capped as text: 42 gives
        // "(42)" and 150 gives "(99+)". The rows below come from getCommentList, which can hold
        // fewer items.
        if (activity.product.getCommentList().size() == 0) {
            commentLay.setVisibility(View.GONE);
        } else {
            LinearLayout commentContainer = (LinearLayout) activity.findViewById(R.id.commentLayContain);
            int commentAllSize = activity.product.getCommentAllSize();
            activity.commentMoreText.setText("查看更多评论("
                    + (commentAllSize > 99 ? "99+" : String.valueOf(commentAllSize)) + ")");
            for (int i = 0; i < activity.product.getCommentList().size(); i++) {
                ChatListItem comment = activity.product.getCommentList().get(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View commentView = LayoutInflater.from(activity).inflate(R.layout.item_productdetail_comment_view, null);
                commentView.setLayoutParams(lp);
                RoundImageView userIcon = (RoundImageView) commentView.findViewById(R.id.user_icon);
                TextView userName = (TextView) commentView.findViewById(R.id.user_name);
                TextView content = (TextView) commentView.findViewById(R.id.content);
                // The nickname is shown only when the comment is not anonymous (is_anno other than
                // 1) and the nickname is non-empty; otherwise it reads "匿名用户". Anonymous comments
                // also get the empty-person icon, while a non-anonymous one with an empty icon URL
                // keeps the layout's default image.
                userName.setText(comment.getIs_anno() != 1 && comment.getChat_usernick().length() != 0
                        ? comment.getChat_usernick()
                        : "匿名用户");
                content.setText(comment.getChat_content());
                if (comment.getIs_anno() == 1) {
                    userIcon.setImageResource(R.drawable.user_empty_person);
                } else if (comment.getUser_icon().length() > 0) {
                    activity.imageLoader.displayImage(comment.getUser_icon(), userIcon, AppStatus.imageOptions, null, null);
                }
                commentContainer.addView(commentView);
            }
        }

        //商品图片
        if (activity.product.getIconList_info().size() != 0) {
            // The pager, its adapter and the indicator's page count are set up only when there is
            // at least one info image; the indicator count equals that image count.
            activity.photoAdapter = new PhotoPagerAdapter(activity, activity.product.getIconList_info());
            activity.imagePager.setAdapter(activity.photoAdapter);
            activity.pageIndicator.setPageCount(activity.product.getIconList_info().size());
            activity.imagePager.setOnPageChangeListener(new ImagePageChangeListener(activity, (byte) 0));
        }
    }


    /**
     * 加载商品信息
     */
    private void loadProductDetail() {
        // Only a task in the RUNNING state is cancelled. A new task is always created, because an
        // AsyncTask can be executed only once, and every task is given the same productCallback.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncCallBackTask(this, productCallback);
        loadTask.execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details_change);
        cartDb = AppDatabase.getInstance(getApplicationContext());

        Intent intent = this.getIntent();
        // Missing extras fall back to -1 for the product id and to 0 for flash price, chat id and
        // host id; a flash price of 0 means a normal-price page.
        productId = intent.getIntExtra("pid", -1);
        flashPrice = intent.getDoubleExtra("flash_price", 0.00);
        fromChatId = intent.getIntExtra("fromChatId", 0);
        hostId = intent.getIntExtra("hostid", 0);

        scrollContainer = (ScrollViewContainer) findViewById(R.id.ScrollViewContaine);

        errorView = (LinearLayout) findViewById(R.id.error_view);
        TextView retryBtn = (TextView) findViewById(R.id.btn_retry);
        bottomBar = (RelativeLayout) findViewById(R.id.laybottom);
        popupBgView = findViewById(R.id.view_popwindow_bg);

        //右侧的悬浮小窗口
        kefuLayout = (RelativeLayout) findViewById(R.id.lay_kefu);
        phoneLayout = (RelativeLayout) findViewById(R.id.lay_phone);
        favLayout = (RelativeLayout) findViewById(R.id.lay_fav);
        favImage = (ImageView) findViewById(R.id.favImage);

        commentMoreText = (TextView) findViewById(R.id.comment_more);

        popIconAnim = (ImageView) findViewById(R.id.pop_icon_anim);
        popIconAnimLayout = (RelativeLayout) findViewById(R.id.lay_popicon_anim);
        cartIcon = (ImageView) findViewById(R.id.title_right_img);

        //供应商信息
        supplierNameText = (TextView) findViewById(R.id.supplier_name);
        supplierTagText = (TextView) findViewById(R.id.supplier_tag);
        supplierAddressText = (TextView) findViewById(R.id.supplier_address);

        //收藏夹已加载时直接判断是否收藏
        if (AppStatus.favProductIds != null) {
            // When AppStatus.favProductIds is set, the favourite state is decided locally. Otherwise a network
            // query runs only when AppStatus.user is non-null, and without it the default icon stays.
            if (CryptoUtil.isFav(productId)) {
                favImage.setImageResource(R.drawable.pro_detail_faved);
            }
        } else {
            //网络查询收藏状态
            if (AppStatus.user != null) {
                new AsyncCallBackTask(this, favStateCallback).execute();
            }
        }

        buyButton = (Button) findViewById(R.id.btn_tobuy);
        addCartButton = (Button) findViewById(R.id.btn_tocar);
        fullCutText = (TextView) findViewById(R.id.activityFullCut);
        commissionText = (TextView) findViewById(R.id.pro_chat_money);
        findViewById(R.id.wodDisableTxt);

        leftTitleLayout = (RelativeLayout) findViewById(R.id.title_left_lay);
        rightTitleLayout = (RelativeLayout) findViewById(R.id.title_right_lay);

        cartCountText = (TextView) findViewById(R.id.title_carnum);

        imagePager = (ViewPager) findViewById(R.id.index_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.guide_pageindicator);

        sizeSelText = (TextView) findViewById(R.id.pro_size_sel);
        showLayout = (RelativeLayout) findViewById(R.id.show_layout);

        contentFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        scrollContainer.setViewId(contentFlipper.getId());
        detailTab = (TextView) findViewById(R.id.instruction_detail_id);
        paramTab = (TextView) findViewById(R.id.instruction_parameter_id);
        tabIndicatorView = findViewById(R.id.bottom_tabview);

        RelativeLayout.LayoutParams layourtParam = (LayoutParams) tabIndicatorView
                .getLayoutParams();
        // The tab indicator is made half the screen wide, the same distance switchTabAnimation
        // slides it, so it lines up under exactly one of the two tabs.
        layourtParam.width = CryptoUtil.getDevice(this).getScreenWidth() / 2;
        tabIndicatorView.setLayoutParams(layourtParam);

        retryBtn.setOnClickListener(this);
        leftTitleLayout.setOnClickListener(this);
        rightTitleLayout.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        paramTab.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        commentMoreText.setOnClickListener(this);

        //初始化为0：详情1：参数
        for (int i = 0; i < 2; i++) {
            // The children are added at positions 0 and 1. loadDetailImage and the parameter tab
            // handler reach them by those indexes through bottomChildViews.
            View view = LayoutInflater.from(this).inflate(R.layout.product_detail_bottom_child_view, null);
            bottomChildViews.add(view);
            contentFlipper.addView(view, i);
        }

        // Called only after all view fields are assigned; the retry button calls the same method
        // again.
        loadProductDetail();

        //促销信息未加载时先加载
        if (AppStatus.activityItemMap == null) {
            new DataLoader(this, this.uiHandler).load();
        } else {
            // showPromotions reads AppStatus.activityItemMap without a null check, so it runs here
            // only when the map already exists; otherwise DataLoader is started with uiHandler.
            showPromotions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.title_right_lay:  //右上角购物车
                Intent intobag = new Intent(ProductDetailsActivity.this, CarActivity.class);
                startActivity(intobag);
                break;
            case R.id.lay_fav://右侧的收藏按钮
                // Toggling a favourite needs a logged-in AppStatus.user; without one the handler
                // returns after the toast and no task starts.
                if (AppStatus.user == null) {
                    showToast("请先登录.");
                    return;
                }
                new AsyncCallBackTask(this, favToggleCallback).execute();
                break;
            case R.id.lay_kefu://跳转到客服qq对话框
                // The getServiceQQ value is copied to the clipboard before the confirmation screen
                // opens; request code 2 tells onActivityResult to open the chat URI if the user
                // confirms.
                if (!TextUtils.isEmpty(AppStatus.customConfig.getServiceQQ())) {
                    CommonUtils.copyToClipboard(this, AppStatus.customConfig.getServiceQQ());
                    Intent intent = new Intent(ProductDetailsActivity.this, AlertDialog.class);
                    intent.putExtra("msg", "客服QQ号已经复制到剪切板\n\t\t是否立刻打开QQ\n工作时间：每日9：00--18：00");
                    intent.putExtra("titleIsCancel", true);
                    intent.putExtra("buttonRight", "打开QQ");
                    startActivityForResult(intent, 2);
                } else {
                    showToast("暂未开启QQ客服服务功能");
                }
                break;
            case R.id.lay_phone://弹出提示框，打电话
                // Request code 1 makes onActivityResult start the call if the user confirms; the
                // number is read again from AppStatus.customConfig at that point.
                Intent intent = new Intent(ProductDetailsActivity.this, AlertDialog.class);
                intent.putExtra("msg", "拨打电话：" + AppStatus.customConfig.getServicePhone() + "\n工作时间：每日9：00--18：00");
                intent.putExtra("titleIsCancel", true);
                intent.putExtra("buttonRight", "立即拨打");
                startActivityForResult(intent, 1);
                break;
            case R.id.lay_style://弹出规格选择窗口
                if (product == null) {
                    showToast("商品信息加载失败，请退出重试.");
                    return;
                }
                // Mode 0: confirming from this entry only closes the popup and keeps the current
                // choice.
                showStylePopup(0);
                break;
            case R.id.btn_close_popwindow://关闭弹出窗
                stylePopup.dismiss();
                break;
            case R.id.num_minus_btn:
                // The count never goes below 1; at 1 the handler stops without changes. Otherwise
                // the total is unit price times the new count, so price 12.50 at count 3 becomes
                // count 2 and "￥25.00".
                int cnt = CryptoUtil.parseInt(numText.getText().toString(), 1);
                if (cnt <= 1)
                    break;
                product.setSelNum(cnt - 1);
                numText.setText("" + (cnt - 1));
                if (flashPrice > 0) {
                    totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_rush() * (cnt - 1)));
                } else {
                    totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_now() * (cnt - 1)));
                }
                break;
            case R.id.num_plus_btn:
                int num = CryptoUtil.parseInt(numText.getText().toString(), 1);
                // For flash-sale items the count is never raised, and the toast states the
                // one-item limit. Otherwise count 2 at 12.50 becomes 3, with a total of "￥37.50".
                if (flashPrice > 0) {
                    showToast("抢购商品一次只能买1件");
                    break;
                }
                product.setSelNum(num + 1);
                numText.setText("" + (num + 1));
                if (flashPrice > 0) {
                    totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_rush() * (num + 1)));
                } else {
                    totalPriceText.setText("￥" + String.format("%.2f", product.getPrice_now() * (num + 1)));
                }
                break;
            case R.id.style_submit://款式确认
                // After the popup closes, buyMode decides what confirmation does: 1 adds to the
                // cart and opens it, 2 only adds, and 0 does nothing more.
                if (product.getSelStyle() == null) {
                    showToast("请选择产品规格.");
                } else {
                    stylePopup.dismiss();
                    if (buyMode == 1) {
                        addToCartAndOpen();
                    } else if (buyMode == 2) {
                        saveCartItem();
                    }
                }
                break;
            case R.id.btn_tocar:
                if (product == null) {
                    showToast("商品信息加载失败，请退出重试.");
                    return;
                }
                // A null choice means no style has been chosen since the last add, because
                // saveCartItem clears it. In that case the popup opens in mode 2; otherwise the
                // item is saved at once.
                if (product.getSelStyle() == null) {
                    showStylePopup(2);
                } else {
                    saveCartItem();
                }
                break;
            case R.id.btn_tobuy:
                if (product == null) {
                    showToast("商品信息加载失败，请退出重试.");
                    return;
                }
                // Same pattern as adding to the cart, but with mode 1, so confirming also opens
                // the cart screen.
                if (product.getSelStyle() == null) {
                    showStylePopup(1);
                } else {
                    addToCartAndOpen();
                }
                break;
            //去看更多评论
            case R.id.comment_more:
            {
                // Only the product id is passed; the comment list screen receives it under the
                // same "pid" key this screen reads.
                Intent comIntent = new Intent(this, ProductCommentListActivity.class);
                comIntent.putExtra("pid", productId);
                startActivity(comIntent);
                break;
            }

            //如果tab被按下。
            case R.id.instruction_detail_id://显示详情

                // Order matters: resetting both colors first leaves the details tab as the only
                // highlighted one. switchTabAnimation is given the currently displayed child and 0
                // for details, and the details then load at most once.
                resetTabColors();
                detailTab.setTextColor(getResources().getColor(R.color.default_theme_textcolor));
                switchTabAnimation(this.contentFlipper.getDisplayedChild(), 0);
                loadDetailTab();
                break;
            case R.id.instruction_parameter_id://显示参数说明
                resetTabColors();
                paramTab.setTextColor(getResources().getColor(R.color.default_theme_textcolor));
                switchTabAnimation(this.contentFlipper.getDisplayedChild(), 1);

                // Rows are built only on the first visit. The flag is cleared before the check, so
                // an empty product shows its toast once and later taps only switch tabs. Each
                // attribute becomes a "name:" and value row in child 1.
                if (firstParamLoad) {
                    firstParamLoad = false;
                    if (product == null || product.getAttr().size() == 0) {
                        showToast("该商品没有提供参数说明");
                        break;
                    }

                    LinearLayout param_layout = (LinearLayout) bottomChildViews.get(1).findViewById(R.id.linear_layout);
                    for (int i = 0; i < product.getAttr().size(); i++) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        View view = LayoutInflater.from(ProductDetailsActivity.this).inflate(R.layout.item_product_para, null);
                        view.setLayoutParams(lp);
                        TextView para_k = (TextView) view.findViewById(R.id.para_k);
                        TextView para_v = (TextView) view.findViewById(R.id.para_v);
                        para_k.setText(product.getAttr().get(i).getAttrName() + ":");
                        para_v.setText(product.getAttr().get(i).getAttrValue());
                        param_layout.addView(view);
                    }
                }
                break;
            case R.id.btn_retry://有网络错误时，重新加载
                // The error view is hidden before the reload starts, so it is not left on screen
                // while the new request runs.
                errorView.setVisibility(View.GONE);
                loadProductDetail();
                break;
            default:
                break;
        }
    }


    private void addToCartAndOpen() {
        // 加入购物车后打开购物车界面
        saveCartItem();
        Intent carIntent = new Intent(ProductDetailsActivity.this, CarActivity.class);
        startActivity(carIntent);
    }

    /**
     * 保存购物车条目
     */
    private void saveCartItem() {
        // Opens the writable database, adds the product with its current choice, chat id and host
        // id, then closes it. closeDatabase also runs in the catch block, so an exception does not
        // leave the database open.
        addResult = 0;
        try {
            cartDb.openWritableDatabase();
            addResult = cartDb.addToCart(product, fromChatId, hostId);
            cartDb.closeDatabase();
        } catch (Exception e) {
            cartDb.closeDatabase();
            e.printStackTrace();
        }

        // The animation and the reset below run after the database step on both the normal and the
        // exception path.
        popIconAnimLayout.setVisibility(View.VISIBLE);
        new AddCarAnimator().startCarAnimation(new AddCartAnimationListener(this), popIconAnimLayout, cartIcon);

        // The choice is cleared after each add: quantity back to 1 and style and style id to null,
        // so the next buy or add tap reopens the popup. The reset uses styleViews and numText,
        // which exist only once the popup has been built.
        product.setSelNum(1);
        product.setSelStyle(null);
        product.setSelStyleId(null);

        for (int i = 0; i < styleViews.size(); i++) {
            styleViews.get(i).setBackgroundResource(R.drawable.circle_chars_themelow_normal);
            styleViews.get(i).setTextColor(getResources().getColor(R.color.default_theme_low));
        }

        numText.setText("1");
        sizeSelText.setText(R.string.check_product_style);
    }

    @Override
    public void finish() {
        // Detail images are detached from their views before the activity finishes. The bitmaps
        // stay owned by the image loader cache or the resources.
        for (int i = 0; i < detailImageViews.size(); i++) {
            detailImageViews.get(i).setImageDrawable(null);
        }

        super.finish();
    }

    /**
     * 拨打电话、打开QQ窗口处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the confirmation screen returned RESULT_OK. Request 1 places a
        // call through ACTION_CALL with a tel: URI, which requires the CALL_PHONE permission;
        // request 2 opens the chat URI built from getServiceQQ through ACTION_VIEW.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {//进行拨打电话
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppStatus.customConfig.getServicePhone()));
                startActivity(call);
            } else if (requestCode == 2) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppStatus.customConfig.getServiceQQ();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //更新购物车数量的显示
    @Override
    protected void onResume() {
        // The badge is recounted on every resume, so returning from the cart screen shows the
        // current count. A read failure leaves cartCount at 0 and hides the badge, the same as an
        // empty cart.
        super.onResume();
        //读取库内缓存对象
        int cartCount = 0;
        try {
            cartDb.openReadableDatabase();
            cartCount = cartDb.getCartCount();
            cartDb.closeDatabase();
        } catch (Exception e) {
            cartDb.closeDatabase();
            e.printStackTrace();
        }

        if (cartCount > 0) {
            cartCountText.setText("" + cartCount);
            cartCountText.setVisibility(View.VISIBLE);
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }
}
