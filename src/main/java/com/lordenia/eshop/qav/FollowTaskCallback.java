/*
 * Sends the follow request and applies its reply to the room's header. onStart builds and encrypts
 * the JSON and stores the raw reply, and onFinish reads it: success raises the follower count, an
 * already-followed reply only changes the toast, and both hide the follow button.
 */
package com.lordenia.eshop.qav;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * Follows the host of the room (I 0x5C, action 1); on success the follow button goes away and the
 * follower count goes up.
 */
final class FollowTaskCallback implements AsyncCallBackTask.Callback {

  private QavMainFragment fragment;
  private String response;

  FollowTaskCallback(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPrepare() {
    // Resetting here means a send that throws in onStart leaves response null, which onFinish
    // reports as a network error.
    response = null;
  }

  @Override
  public final void onStart() {
    try {
      JSONObject object = new JSONObject();
      object.put("account_id_from", AppStatus.user.getUser_id());
      object.put("account_id_to", fragment.roomInfo.getAccount_id());
      object.put("action", 1);
      byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) 92, object);
      response = WebServiceClient.getInstance().send(new RequestPayload(des3Encrypt), "attenUser");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onFinish() {
    // The fragment may have been removed, or roomInfo cleared, while the request ran; then nothing
    // is touched.
    if (!fragment.isAdded() || fragment.roomInfo == null) {
      return;
    }
    if (TextUtils.isEmpty(response)) {
      CommonUtils.showToast(fragment.getString(R.string.net_error), Toast.LENGTH_SHORT);
      return;
    }
    try {
      JSONObject object = new JSONObject(response);
      // Example: with 41 followers a result of 100 stores 42 and shows 42 followed by the fans_num
      // string. Error code -5064 skips the count but still falls through to mark the host as
      // followed.
      if (object.optInt("response_result", -100) == 100) {
        CommonUtils.showToast(fragment.getString(R.string.focus_on_success), Toast.LENGTH_SHORT);
        fragment.roomInfo.setZanNum(fragment.roomInfo.getZanNum() + 1);
        fragment.followsNumText.setText(fragment.roomInfo.getZanNum() + fragment.getString(R.string.fans_num));
      } else if (object.optInt("response_error_code", 0) == -5064) {
        CommonUtils.showToast(fragment.getString(R.string.attention_ed), Toast.LENGTH_SHORT);
      } else {
        // Returning here keeps the follow button visible, so the user can try again.
        CommonUtils.showToast(fragment.getString(R.string.focus_on_fail), Toast.LENGTH_SHORT);
        return;
      }
      fragment.roomInfo.setZan(true);
      fragment.followText.setVisibility(View.GONE);
    } catch (Exception e) {
      // Reached when the reply is not valid JSON.
      CommonUtils.showToast(fragment.getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
    }
  }
}
