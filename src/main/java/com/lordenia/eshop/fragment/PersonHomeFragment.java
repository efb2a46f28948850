/*
 * Shows one part of a user's profile page, chosen by the "type" argument: 1 is the info view and 2
 * is a photo grid. onCreateView inflates the layout for that type. onViewCreated reads the host
 * id, creates the HTTP presenter, binds that type's views, marks the fragment prepared and calls
 * lazyLoad. lazyLoad posts an encrypted request whose id routes the reply in okGoSuccess to either
 * the info fields or the photo adapter. getScrollableView tells the enclosing scrollable layout
 * which inner view currently scrolls.
 */
package com.lordenia.eshop.fragment;

import java.util.ArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.eshop.adapter.recycler.PhotoAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PhotoList;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.recyclerView.GridSpacingDecoration;
import com.lordenia.liveabroad.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class PersonHomeFragment extends ScrollableLazyFragment implements OKhttpView
{
    private RecyclerView photoRecycler;
    private View rootView;
    private TextView timeText;
    /**
     * Id of the profile owner, from the "hostid" argument; package-visible so the photo click
     * listener can pass it on.
     */
    int hostId;
    private OkHttpPresenter presenter;
    /**
     * Mode from the "type" argument; values other than 1 and 2 inflate no layout and send no
     * request.
     */
    private int contentType;

    private ScrollView infoLayout;
    private TextView nickText;
    private TextView idText;
    private TextView ageText;
    private TextView marriageText;
    private TextView signText;
    /**
     * Package-visible so the photo click listener can read every loaded photo path.
     */
    PhotoAdapter photoAdapter;
    private ScrollView emptyLayout;

    public PersonHomeFragment() {
        super();
        this.hostId = 0;
    }

    @Override
    protected void lazyLoad() {
        if (this.prepared && this.visibleToUser && !this.loaded) {
            // Requests go out only once the view is prepared and visible and the loaded flag is
            // still clear; a type without a case returns here.
            switch (this.contentType) {
                default: {
                    return;
                }
                case 1: {
                    try {
                        final JSONObject obj = new JSONObject();
                        // A visitor who is not logged in is sent as account_id 0.
                        if (AppStatus.user == null) {
                            obj.put("account_id", 0);
                        }
                        else {
                            obj.put("account_id", AppStatus.user.getUser_id());
                        }
                        obj.put("author_id", this.hostId);
                        // The JSON is passed with a one-byte value through
                        // CryptoUtil.getDES3Encrypt and posted; the id ID_QAVCREATE_OLDDATA sends
                        // the reply to the info branch of okGoSuccess.
                        this.presenter.postBytes(CryptoUtil.getDES3Encrypt((byte)(-47), obj), true, this, ConstantHttp.ID_QAVCREATE_OLDDATA, "");
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                case 2: {
                    try {
                        final JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("user_id", this.hostId);
                        jsonObject2.put("type", 1);
                        // The id ID_PERSON_GETCOIN sends this reply to the photo-list branch of
                        // okGoSuccess.
                        this.presenter.postBytes(CryptoUtil.getDES3Encrypt((byte)(-87), jsonObject2), true, this, ConstantHttp.ID_PERSON_GETCOIN, "");
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void dispatchUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public View getScrollableView() {
        View view;
        // For the photo type, the empty layout is returned while it is visible (0 is
        // View.VISIBLE), otherwise the grid; any other type returns infoLayout, which is bound
        // only for type 1.
        if (this.contentType == 2) {
            if (this.emptyLayout.getVisibility() == 0) {
                view = this.emptyLayout;
            } else {
                view = this.photoRecycler;
            }
        } else {
            view = this.infoLayout;
        }
        return view;
    }

    @Override
    public void okGoError(final int requestType, final String message, final int errorCode) {
        // The server's message is shown when present; an empty or null message falls back to the
        // generic service error text.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        }
        else {
            CommonUtils.showToast(this.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void okGoSuccess(final JSONObject jsonObject, final Call call, final Response response, final int requestType, final Object o) {
        switch (requestType) {
            case ConstantHttp.ID_QAVCREATE_OLDDATA: {
                try {
                    // getJSONObject throws when "account" is missing, and the catch then leaves
                    // every field unchanged.
                    final JSONObject optJSONObject = jsonObject.getJSONObject("account");
                    // The id is always written, as 0 when absent; the text fields below are only
                    // overwritten when the server sends a non-empty value, so layout defaults stay
                    // otherwise.
                    this.idText.setText("" + optJSONObject.optInt("id"));
                    if (!TextUtils.isEmpty(optJSONObject.optString("nickname"))) {
                        this.nickText.setText(optJSONObject.optString("nickname"));
                    }
                    if (!TextUtils.isEmpty(optJSONObject.optString("account_craft"))) {
                        this.signText.setText(optJSONObject.optString("account_craft"));
                    }
                    // Marriage codes: 0 single, 1 married, 2 in love, and any other value,
                    // including a missing one read as 0 by optInt... is single, so only codes
                    // outside 0 to 2 show unset.
                    switch (optJSONObject.optInt("account_marriage")) {
                        default: {
                            this.marriageText.setText(this.getString(R.string.unset));
                            break;
                        }
                        case 2: {
                            this.marriageText.setText(this.getString(R.string.in_love));
                            break;
                        }
                        case 1: {
                            this.marriageText.setText(this.getString(R.string.married));
                            break;
                        }
                        case 0: {
                            this.marriageText.setText(this.getString(R.string.single));
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(optJSONObject.optString("account_birth"))) {
                        this.ageText.setText(optJSONObject.optString("account_birth"));
                    }
                    if (!TextUtils.isEmpty(optJSONObject.optString("online_time_str"))) {
                        this.timeText.setText(optJSONObject.optString("online_time_str"));
                        return;
                    }
                    break;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            case ConstantHttp.ID_PERSON_GETCOIN: {
                try {
                    final PhotoList photoList = new PhotoList(jsonObject);
                    // A null or empty list shows the empty layout and hides the grid, which also
                    // changes what getScrollableView returns.
                    if (photoList.photos == null || photoList.photos.isEmpty()) {
                        this.emptyLayout.setVisibility(View.VISIBLE);
                        this.photoRecycler.setVisibility(View.GONE);
                        return;
                    }
                    this.emptyLayout.setVisibility(View.GONE);
                    this.photoRecycler.setVisibility(View.VISIBLE);
                    // The photos are copied into a new list before being handed to the adapter.
                    this.photoAdapter.setItems(new ArrayList<>(photoList.photos));
                    return;
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        View rootView = null;
        // getArguments must not be null: both this and onViewCreated read from it, so the fragment
        // has to be created with an arguments bundle.
        this.contentType = this.getArguments().getInt("type", 0);
        switch (this.contentType) {
            case 1: {
                rootView = layoutInflater.inflate(R.layout.item_person_home_info, viewGroup, false);
                break;
            }
            case 2: {
                rootView = layoutInflater.inflate(R.layout.item_person_home_photos, viewGroup, false);
                break;
            }
        }
        // Kept in the field because onViewCreated looks up its views through rootView rather than
        // its parameter.
        rootView = (this.rootView = rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onViewCreated, so it is null if no view was ever built.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        this.hostId = this.getArguments().getInt("hostid", 0);
        this.presenter = new OkHttpPresenter(this.getActivity(), this);
        switch (this.contentType) {
            case 1: {
                this.nickText = (TextView)this.rootView.findViewById(R.id.infoNick);
                this.idText = (TextView)this.rootView.findViewById(R.id.infoId);
                this.ageText = (TextView)this.rootView.findViewById(R.id.infoAge);
                this.marriageText = (TextView)this.rootView.findViewById(R.id.infoMarry);
                this.timeText = (TextView)this.rootView.findViewById(R.id.infoTime);
                this.signText = (TextView)this.rootView.findViewById(R.id.infoSign);
                this.infoLayout = (ScrollView)this.rootView.findViewById(R.id.infoLay);
                break;
            }
            case 2: {
                this.emptyLayout = (ScrollView)this.rootView.findViewById(R.id.emptyLay);
                (this.photoRecycler = (RecyclerView)this.rootView.findViewById(R.id.recyclerViewImages)).setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
                this.photoRecycler.addItemDecoration(new GridSpacingDecoration(2));
                this.photoAdapter = new PhotoAdapter();
                this.photoRecycler.setAdapter(this.photoAdapter);
                // Taps open the image preview, or the login screen for a guest.
                this.photoAdapter.setOnItemClickListener(new PersonHomeImageClickListener(this));
                break;
            }
        }
        // prepared is set only after the views and presenter exist, because lazyLoad and the reply
        // handlers use them.
        this.prepared = true;
        this.lazyLoad();
    }
}
