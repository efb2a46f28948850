/*
 * Connects the call screen to the socket client and the live SDK login. The listener is registered
 * with a client and turns that client's connection, login and response callbacks into calls on the
 * one CallActivity it was built with. Responses are sorted by comparing the command code with
 * MessageType values, then casting the payload to the matching protocol type. Static helpers wrap
 * an SDK message in the right Message subclass, and log the SDK in and out while keeping the
 * AppStatus login flag in step.
 */
package com.lordenia.eshop.imtencent;

import com.d.net.client.ClientStateListener;
import com.d.net.protocol.ErrorResponse;
import com.d.net.protocol.MessageType;
import com.d.net.protocol.OneVOneUserBeginResponse;
import com.d.net.protocol.OneVOneUserCostResponse;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.liveabroad.R;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.apache.thrift.TBase;

public class CallEventListener implements ClientStateListener {

	private CallActivity activity;

	CallEventListener(CallActivity activity) {
		this.activity = activity;
	}

	/**
	 * Picks the wrapper from the type of element 0 only, so the message must have at least one
	 * element. Text and Face both become TextMessage and Custom becomes SystemMessage. Any other
	 * type returns null, so callers must check for null.
	 */
	public static Message create(TIMMessage message) {
		Message m = null;
		switch (message.getElement(0).getType()) {
		case Text:
		case Face:
			m = new TextMessage(message);
			break;
		case Image:
			m = new ImageMessage(message);
			break;
		case Sound:
			m = new VoiceMessage(message);
			break;
		case Video:
			m = new VideoMessage(message);
			break;
		case GroupTips:
			m = new GroupTipsMessage(message);
			break;
		case File:
			m = new FileMessage(message);
			break;
		case Custom:
			m = new SystemMessage(message);
			break;
		}
		return m;
	}

	/**
	 * Returns silently when either credential is null, leaving AppStatus untouched. Otherwise it
	 * reads AppStatus.user, which must already be set.
	 */
	public static void login(String user, String sig, ILiveCallBack back) {
		if (user == null || sig == null) {
			return;
		}
		// The flag and nickname are set before the SDK callback reports a result, so isLogin is
		// already true while the login is still pending.
		AppStatus.isLogin = true;
		AppStatus.nickName = AppStatus.user.getUser_nick();
		ILiveLoginManager mgr = ILiveLoginManager.getInstance();
		mgr.iLiveLogin(user, sig, back);
	}

	/**
	 * 退出登录
	 */
	public static void logout() {
		// The flag is cleared at once, and LogoutCallback receives the SDK's logout result later.
		AppStatus.isLogin = false;
		ILiveLoginManager mgr = ILiveLoginManager.getInstance();
		mgr.iLiveLogout(new LogoutCallback());
	}

	@Override
	public void onDisconnect() {
		// hangUpCall runs on every disconnect, while finishCall runs only when the call had not
		// yet started.
		activity.hangUpCall();
		if (activity.callStarted) {
			if (activity.callEstablished) {
			}
		} else {
			activity.finishCall();
		}
	}

	@Override
	public void onConnectFailure(int code, String msg) {
	}

	@Override
	public void onLoginSuccess() {
		// The call is started only after the socket login succeeds.
		activity.startCall();
	}

	@Override
	public void onResponse(short cmd, TBase info) {
		// Each cast relies on the client pairing this command code with that payload type; a
		// mismatch throws ClassCastException.
		if (cmd == MessageType.OneVOneUserBeginResponse.getValue()) {
			OneVOneUserBeginResponse response = (OneVOneUserBeginResponse) info;
			activity.onUserBeginResponse(response);
		}

		if (cmd == MessageType.OneVOneUserCostResponse.getValue()) {
			OneVOneUserCostResponse response = (OneVOneUserCostResponse) info;
			activity.onUserCostResponse(response);
		}

		if (cmd == MessageType.ErrorResponse.getValue()) {
			ErrorResponse response = (ErrorResponse) info;
			activity.onErrorResponse(response);
		}

		// An anchor-end response is reported to the activity as a refusal, and a user-end response
		// as a timeout.
		if (cmd == MessageType.OneVOneAnchorEndResponse.getValue()) {
			activity.onPeerRefused();
		}

		if (cmd == MessageType.OneVOneUserEndResponse.getValue()) {
			activity.onPeerTimeout();
		}

		if (cmd == MessageType.AnotherLoginResponse.getValue()) {
			activity.onOtherDeviceLogin();
		}
	}

	@Override
	public boolean onPrepareRetryConnect(int retryCount) {
		// 当重连超过5次后，则关闭语音聊天
		if (retryCount > 5) {
			activity.showToast(activity.getString(R.string.socket_connect_error));
			activity.hangUpCall();
			// The boolean answers this retry: counts 1 to 5 get true, and count 6 or more gets
			// false, after the toast and the hang-up.
			return false;
		}
		return true;
	}

	@Override
	public void onLoginFailure(int code, String msg) {
	}

}
