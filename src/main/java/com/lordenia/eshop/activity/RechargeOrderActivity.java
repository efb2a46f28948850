/*
 * Shows an order summary for a coin top-up and lets the user pick Alipay or WeChat before paying.
 * The order id and sum come from the launching intent, and payType holds the chosen method. The
 * pay button hands the order either to AlipayPayTask, together with this activity's handler, or to
 * OrderCancelTask for the WeChat choice.
 */
package com.lordenia.eshop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.alipay.AlipayPayTask;
import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.util.wxpay.OrderCancelTask;
import com.lordenia.liveabroad.R;

public class RechargeOrderActivity extends BaseActivity implements View.OnClickListener
{
	private String orderId;
	private double orderSum;
	
	/**
	 * Defaults to Alipay, so paying without tapping a method goes through AlipayPayTask.
	 */
	private int payType = ConstantS.PAY_ZFB;
	
	private RelativeLayout layAlipay;
	private RelativeLayout layWeixin;
	
	private ImageView		alipaySelectImg;
	private ImageView		weixinSelectImg;
	private Button			payButton;
	private TextView		orderNameView;
	private TextView		orderPriceView;
	
	/**
	 * Created with this activity and passed to AlipayPayTask; getHandler exposes the same instance
	 * to other classes.
	 */
	private Handler handler = new OrderResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_order);
		orderId = getIntent().getStringExtra("pkid");
		// Falls back to 0.0 when the intent carries no paySum.
		orderSum = getIntent().getDoubleExtra("paySum", 0.0d);
		getIntent().getIntExtra("getCoin", 0);
		
		TitleBar titleBar = new TitleBar((RelativeLayout) findViewById(R.id.title_layout), "订单支付", getResources()
				.getColor(R.color.default_head_bg), true, false);
		titleBar.getLeftView().setOnClickListener(new OrderCloseClickListener(RechargeOrderActivity.this));
		
		layAlipay = (RelativeLayout)findViewById(R.id.lay_pay_alipay);
		layWeixin = (RelativeLayout)findViewById(R.id.lay_pay_weixin);
		
		alipaySelectImg=(ImageView)findViewById(R.id.pay_select_alipay);
		weixinSelectImg=(ImageView)findViewById(R.id.pay_select_weixin);
		payButton=(Button)findViewById(R.id.toPayBtn);
		orderNameView=(TextView)findViewById(R.id.orderName);
		orderPriceView=(TextView)findViewById(R.id.orderPrice);
		
		//金币充值
		orderNameView.setText("金币充值");
		// Appends the yuan sign to the double's text form; for example 6.0 becomes 6.0元.
		orderPriceView.setText(orderSum + "元");
		
		
		//支付方式点击事件
		layAlipay.setOnClickListener(this);
		layWeixin.setOnClickListener(this);
		
		payButton.setOnClickListener(this);
	}

	/**
	 * Clears both marks so that only the method tapped next shows as selected.
	 */
	private void resetPaySelect() {
		alipaySelectImg.setImageResource(R.drawable.unselect_btn);
		weixinSelectImg.setImageResource(R.drawable.unselect_btn);
	}

	
	public final Handler getHandler(){
		return handler;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_pay_alipay:
			payType = ConstantS.PAY_ZFB;
			resetPaySelect();
			alipaySelectImg.setImageResource(R.drawable.select_btn);
			break;
		case R.id.lay_pay_weixin:
			payType = ConstantS.PAY_WX;
			resetPaySelect();
			weixinSelectImg.setImageResource(R.drawable.select_btn);
			break;
		case R.id.toPayBtn:
			if (payType == ConstantS.PAY_ZFB)
			{
				AlipayPayTask alipayTask = new AlipayPayTask(RechargeOrderActivity.this, orderId, orderSum, handler);
				alipayTask.pay();
			}
			else  if (payType == ConstantS.PAY_WX)
			{
				OrderCancelTask task = new OrderCancelTask(RechargeOrderActivity.this, orderId, orderSum);
				task.start();
			}
			
			break;
		default:
			break;
		}
		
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
