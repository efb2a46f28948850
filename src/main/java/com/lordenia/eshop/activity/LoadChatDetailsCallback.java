/*
 * Loads one page of a chat post's details and comments through the chatdetails request and fills
 * the chat-details screen. onPrepare shows the shared loading dialog, onStart sends the encrypted
 * request and stores the reply in activity.detailsResponse, and onFinish parses that reply. The
 * post body and product block are built only on the first page while chatItem is still null.
 * Comments are replaced on page 1 and appended on later pages, and the adapter is created once and
 * afterwards only notified.
 */
package com.lordenia.eshop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lordenia.eshop.adapter.CommentAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.CommentItem;
import com.lordenia.eshop.entity.ProductItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.eshop.util.CryptoUtil;

final class LoadChatDetailsCallback implements AsyncCallBackTask.Callback {

	private MyChatDetailsActivity activity;

	LoadChatDetailsCallback(MyChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			JSONObject json = new JSONObject();
			json.put("post_id", activity.postId);
			// With no signed-in user the account is sent as the number 0, otherwise as the user id
			// in string form.
			json.put("account_id",
					AppStatus.user == null ? 0
							: ("" + AppStatus.user.getUser_id()));
			json.put("page", activity.page);
			json.put("pagesize", activity.pageSize);
			json.put("is_only_view_author", activity.hostMode);

			byte[] buf = CryptoUtil.getDES3Encrypt(
					(byte) 84, json);
			RequestPayload request = new RequestPayload(buf);
			activity.detailsResponse = WebServiceClient.getInstance().send(request,
					"chatdetails");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepare() {
		if (activity.detailsHelper == null) {
			activity.detailsHelper = new MessageDialog(activity);
		}
		activity.detailsHelper.show();
	}

	@Override
	public void onFinish() {
		try {
			if (activity.detailsHelper != null) {
				activity.detailsHelper.dismiss();
			}
			// Covers both a null reply and an empty one.
			if (TextUtils.isEmpty(activity.detailsResponse)) {
				MyChatDetailsActivity.showLoadError(activity, true);
				return;
			}
			JSONObject json = new JSONObject(activity.detailsResponse);
			int resultCode = json.getInt("response_result");
			if (resultCode == 100) {
				// 初始化帖子内容
				if (activity.page == 1 && activity.chatItem == null) {
					JSONObject postJson = json.getJSONObject("post");
					activity.chatItem = new ChatListItem(postJson);
					MyChatDetailsActivity.showChatDetails(activity);

					// 获取是否有商品推荐
					JSONObject productJson = json.getJSONObject("product");
					// A null product id means the post has no product, so the product row is
					// hidden and recommended products are requested instead.
					if (!productJson.isNull("id")) {
						activity.product = new ProductItem(); 
						activity.product.setPid(productJson.getInt("id"));
						activity.product.setpName(productJson
								.getString("name"));
						activity.product.setIcon(productJson
								.getString("image"));
						activity.product.setPrice(productJson
								.getDouble("price"));
						activity.productLine.setVisibility(View.VISIBLE);
						activity.productLayout.setVisibility(View.VISIBLE);
						// An empty image string falls back to the default background drawable.
						if (activity.product.getIcon().length() > 0) {
							activity.imageLoader.displayImage(
									activity.product.getIcon(),
									activity.productIcon,
									AppStatus.imageOptions, null, null);
						} else {
							activity.productIcon
									.setImageResource(R.drawable.icon_default_bg);
						}
						activity.productName.setText(activity.product
								.getpName());
						// Formats with two decimals in the default locale, so a price of 12.5
						// shows as 12.50.
						activity.productPrice.setText(String.format(
								"%.2f",
								activity.product.getPrice()));
					} else {
						activity.productLine.setVisibility(View.GONE);
						activity.recommendLayout.setVisibility(View.GONE);
						MyChatDetailsActivity.loadRecommendProducts(activity);
					}
				}

				// 评论
				if (activity.page == 1) {
					// Clearing on page 1 keeps a reload from duplicating earlier comments.
					activity.comments.clear();
				}
				JSONArray commentJsons = json.getJSONArray("review_list");

				// 没有更多评论的处理
				if (activity.page > 1 && commentJsons.length() == 0) {
					activity.showToast(activity.getResources().getString(
							R.string.nomoredata_tip));
				} else {
					int oldCount = activity.comments.size();
					for (int i = 0; i < commentJsons.length(); i++) {
						CommentItem item = new CommentItem(
								commentJsons.getJSONObject(i));
						activity.comments.add(item);
					}

					// The adapter takes chatItem's fields, so chatItem must already be set by a
					// first-page load.
					if (activity.commentAdapter == null) {
						activity.commentAdapter = new CommentAdapter(
								activity, activity.comments,
								activity.chatItem.getIs_anno(),
								activity.chatItem.getAccount_id(),
								activity.postId);
						activity.listView
								.setAdapter(activity.commentAdapter);
					} else {
						activity.commentAdapter.notifyDataSetChanged();
						// Scrolls toward the newly added rows. With 10 earlier comments it scrolls
						// to position 11; with none, for example after a page-1 reload, it does
						// not scroll.
						if (oldCount > 0) {
							activity.listView
									.smoothScrollToPosition(oldCount + 1);
						}
					}
				}

			} else {
				// Any result code other than 100, like any parse error below, shows the load
				// error.
				MyChatDetailsActivity.showLoadError(activity, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyChatDetailsActivity.showLoadError(activity, true);
		}
	}

}
