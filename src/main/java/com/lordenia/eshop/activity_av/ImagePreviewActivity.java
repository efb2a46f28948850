/*
 * A full-screen pager of photos whose paths come from the "photo_paths" Intent extra, opening at
 * the "imagePos" index. Each path becomes a black-backed PhotoView loaded through ImageLoader2
 * with a CloseClickListener attached. The views go into photoViews, which feeds ImagePagerAdapter
 * and PreviewPageChangeListener, both built from this activity. When the viewer is not the owner,
 * onCreate also posts an encrypted request with the viewer and owner ids to "service/person.do",
 * and its replies come back through the OKhttpView methods.
 */
package com.lordenia.eshop.activity_av;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.photo.view.PhotoView;
import com.lordenia.eshop.util.CryptoUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ImagePreviewActivity extends Activity implements OKhttpView {
	private ViewPager viewPager;
	/**
	 * Filled in onCreate with one view per path, in path order, before the adapter is set.
	 */
	ArrayList<View> photoViews;
	/**
	 * Shows the position as index plus one over the photo count.
	 */
	TextView pageText;
	int photoCount = 0;



	/**
	 * A successful reply leaves the screen unchanged.
	 */
	@Override
	public void okGoSuccess(JSONObject jsonObjec, Call call, Response response, int okGoResult,
			Object listener) {
	}

	@Override
	public void okGoError(int error, String e, int okGoResult) {
		// Only errors for the ID_PHOTOVIEW request are considered here.
		if (okGoResult == ConstantHttp.ID_PHOTOVIEW) {
			new StringBuilder("view photo error: ").append(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		viewPager = (ViewPager) findViewById(R.id.imagePagers);
		pageText = (TextView) findViewById(R.id.pageText);
		photoViews = new ArrayList<View>();
		ArrayList<String> photoPaths = getIntent().getStringArrayListExtra("photo_paths");
		// imagePos is a zero-based index, shown plus one. With three photos and imagePos 1, the
		// label reads 2/3 and the pager opens on the second photo.
		int imagePos = getIntent().getIntExtra("imagePos", 1);
		final int hostid = getIntent().getIntExtra("hostid", 0);
		// photo_paths must be present, because getStringArrayListExtra returns null when the extra
		// is missing.
		photoCount = photoPaths.size();
		pageText.setText((imagePos + 1) + "/" + photoCount);
		// AppStatus.user must already be set. The request runs only when the owner id differs from
		// the current user's id.
		if (hostid != AppStatus.user.getUser_id()) {
			OkHttpPresenter okHttpPresenter = new OkHttpPresenter(this, this);
			try {
				JSONObject param = new JSONObject();
				param.put("account_id_from", AppStatus.user.getUser_id());
				param.put("account_id_to", hostid);
				// Both ids are encrypted with CryptoUtil's DES3 routine and become the POST body,
				// and ID_PHOTOVIEW tags the request so that okGoError can recognise it.
				byte[] body = CryptoUtil
						.getDES3Encrypt((byte) 3, param);
				okHttpPresenter.postRequest("service/person.do", body, true, this, ConstantHttp.ID_PHOTOVIEW,
						"");
			} catch (Exception e2) {
				// A failure while building the body only shows the data error tip; the photos are
				// still displayed.
				CommonUtils.showToast(getString(R.string.data_error_tip), Toast.LENGTH_SHORT);
			}
		}

		for (String path : photoPaths) {
			PhotoView photoView = new PhotoView(this);
			photoView.setBackgroundColor(Color.BLACK);
			ImageLoader2.loadImage(this, photoView, path, R.drawable.default_no_photo);
			photoView.setOnClickListener(new CloseClickListener(this));
			photoViews.add(photoView);
		}
		// The adapter and page listener are attached only once photoViews is complete, and then
		// the pager moves to imagePos.
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
		viewPager.setCurrentItem(imagePos);
	}

}
