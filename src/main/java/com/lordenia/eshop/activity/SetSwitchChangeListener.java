/*
 * Reacts to the settings switches by their String view tag. For key_peng, key_address, key_push
 * and key_chattip, the new state is passed to the matching SetActivity method. When no user is
 * logged in, a login prompt is shown instead and the switch is set back. Tags other than these
 * four do nothing.
 */
package com.lordenia.eshop.activity;

import android.view.View;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.SwitchButton;
import com.lordenia.liveabroad.R;

final class SetSwitchChangeListener implements SwitchButton.OnChangedListener {
	private SetActivity activity;
	
	SetSwitchChangeListener(SetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void OnChanged(View v, boolean checkState) {
		// The tag has to be a non-null String, because the cast and the equals calls below depend
		// on it.
		String tag = (String)v.getTag();
		
        // without a logged-in user the switch is flipped back
        if(tag.equals("key_peng")) {
        	if(AppStatus.user == null) {
        		activity.showToast(activity.getString(R.string.set_login_first));
        		// checkState ? false : true restores the state from before the flip: a switch just
        		// turned on is set off again.
        		activity.pengSwitch.setChecked(checkState ? false : true);
        	}else {
        		SetActivity.submitPairSetting(activity, checkState);
        	}
        }else if(tag.equals("key_address")) {
        	if(AppStatus.user == null) {
        		activity.showToast(activity.getString(R.string.set_login_first));
        		activity.addressSwitch.setChecked(checkState ? false : true);
        	}else {
        		SetActivity.submitLocationSetting(activity, checkState);
        	}
        }else if(tag.equals("key_push")) {
        	if(AppStatus.user == null) {
        		activity.showToast(activity.getString(R.string.set_login_first));
        		activity.pushSwitch.setChecked(checkState ? false : true);
        	}else {
        		SetActivity.submitLvbPushSetting(activity, checkState);
        	}
        }else if(tag.equals("key_chattip")) {
        	if(AppStatus.user == null) {
        		activity.showToast(activity.getString(R.string.set_login_first));
        		activity.chatTipSwitch.setChecked(checkState ? false : true);
        	}else {
        		SetActivity.saveChatTipSetting(activity, checkState);
        	}
        }
	}

}
