/*
 * Opens product details for a recommended product in a post.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;

/**
 * 帖子详情里推荐商品的点击：按条目 tag 中的商品id打开商品详情
 */
final class RecommendProductClickListener implements View.OnClickListener {
	private MyChatDetailsActivity activity;
	private View itemView;

	RecommendProductClickListener(MyChatDetailsActivity activity, View itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// The product id comes from the tag on the item view captured at construction, not from
		// the clicked view; the post id is passed as fromChatId.
		activity.startActivity(new Intent(activity, ProductDetailsActivity.class)
				.putExtra("pid", (Integer) itemView.getTag()).putExtra("fromChatId", activity.postId));
	}
}
