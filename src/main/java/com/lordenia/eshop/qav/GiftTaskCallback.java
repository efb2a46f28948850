/*
 * Fetches the first page of up to 100 gifts and builds the gift panel from the reply. onStart
 * sends the encrypted request and stores the raw reply; onFinish checks that the fragment is still
 * added, shows network, server or parse errors as toasts, and on success replaces
 * fragment.giftPanel with a new SendGiftPopup.
 */
package com.lordenia.eshop.qav;

import android.text.TextUtils;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.gift.SendGiftPopup;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.eshop.webservice.RequestPayload;
import com.lordenia.eshop.webservice.WebServiceClient;
import com.lordenia.liveabroad.R;

import org.json.JSONObject;

/**
 * Loads the gift list (I 0xD0) and opens the gift panel of the room; the panel is kept and reused.
 */
final class GiftTaskCallback implements AsyncCallBackTask.Callback {

  private QavMainFragment fragment;
  private String response;

  GiftTaskCallback(QavMainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPrepare() {
    // Cleared so a send that throws leaves null, which onFinish shows as a network error.
    response = null;
  }

  @Override
  public final void onStart() {
    try {
      JSONObject object = new JSONObject();
      object.put("page", 1);
      object.put("pagesize", 100);
      object.put("source", 1);
      object.put("account_id", AppStatus.user.getUser_id());
      byte[] des3Encrypt = CryptoUtil.getDES3Encrypt((byte) -48, object);
      response = WebServiceClient.getInstance().send(new RequestPayload(des3Encrypt), "giftList");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onFinish() {
    if (!fragment.isAdded()) {
      return;
    }
    if (TextUtils.isEmpty(response)) {
      CommonUtils.showToast(fragment.getString(R.string.net_error), Toast.LENGTH_SHORT);
      return;
    }
    try {
      JSONObject object = new JSONObject(response);
      // Any result other than 100 shows the server's message, or a generic tip when that message
      // is empty.
      if (object.optInt("response_result", -100) != 100) {
        String message = object.optString("response_error_msg");
        CommonUtils.showToast(TextUtils.isEmpty(message) ? fragment.getString(R.string.service_error_tip) : message, Toast.LENGTH_SHORT);
        return;
      }
      // The popup receives the whole reply object and the host's account id as a string, so
      // roomInfo must be set by the time this runs.
      fragment.giftPanel = new SendGiftPopup(fragment.getActivity(), fragment.rootView.findViewById(R.id.root_view),
          object, fragment.roomInfo, fragment.getFragmentManager(), fragment.imPresenter, 1, 1,
          "" + fragment.roomInfo.getAccount_id(), fragment, 0);
    } catch (Exception e) {
      CommonUtils.showToast(fragment.getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
    }
  }
}
