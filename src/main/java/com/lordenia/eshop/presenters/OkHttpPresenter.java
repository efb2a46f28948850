/*
 * Sends raw byte bodies as OkGo POST requests to the shared base address. Each response goes to an
 * OkGoResponseCallback that carries this presenter, the cancelable flag, the type, the failure
 * toast text and an optional extra value. The four public methods differ only in whether they pass
 * a path, an extra value or a timeout, and all of them go through executePost. detachView nulls
 * the view reference held here.
 */
package com.lordenia.eshop.presenters;

import android.content.Context;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;

public class OkHttpPresenter extends ShareBase {

  static final String className = OkHttpPresenter.class.getSimpleName();
  Context context;
  OKhttpView view = null;
  MessageDialog networkHelper;

  public OkHttpPresenter(Context context, OKhttpView view) {
    MediaType.parse("application/octet-stream; charset=utf-8");
    this.context = context;
    this.view = view;
    networkHelper = new MessageDialog(context);
  }

  /**
   * A custom path is appended to AppStatus.shareUrl as given. Without one, type 0 goes to
   * service/init.do and any other type to service/interface.do.
   */
  private void executePost(String urlCustom, byte[] bytes, boolean showCancelable, Object tag, int type, String failureToastMessage, Object extra, long delay) {
    String url = AppStatus.shareUrl;
    if (urlCustom != null) {
      url = url + urlCustom;
    } else {
      if (type == 0) {
        url = url + "service/init.do";
      } else {
        url = url + "service/interface.do";
      }
    }
    // Zero or a negative delay means the default of 8000 ms, applied to the connect, read and
    // write timeouts alike. For example, postBytes passes 0 and gets 8 s.
    if (delay <= 0) {
      delay = 8000L;
    }
    // The tag is attached to the request so that it can be identified later, for example to cancel
    // requests by tag.
    PostRequest postRequest = OkGo.post(url).tag(tag).connTimeOut(delay).readTimeOut(delay)
        .writeTimeOut(delay);
    postRequest.upBytes(bytes).execute(
        new OkGoResponseCallback(this, showCancelable, type, failureToastMessage, extra));
  }

  public final void detachView() {
    this.view = null;
  }

  public final void postRequest(String url, byte[] bytes, boolean cancelable, Object tag, int type,
      String failureToastMessage) {
    executePost(url, bytes, cancelable, tag, type, failureToastMessage, null, 0L);
  }

  public final void postRequestWithTag(String url, byte[] bytes, boolean cancelable, Object tag,
      int type, String failureToastMessage, Object extra) {
    executePost(url, bytes, cancelable, tag, type, failureToastMessage, extra, 0L);
  }

  public final void postBytes(byte[] bytes, boolean cancelable, Object tag, int type,
      String failureToastMessage) {
    executePost(null, bytes, cancelable, tag, type, failureToastMessage, null, 0L);
  }

  public final void postBytesWithTimeout(byte[] bytes, boolean cancelable, Object tag, int type,
      String failureToastMessage, long millis) {
    executePost(null, bytes, cancelable, tag, type, failureToastMessage, null, millis);
  }
}
