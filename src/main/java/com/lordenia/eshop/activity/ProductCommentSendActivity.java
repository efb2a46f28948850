/*
 * Lets the user write a comment on a product and send it. The product id, order id and a list
 * position arrive as intent extras. The title bar's right button checks the text, then starts an
 * AsyncCallBackTask with submitCallback. handleSubmitResult, which has package access, turns the
 * raw JSON reply into a toast. On success it returns RESULT_OK with the position to the caller.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.BaseActivity;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.AsyncCallBackTask.Callback;
import com.lordenia.liveabroad.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发评论。可传递产品id，order_id
 */
public class ProductCommentSendActivity extends BaseActivity implements
	View.OnClickListener{
	int productId;
	int orderId;
	EditText commentEdit;
	Button submitButton;
	int position;
	String pendingComment;
	MessageDialog apiClient;
	private AsyncCallBackTask submitTask;
	private Callback submitCallback;

	public ProductCommentSendActivity() {
		pendingComment = null;
		submitCallback = (Callback) (new CommentSubmitCallback(this));
	}

	/**
	 * 处理提交评论的返回结果
	 */
	void handleSubmitResult(String result) {
		// A null reply is treated as a network failure.
		if (result == null) {
			this.showToast(this.getResources().getString(R.string.net_error));
		} else {
			try {
				JSONObject object = new JSONObject(result);
				// response_result 100 means success; anything else falls through to
				// response_error_code.
				if (object.getInt("response_result") == 100) {
					this.showToast("评价成功");
					this.commentEdit.setText("");
					// The caller gets back the "pos" extra it sent, defaulting to 0.
					this.setResult(RESULT_OK, new Intent().putExtra("position", this.position));
					this.finish();
				} else {
					switch (object.getInt("response_error_code")) {
					// Code -5058 means the product already has a comment, since each product
					// allows one.
					case -5058:
						this.showToast("该商品已评论，一个商品只能评论一次");
						break;
					default:
						this.showToast(this.getString(R.string.service_error_tip));
						break;
					}
				}
			} catch (JSONException e) {
				// Missing keys or malformed JSON both end here with a data-error toast.
				e.printStackTrace();
				this.showToast(this.getString(R.string.data_error_tip));
			}
		}
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		
		// 左按钮
		case R.id.title_left_lay:
			this.finish();
			break;

		// 提交
		case R.id.title_right_btn:
			CommonUtils.hideSoftKeyboard(this);
            // When CryptoUtil.isEmpty reports the trimmed text as empty, a toast is shown and
            // nothing is sent.
            if (CryptoUtil.isEmpty(this.commentEdit.getText().toString().trim())) {
                this.showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
                return;
            }
            // A tap while a submission is still running is ignored, so a comment is not sent twice.
            if (this.submitTask != null && this.submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                break;
            }
            this.submitTask = new AsyncCallBackTask(this, this.submitCallback);
            this.submitTask.execute(new Void[0]);
            break;
		}
	}

	/**
	 * 界面创建
	 */
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_comment_send);

		Intent intent = this.getIntent();
		this.productId = intent.getIntExtra("product_id", 0);
		this.orderId = intent.getIntExtra("order_id", 0);
		// All three extras default to 0 when absent.
		this.position = intent.getIntExtra("pos", 0);

		TitleBar titleBar = new TitleBar(
				(RelativeLayout) this.findViewById(R.id.title_layout), "商品评价",
				Integer.valueOf(this.getResources().getColor(R.color.default_head_bg)),
				false, true, true, false, "发送");

		// 左右按钮
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(this);

		// The right button built by TitleBar doubles as the submit button.
		this.submitButton = titleBar.getRightButton();
		this.commentEdit = (EditText) this.findViewById(R.id.comment_edit);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}
}
