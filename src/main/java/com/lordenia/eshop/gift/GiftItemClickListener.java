/*
 * Handles taps on a gift grid cell: a tap on another gift moves the selection there and resets the
 * count to 1, while a tap on the gift already selected either sends it or opens recharging.
 */
package com.lordenia.eshop.gift;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenia.eshop.activity.RechargeActivity;
import com.lordenia.liveabroad.R;

final class GiftItemClickListener implements AdapterView.OnItemClickListener {

	private SendGiftPopup activity;

	GiftItemClickListener(SendGiftPopup activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 每页 8 个礼物，换算为整个列表中的位置
		if ((activity.currentPage << 3) + position <= activity.currentGifts.size() - 1) {
			if (activity.selectedGiftPos == ((activity.currentPage << 3) + position)) {
				// A recharge_peng label means the balance is short, so RechargeActivity starts
				// with request code 2 and the code falls through to reselect the same gift.
				if (!activity.rechargeButton.getText().toString().equals(activity.activity.getResources().getString(R.string.recharge_peng))) {
					activity.sendGift();
					return;
				} else {
					activity.activity.startActivityForResult(new Intent(activity.activity, RechargeActivity.class), 2);
				}
			}
			activity.currentGifts.get(activity.selectedGiftPos).setGift_iscur(false);
			activity.selectedGiftPos = (activity.currentPage << 3) + position;
			activity.currentGifts.get(activity.selectedGiftPos).setGift_iscur(true);
			activity.selectedGift = activity.currentGifts.get(activity.selectedGiftPos);

			// Reset before refreshDesc and refreshSendButton, which both parse this text as the
			// count.
			activity.numButton.setText("1");

			// 文本提示，与标题选中状态有关
			activity.refreshDesc();

			// 底部按钮，与是否选择了礼物有关
			activity.refreshSendButton();

			// Every page adapter is notified, since the previous selection may sit on another
			// page.
			for (int i = 0; i < activity.gridAdapters.size(); i++)
				activity.gridAdapters.get(i).notifyDataSetChanged();
		}
	}

}
