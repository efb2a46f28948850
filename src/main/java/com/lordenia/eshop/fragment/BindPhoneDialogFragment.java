/*
 * Dialog that binds a phone number to the current user from a phone, an SMS code and a new
 * password. It is opened through showDialog with a source value. A source of 1 hides the tip,
 * sends SOURCEPERSONALCENTER and keeps the host open on cancel. Any other value fills the tip with
 * the number, sends SOURCERECHARGE and finishes the host when the dialog closes. Save validates
 * the fields, builds a JSON body with an md5 password, encrypts it with CryptoUtil and posts it
 * through OkHttpPresenter. The reply comes back in okGoSuccess or okGoError, and success updates
 * AppStatus.user.
 */
package com.lordenia.eshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.UserInfoActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.wxpay.AuthCodeSender;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener, OKhttpView {

    /**
     * Tag under which show() adds the dialog to the FragmentManager.
     */
    private String fragmentTag = "BindPhoneFragment";
    private View rootView;

    private EditText phoneInput;
    private EditText passwordInput;
    private EditText authCodeInput;
    private Button authButton;
    private String phoneNumber;
    private OkHttpPresenter presenter;

    /**
     * Stays 1 unless showDialog supplies another value.
     */
    private int source = 1;

    /**
     * Use this instead of show() so source is set before onCreateView reads it for the tip.
     */
    public final void showDialog(FragmentManager fm, int from) {
        source = from;
        show(fm, fragmentTag);
    }

    public final void cancel() {
        dismiss();
    }

    /**
     * Every dismissal path for a source other than 1 also finishes the host activity, including
     * the dismiss that follows a successful bind.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        if (source != 1) {
            getActivity().finish();
        }
    }

    @Override
    public final void okGoError(int errorCode, String message, int url) {
        // Falls back to the generic service error text when the server gives no message.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void okGoSuccess(JSONObject object, Call call, Response response, int url, Object data) {
        switch (url) {
            case ConstantHttp.ID_BIND_PHONE: {
                AppStatus.user.setUser_phone_bind(true);
                AppStatus.user.setUser_account(this.phoneNumber);
                // award_gold is added to the stored coin count and counts as 0 when missing. For
                // example, 100 coins with award_gold 20 gives 120.
                AppStatus.user.setUser_coin(AppStatus.user.getUser_coin() + object.optInt("award_gold", 0));
                CommonUtils.showToast(getResources().getString(R.string.person_phone_success), Toast.LENGTH_SHORT);
                dismiss();
                // For other sources the dismiss above has already finished the host. For source 1
                // the host is finished here and UserInfoActivity is opened in its place.
                if (this.source == 1) {
                    getActivity().finish();
                    Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(mIntent);
                }
                break;
            }
        }
    }

    /**
     * Cancellation by back key or outside touch follows the same rule as dismiss: the host closes
     * for any source other than 1.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (source != 1) {
            getActivity().finish();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getauth:
                // Kept in a field so okGoSuccess can store it as the user's account after the bind
                // succeeds.
                phoneNumber = phoneInput.getText().toString().trim();
                // An empty number shows a prompt and a number rejected by CryptoUtil.isMobileNO
                // shows a format error. Only a valid number is passed, with the auth button, to
                // AuthCodeSender.
                if (this.phoneNumber.length() == 0) {
                    Toast.makeText(this.rootView.getContext().getApplicationContext(), R.string.login_phone, Toast.LENGTH_SHORT).show();
                } else if (CryptoUtil.isMobileNO(this.phoneNumber)) {
                    new AuthCodeSender(getActivity(), this.phoneNumber, this.authButton).send();
                } else {
                    Toast.makeText(this.rootView.getContext().getApplicationContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btn_save:
                phoneNumber = phoneInput.getText().toString().trim();
                String authCode = authCodeInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String from = this.source == 1 ? "SOURCEPERSONALCENTER" : "SOURCERECHARGE";
                // Checks run in order (phone, code, password present, password format), and only
                // the first failure is toasted. Nothing is sent until all pass.
                if (phoneNumber.length() == 0) {
                    Toast.makeText(rootView.getContext().getApplicationContext(), R.string.login_phone, Toast.LENGTH_SHORT).show();
                } else if (authCode.length() == 0) {
                    Toast.makeText(rootView.getContext().getApplicationContext(), R.string.login_auth, Toast.LENGTH_SHORT).show();
                } else if (password.length() == 0) {
                    Toast.makeText(rootView.getContext().getApplicationContext(), R.string.pwd_empty_newpwd, Toast.LENGTH_SHORT).show();
                } else if (CryptoUtil.isPassword(password)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("account_id", AppStatus.user.getUser_id());
                        json.put("phone", phoneNumber);
                        json.put("code", authCode);
                        // The password is hashed with CommonUtils.md5 before the whole object is
                        // encrypted.
                        json.put("password", CommonUtils.md5(password));
                        json.put("source", from);
                        byte[] dataBytes = CryptoUtil.getDES3Encrypt((byte) 11, json);
                        // The id ID_BIND_PHONE is what okGoSuccess switches on to recognise this
                        // reply.
                        this.presenter.postRequest("service/person.do", dataBytes, true, this, ConstantHttp.ID_BIND_PHONE, "");
                    } catch (Exception e3) {
                        // A failure while building or encrypting the body is only printed: the
                        // user sees no message and no request is sent.
                        e3.printStackTrace();
                    }
                } else {
                    Toast.makeText(rootView.getContext().getApplicationContext(), R.string.pwd_format_error, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btn_cancel:
                cancel();
                return;
            default:
                return;

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed and the window background made transparent before inflating, so
        // only the inflated layout forms the dialog's look.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.rootView = inflater.inflate(R.layout.fragment_bind_phone, container);
        // A fresh presenter per view, detached again in onDestroy.
        this.presenter = new OkHttpPresenter(getActivity(), this);
        this.authCodeInput = (EditText) rootView.findViewById(R.id.auth_code);
        this.phoneInput = (EditText) rootView.findViewById(R.id.phone_number);
        this.passwordInput = (EditText) rootView.findViewById(R.id.edit_password);
        this.authButton = (Button) this.rootView.findViewById(R.id.btn_getauth);
        this.authButton.setOnClickListener(this);
        this.rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        this.rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.rootView.findViewById(R.id.no_more_tip).setVisibility(View.GONE);
        // INVISIBLE keeps the tip's space for source 1. Other sources format bing_phone_tip with
        // the source number, for example 50.
        if (this.source == 1) {
            this.rootView.findViewById(R.id.bing_phone_tip).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) this.rootView.findViewById(R.id.bing_phone_tip)).setText(
                    String.format(this.rootView.getContext().getString(R.string.bing_phone_tip), Integer.valueOf(this.source)));
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is null if the view was never created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
