/*
 * Lists PersonAttrItem entries in a RecyclerView and drops an entry once the server accepts a
 * request about it. showDialog stores the list, mode, room and chat room ids before showing, and
 * onCreateView then builds the adapter and presenter from them. ManagerItemClickListener and
 * ConfirmKickListener read and write the package-private fields directly. Presenter replies come
 * back through okGoError and okGoSuccess.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lordenia.eshop.adapter.recycler.RecyclerQavManagerAdapter;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class QavManagerDialog extends DialogFragment implements OKhttpView {

	private View contentView;
	private RecyclerView recyclerView;
	/**
	 * Passed unchanged to the adapter; this class does not interpret it.
	 */
	private int listMode;
	private RecyclerQavManagerAdapter adapter;
	ArrayList<PersonAttrItem> persons;
	String chatroomId;
	int lvbRoomId;
	OkHttpPresenter httpPresenter;

	private String dialogTag = "FragmentDialogManager";
	/**
	 * Position chosen by the last button tap; okGoSuccess removes this index, so it must still
	 * match the list when the reply arrives.
	 */
	int selectedIndex;

	public QavManagerDialog() {

	}

	public final void showDialog(FragmentManager fragmentManager, ArrayList<PersonAttrItem> persons, int listMode, int hostId, String chatroomId) {
		try {
			this.persons = persons;
			this.listMode = listMode;
			// The hostId argument is stored as lvbRoomId and later sent as lvbroom_id.
			lvbRoomId = hostId;
			this.chatroomId = chatroomId;
			show(fragmentManager, dialogTag);
		} catch (Exception e) {
			Log.e(dialogTag, "show notify dialog error, activity has been destroyed");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		contentView = inflater.inflate(R.layout.fragment_qav_manager, container);
		// The presenter exists only after the view is built, so requests are possible only from
		// then; onDestroy detaches it.
		httpPresenter = new OkHttpPresenter(getActivity(), this);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);
		adapter = new RecyclerQavManagerAdapter(getActivity(), persons, listMode);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		adapter.setItemClickListener(new ManagerItemClickListener(this));
		return contentView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null check covers a dialog destroyed before onCreateView ran.
		if (httpPresenter != null) {
			httpPresenter.detachView();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 78% of screen width, e.g. 1080 px gives 842 px after truncation.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.78), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}


	@Override
	public final void okGoError(int myStatus, String errString, int
			flag) {
		// A null or empty message falls back to service_error_tip.
		if (!TextUtils.isEmpty(errString)) {
			CommonUtils.showToast(errString, Toast.LENGTH_SHORT);
		} else {
			CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void okGoSuccess(JSONObject jsonObject, Call call, Response
			response, int
										  flag, Object animObj) {
		switch (flag) {
			case ConstantHttp.ID_ADMIN_MANAGER://取消的是管理
				// The whole list is refreshed, and the dialog closes itself once the last entry is
				// gone.
				persons.remove(selectedIndex);
				adapter.notifyDataSetChanged();
				if (persons.size() == 0) {
					dismiss();
				}
				break;
		}
	}

}
