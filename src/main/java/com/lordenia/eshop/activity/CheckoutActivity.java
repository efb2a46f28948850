/*
 * Runs the order checkout screen: it takes the items to buy and their summed price from the
 * launching intent, lets the user pick a delivery address, a payment method and optional
 * discounts, and shows the final amount to pay. Each payment-method change or discount toggle
 * calls refreshPayAmounts, which rebuilds payAmount, postage, vouchersId and coinUsed from
 * productSum and the shared activity rules in AppStatus.activityItemMap. The address is first read
 * from the local database in onCreate and later replaced through onActivityResult. Coupon loading
 * starts at the end of onCreate and order submission starts from the submit button, each through
 * an AsyncCallBackTask with its own callback object.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.adapter.BuyListAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.MyListView;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.database.AppDatabase;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.entity.ItemAddress;
import com.lordenia.eshop.entity.VouchersItem;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

public class CheckoutActivity extends BaseActivity implements OnClickListener{
	
	private TextView itemCountText;
	private TextView itemPriceText;
	private TextView weixinPayTip;
	private TextView accountPayTip;
	private Button submitButton;
	private TextView realPayText;
	private TextView hdfkPayTip;
	private TextView discountTipText;
	private TextView coinDiscountText;
	private TextView cardDiscountText;
	private TextView alipayTipText;
	private ImageView coinSelectIcon;
	private ImageView cardSelectIcon;
	private RelativeLayout coinDiscountLayout;
	private RelativeLayout cardDiscountLayout;
	
	
	private RelativeLayout addressLayout;
	private RelativeLayout addressDetailLayout;
	private TextView addressEmptyText;
	private TextView contactText;
	private TextView contactPhoneText;
	private TextView detailText;
	EditText messageEdit;
	private MyListView orderListView;
	/**
	 * Dispatches taps by view id. Each payment-method branch clears all four radio icons, marks
	 * its own and recomputes the amounts; the alipay and weixin branches also switch the card
	 * discount back on, while the account branch leaves it as it was.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.lay_address:
			Intent i = new Intent(this, AddressManageActivity.class);
			
			// onActivityResult does not check this request code, so any RESULT_OK result is read
			// as a chosen address.
			startActivityForResult(i, 1);
			break;
		case R.id.lay_pay_alipay:
			useCardDiscount = true;
			payType = ConstantS.PAY_ZFB;
			resetPaySelection();
			alipaySelectIcon.setImageResource(R.drawable.select_btn);
			refreshPayAmounts();
			break;
		case R.id.lay_pay_weixin:
			useCardDiscount = true;
			payType = ConstantS.PAY_WX;
			resetPaySelection();
			weixinSelectIcon.setImageResource(R.drawable.select_btn);
			refreshPayAmounts();
			break;
		case R.id.lay_pay_account:
			payType = ConstantS.PAY_ACCOUNT;
			resetPaySelection();
			accountSelectIcon.setImageResource(R.drawable.select_btn);
			refreshPayAmounts();
			break;
		case R.id.lay_pay_hdfk:
			//****判断货到付款限制****
			if (AppStatus.hdfkMinAmount > 0) {
				// The cash-on-delivery minimum is checked only when AppStatus.hdfkMinAmount is above
				// zero, and it is compared against productSum before any discount or freight.
				if(productSum < AppStatus.hdfkMinAmount) {
					showMessage("订单金额满" + AppStatus.hdfkMinAmount + "元才能使用货到付款");
					return;
				}
			}
			// The minimum-amount message wins when both limits apply, because it is checked first
			// and returns.
			if (hdfkDisabled) {
				showMessage("您购买的商品存在不支持货到付款，请选择其它方式支付");
				return;
			}
			payType = ConstantS.PAY_HDFK;
			resetPaySelection();
			hdfkSelectIcon.setImageResource(R.drawable.select_btn);
			refreshPayAmounts();
			break;
		// Only the flag and icon change here; how many coins are deducted is decided in
		// refreshPayAmounts.
		case R.id.lay_discount_coin:
			if (useCoin) {
				useCoin = false;
				coinSelectIcon.setImageResource(R.drawable.unselect_btn_square);
			} else {
				useCoin = true;
				coinSelectIcon.setImageResource(R.drawable.select_btn_square);
			}
			refreshPayAmounts();
			break;
		case R.id.lay_discount_card:
			if (useCardDiscount) {
				useCardDiscount = false;
				cardSelectIcon.setImageResource(R.drawable.unselect_btn_square);
			} else {
				useCardDiscount = true;
				cardSelectIcon.setImageResource(R.drawable.select_btn_square);
			}
			refreshPayAmounts();
			break;
		case R.id.postbtn:
			// An address is required before a submit task can start.
			if (selectedAddress == null) {
				showToast("请选择收货地址");
				break;
			}
			// A tap while a submit is still running is ignored, so repeated taps don't
			// leave two submissions in flight.
			if (submitTask != null && submitTask.getStatus() == Status.RUNNING) {
				break;
			}
			//提交结算
			submitTask = new AsyncCallBackTask(CheckoutActivity.this, submitCallback);
			submitTask.execute();
			break;
		}
	}
	
	/**
	 * With no address the detail block is hidden and the empty-address text is shown instead.
	 */
	private void updateAddressView()
	{
		if (selectedAddress == null) {
			addressDetailLayout.setVisibility(View.GONE);
			addressEmptyText.setVisibility(View.VISIBLE);
		} else {
			addressDetailLayout.setVisibility(View.VISIBLE);
			addressEmptyText.setVisibility(View.GONE);
			
			contactText.setText("收货人：" + selectedAddress.getAddress_contact());
			contactPhoneText.setText(selectedAddress.getAddress_contact_phone());
			
			detailText.setText("收货地址：" + selectedAddress.getAddress_detail());
		}
	}
	
	/**
	 * Clears all four payment icons; callers then mark the chosen one, so exactly one is shown as
	 * selected.
	 */
	private void resetPaySelection() {
		alipaySelectIcon.setImageResource(R.drawable.unselect_btn);
		weixinSelectIcon.setImageResource(R.drawable.unselect_btn);
		accountSelectIcon.setImageResource(R.drawable.unselect_btn);
		hdfkSelectIcon.setImageResource(R.drawable.unselect_btn);
	}
	
	com.lordenia.eshop.database.AppDatabase addressDb = null;
	MessageDialog sessionStore;
	ArrayList<CarItem> buyItems;
	ItemAddress selectedAddress;
	/**
	 * Starts as PAY_ZFB, so the first refresh in onCreate applies the online-payment rules.
	 */
	int payType = ConstantS.PAY_ZFB;
	/**
	 * Reset to 10 at the start of every refreshPayAmounts and only then possibly zeroed; the same
	 * base of 10 is written literally into the item price text and the discount tip.
	 */
	double postage = 10;//运费
	/**
	 * Set in onCreate when any bought item has nopostage == 1; it waives postage for the whole
	 * order whatever the payment type.
	 */
	private boolean noPostage = false;//是否免运费
	/**
	 * Read from the intent extra "product_price_sum", defaulting to 0; every refresh starts from
	 * this value.
	 */
	double productSum = 0;//商品总金额
	double payAmount = 0;//支付金额
	
	
	//-------------支付 金币抵扣[开始] --------------------------
	int coinUsed = 0;
	private boolean useCoin = false;
	
	//-------------支付 金币抵扣[结尾] --------------------------
	
	//--------------活动折扣[开始] ---------------------------
	//--------------定义用户在订单结算页面拥有的优惠卷[vouchers]和折扣信息--------------
	//-------------[开始] 优惠券--------------------------
	int vouchersId = 0;
	/**
	 * Used as the voucher's value instead of its money field when the voucher type is 1.
	 */
	double voucherBaseAmount = 0;
	VouchersItem selectedVoucher = null;
	//--------------[结尾] 优惠券--------------------------

	
	boolean useCardDiscount = true;
	
	//--------------活动折扣[结尾] ---------------------------
	
	//订单交易信息
	String remarkText = null;
	String payResult = null;
	String orderId;
	
	
	private RelativeLayout alipayLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout hdfkLayout;
	private ImageView alipaySelectIcon;
	private ImageView weixinSelectIcon;
	private ImageView accountSelectIcon;
	private ImageView hdfkSelectIcon;
	
	
	/**
	 * Recomputes everything from productSum in a fixed order: full-cut or voucher, then the
	 * online-payment discount, then postage, then coins. The order matters, since the free-postage
	 * thresholds compare against the amount after discounts and the coin allowance is a ratio of
	 * the amount including postage.
	 */
	final void refreshPayAmounts()
	{
		//计算运费，只要商品有免邮的就全场免邮
		postage = 10.0;
		payAmount = productSum;
		
		//计算满减优惠
		String msg = null;
		double subtract = 0d;
		if (AppStatus.activityItemMap.containsKey("activityFullCut")) {
			// The full-cut threshold is compared with the undiscounted productSum, and the rule's
			// ratio is taken as a fixed amount off, e.g. min 100 and ratio 10 with productSum 120
			// gives subtract 10.
			if (payAmount >= AppStatus.activityItemMap.get("activityFullCut").getMin_amount()) {
				subtract = AppStatus.activityItemMap.get("activityFullCut").getRatio();
				msg = "优惠活动满" + AppStatus.activityItemMap.get("activityFullCut").getMin_amount() + "减" + AppStatus.activityItemMap.get("activityFullCut").getRatio();
				cardDiscountText.setText(msg);
			}
		}
		//--------------优惠卷[开始] ---------------------------
		if (payType != ConstantS.PAY_HDFK && selectedVoucher != null) { //货到付款不使用优惠券
			//优惠卷抵扣
			vouchersId = selectedVoucher.getVouchers_id();
			double doubleDouble = 0d;
			if (selectedVoucher.getVouchers_type() == 1) {
				doubleDouble = voucherBaseAmount;
			} else {
				doubleDouble = selectedVoucher.getVouchers_money();
			}
			String vouchers_desc = selectedVoucher.getVouchers_name();
			// The voucher loses when the full-cut amount is larger or the voucher exceeds the
			// amount, and a tie goes to the voucher. Example: full-cut 10, voucher 20, productSum
			// 120, no minimum: subtract becomes 20 and the message becomes the voucher name.
			if (subtract > doubleDouble || doubleDouble > payAmount) { //金额大的优先 2个优惠同时只能选用一个
				vouchersId = 0;
			} else if (selectedVoucher.getCoupon_min_amount() > 0 && payAmount < selectedVoucher.getCoupon_min_amount()) {//没有达到使用优惠卷的最小金额
				vouchersId = 0;
			} else {
				subtract = doubleDouble;
				msg = vouchers_desc;
			}
		} else {
			vouchersId = 0;
		}
		
		//--------------优惠卷[结束] ---------------------------
		if (subtract > 0) {
			// Only when there is something to subtract does the discount row stay clickable;
			// turning it off drops the voucher too.
			cardDiscountLayout.setOnClickListener(this);
			//默认选中
			if (useCardDiscount) {
				cardSelectIcon.setImageResource(R.drawable.select_btn_square);
				payAmount -= subtract;
			} else {
				cardSelectIcon.setImageResource(R.drawable.unselect_btn_square);
				//------------[开始] 优惠券--------------------------
				vouchersId = 0;
				//------------[结束] 优惠券--------------------------
			}
			cardDiscountText.setText(msg);
		} else {
			// With nothing to subtract the card discount is switched off and its row made
			// unclickable; a later tap on the alipay or weixin row sets it back to true.
			useCardDiscount = false;
			cardDiscountLayout.setOnClickListener(null);
			cardSelectIcon.setImageResource(R.drawable.select_btn_grey);
			cardDiscountText.setText("满减优惠(暂无)");
		}
		//计算在线支付优惠
		if (AppStatus.activityItemMap.containsKey("onlinePayDiscount")) {
			if (payType != ConstantS.PAY_HDFK) {
				// The ratio is a percentage of the amount, e.g. 120 - 20 = 100 with ratio 95 gives
				// 95.
				payAmount = payAmount * AppStatus.activityItemMap.get("onlinePayDiscount").getRatio() / 100;
			}
		}
		//计算在线支付包邮
		if (noPostage) {
			postage = 0;
		} else if (AppStatus.activityItemMap.containsKey("hdfkPayPostage") && payType == ConstantS.PAY_HDFK) {
			if (payAmount >= AppStatus.activityItemMap.get("hdfkPayPostage").getMin_amount())
				postage = 0;
		} else if (AppStatus.activityItemMap.containsKey("onlinePayPostage") && payType != ConstantS.PAY_HDFK) {
			if (payAmount >= AppStatus.activityItemMap.get("onlinePayPostage").getMin_amount())
				postage = 0;
		} 
		payAmount += postage;
		
		
		//-------------支付 金币抵扣[开始] --------------------------
		//使用金币优惠
		//最大的金币使用值
		if (AppStatus.activityItemMap.containsKey("coinUse")) {
			// The allowance is truncated to whole coins and capped at the user's balance, with 100
			// coins per yuan. Example: 105 with ratio 10 gives 1050, a balance of 300 caps it at
			// 300, and if used the total drops by 3.00 to 102.
			int ableCoin = (int) (payAmount * AppStatus.activityItemMap.get("coinUse").getRatio());
			if (ableCoin > AppStatus.user.getUser_coin()) {
				ableCoin = AppStatus.user.getUser_coin();
			}
			// Nothing in this method makes these rows visible again once hidden.
			if (ableCoin == 0) {
				coinDiscountLayout.setVisibility(View.GONE);
				findViewById(R.id.view_discount_card).setVisibility(View.GONE);
			}
			coinDiscountText.setText("可用 " + ableCoin + "金币抵" + (float)ableCoin/100 + "元");
			coinUsed = 0;//未使用
			//使用了金币优惠
			if (useCoin) {
				payAmount -= (double)ableCoin/100;
				coinUsed = ableCoin;
			}
		} else {
			coinDiscountLayout.setVisibility(View.GONE);
			findViewById(R.id.view_discount_card).setVisibility(View.GONE);
		}
		//-------------支付 金币抵扣[结束] --------------------------
		
		realPayText.setText("￥" + String.format("%.2f", payAmount));
		
		// The discount is measured against productSum plus the base postage of 10, so waived
		// postage counts as discount, e.g. 120 + 10 - 102 = 28.00.
		discountTipText.setText("运费" + postage + "元，优惠" + String.format("%.2f", productSum + 10 - payAmount) + "元");
	}
	
	
	//Callback
	private AsyncCallBackTask.Callback submitCallback = new OrderSubmitCallback(this);
	private AsyncCallBackTask.Callback loadCallback = new CheckoutCouponCallback(this);
	//取消请求
	private AsyncCallBackTask submitTask;
	private AsyncCallBackTask loadTask;
	
	/**
	 * Prefixes province, city and area onto address_detail of the returned object so the detail
	 * text shows the full address.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			selectedAddress = (ItemAddress) data.getSerializableExtra("item");
			selectedAddress.setAddress_detail(selectedAddress.getProvince_name() + selectedAddress.getCity_name() + selectedAddress.getArea_name() + selectedAddress.getAddress_detail());
			updateAddressView();
		}
	}
	
	
	
	//是否禁用货到付款
	private boolean hdfkDisabled = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		addressDb = AppDatabase.getInstance(getApplicationContext());
		
		Intent intent = this.getIntent();
		// The intent must carry "realBuy"; the loops below call size() on it without a null check.
		buyItems = (ArrayList<CarItem>) intent.getSerializableExtra("realBuy");
		productSum = intent.getDoubleExtra("product_price_sum", 0);
		
		//检测免邮
		for(int i = 0; i < buyItems.size(); i++) {
			if(buyItems.get(i).getNopostage() == 1) {
				this.noPostage = true;
				break;
			}
		}
		
		//检测是否支持货到付款
		for(int i = 0; i < buyItems.size(); i++) {
			if(buyItems.get(i).getWow_disable() == 1) {
				this.hdfkDisabled = true;
				break;
			}
		}
		
		TitleBar tb = new TitleBar((RelativeLayout)findViewById(R.id.title_layout), "结算中心", getResources().getColor(R.color.default_head_bg), true, false);
		//点击关闭事件
		tb.getLeftLayout().setOnClickListener(new CheckoutCloseListener(this));
		
		//地址
		addressLayout = (RelativeLayout) findViewById(R.id.lay_address);
		addressDetailLayout = (RelativeLayout) findViewById(R.id.address_detail_id);
		addressEmptyText = (TextView) findViewById(R.id.address_null);
		contactText = (TextView) findViewById(R.id.concact);
		contactPhoneText = (TextView) findViewById(R.id.concact_phone);
		detailText = (TextView) findViewById(R.id.detail);
		
		orderListView = (MyListView) this.findViewById(R.id.order_detail_listview);
		
		alipayLayout = (RelativeLayout) findViewById(R.id.lay_pay_alipay);
		weixinLayout = (RelativeLayout) findViewById(R.id.lay_pay_weixin);
		accountLayout = (RelativeLayout) findViewById(R.id.lay_pay_account);
		hdfkLayout = (RelativeLayout) findViewById(R.id.lay_pay_hdfk);
		
		alipaySelectIcon = (ImageView) findViewById(R.id.pay_select_alipay);
		weixinSelectIcon = (ImageView) findViewById(R.id.pay_select_weixin);
		accountSelectIcon = (ImageView) findViewById(R.id.pay_select_account);
		hdfkSelectIcon = (ImageView) findViewById(R.id.pay_select_hdfk);
		
		alipayTipText = (TextView) findViewById(R.id.pay_alipay_tip);
		weixinPayTip = (TextView) findViewById(R.id.pay_weixin_tip);
		accountPayTip = (TextView) findViewById(R.id.pay_account_tip);
		this.findViewById(R.id.pay_account_money);
		hdfkPayTip = (TextView) findViewById(R.id.pay_hdfk_tip);
		
		this.findViewById(R.id.order_info_item_freight);
		
		itemCountText = (TextView) findViewById(R.id.order_info_item_num);
		itemPriceText = (TextView) findViewById(R.id.order_info_item_price);
		
		coinDiscountLayout = (RelativeLayout) findViewById(R.id.lay_discount_coin);
		cardDiscountLayout = (RelativeLayout) findViewById(R.id.lay_discount_card);
		
		coinSelectIcon = (ImageView) findViewById(R.id.discount_coin_sel);
		cardSelectIcon = (ImageView) findViewById(R.id.discount_card_sel);
		
		coinDiscountText = (TextView) findViewById(R.id.discount_coin);
		cardDiscountText = (TextView) findViewById(R.id.discount_card);
		
		
		messageEdit = (EditText) findViewById(R.id.order_message_edit);
		
		
		realPayText = (TextView) findViewById(R.id.realpay);
		discountTipText = (TextView) findViewById(R.id.realpay_discount_tip);
		submitButton = (Button) findViewById(R.id.postbtn);
		
		
		//填充购买item
		BuyListAdapter listAdapter = new BuyListAdapter(this, this.buyItems, null, null);
		listAdapter.hideSelectors(2);
		orderListView.setAdapter(listAdapter);
		
		//计算各种金额
		
		itemCountText.setText("共" + this.buyItems.size() + "件商品");
		// The header price includes the base postage of 10, matching the reference used in the
		// discount tip.
		itemPriceText.setText(String.format("%.2f", productSum + 10));
		
		//定义各个可优惠项的描述，例如：包邮、几折优惠等
		if (AppStatus.activityItemMap.containsKey("hdfkPayPostage")) {
			//满xx 元包邮
			hdfkPayTip.setVisibility(View.VISIBLE);
			hdfkPayTip.setText("满" + AppStatus.activityItemMap.get("hdfkPayPostage").getMin_amount() + "包邮");
		}
		
		String discountString = "";//折扣
		String postageString = "";//运费
		if (AppStatus.activityItemMap.containsKey("onlinePayDiscount")) {
			// The ratio is a percentage shown in tenths, e.g. 95 is displayed as 9.5.
			discountString = "享" + AppStatus.activityItemMap.get("onlinePayDiscount").getRatio()/10f + "折优惠";
		}
		if (AppStatus.activityItemMap.containsKey("onlinePayPostage")) {
			postageString = "满" + AppStatus.activityItemMap.get("onlinePayPostage").getMin_amount() + "包邮";
		}
		
		// The same tip text goes on the three online-payment rows; the cash-on-delivery tip is set
		// separately above.
		if (discountString.length() > 0 || postageString.length() > 0) {
			alipayTipText.setVisibility(View.VISIBLE);
			weixinPayTip.setVisibility(View.VISIBLE);
			accountPayTip.setVisibility(View.VISIBLE);
			if (discountString.length() > 0 && postageString.length() > 0) {
				alipayTipText.setText(discountString + "、" + postageString);
				weixinPayTip.setText(discountString + "、" + postageString);
				accountPayTip.setText(discountString + "、" + postageString);
			} else if (discountString.length() > 0) {
				alipayTipText.setText(discountString);
				weixinPayTip.setText(discountString);
				accountPayTip.setText(discountString);
			} else {
				alipayTipText.setText(postageString);
				weixinPayTip.setText(postageString);
				accountPayTip.setText(postageString);
			}
		}
		
		refreshPayAmounts();
		
		//按钮
		addressLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		hdfkLayout.setOnClickListener(this);
		coinDiscountLayout.setOnClickListener(this);
		cardDiscountLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		

		// The database is closed on both the success and the failure path; a null address leaves
		// the empty-address text showing.
		try {
			addressDb.openReadableDatabase();
			selectedAddress = addressDb.getAddress();
			addressDb.closeDatabase();
		} catch (Exception e) {
			addressDb.closeDatabase();
			e.printStackTrace();
		}
		updateAddressView();
		
		//加载可用优惠卷
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancel(true);
		}
		// Coupon loading starts only after the first refresh, with CheckoutCouponCallback bound to
		// this activity.
		loadTask = new AsyncCallBackTask(this, loadCallback);
		loadTask.execute();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
