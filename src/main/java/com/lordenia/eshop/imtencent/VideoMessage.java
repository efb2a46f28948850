/*
 * Chat message for a video. One constructor wraps a received SDK message; the other builds an
 * outgoing one from a cached file, with a snapshot and a JSON custom element. fillContent draws
 * according to send status: the local snapshot while sending. After success it shows the cached or
 * downloaded snapshot and sets a click handler that plays the cached video, fetching the video
 * first if it is not cached. VideoSnapshotCallback and VideoDownloadCallback complete those
 * fetches later in the same view holder.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lordenia.eshop.adapter.MessageViewHolder;
import com.lordenia.eshop.application.AppStatus;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSnapshot;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoMessage extends Message {
	/**
	 * A null bitmap, from a missing or undecodable file, adds nothing.
	 */
	private void addSnapshotView(MessageViewHolder viewHolder, Bitmap snapshot) {
		if (snapshot != null) {
			ImageView imageView = new ImageView(AppStatus.getInstance());
			imageView.setImageBitmap(snapshot);
			buildView(viewHolder).addView(imageView);
		}
	}

	final void setClickListener(MessageViewHolder viewHolder, String uuid, Context context) {
		buildView(viewHolder).setOnClickListener(new VideoClickListener(this, uuid, context));
	}

	@Override
	public final void createContent(Context context) {
	}

	@Override
	public final void fillContent(MessageViewHolder viewHolder, Context context) {
		// Content is cleared before anything is added, since every branch below only adds views.
		// Element 0 must be a video element, or the cast fails.
		clearView(viewHolder);
		TIMVideoElem video = (TIMVideoElem) timMessage.getElement(0);

		switch (timMessage.status()) {
		// A failed send shows no snapshot, only the status set by updateStatus.
		case SendFail:
			break;
		case Sending:
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap snapshot = BitmapFactory.decodeFile(video.getSnapshotPath(), options);
			addSnapshotView(viewHolder, snapshot);
			break;
		case SendSucc:
			TIMSnapshot snapshotInfo = video.getSnapshotInfo();
			// Snapshot and video are cached under their UUIDs. A cache hit decodes the file now; a
			// miss starts a download whose callback adds the image later.
			if (FileUtil.isCacheFileExist(snapshotInfo.getUuid())) {
				options = new BitmapFactory.Options();
				Bitmap snap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(snapshotInfo.getUuid()), options);
				addSnapshotView(viewHolder, snap);
			} else {
				snapshotInfo.getImage(FileUtil.getCacheFilePath(snapshotInfo.getUuid()), new VideoSnapshotCallback(this,
						viewHolder, snapshotInfo));
			}
			String uuid = video.getVideoInfo().getUuid();
			// Until the video is cached the bubble has no click listener; the download callback
			// sets it.
			if (!FileUtil.isCacheFileExist(uuid)) {
				video.getVideoInfo().getVideo(FileUtil.getCacheFilePath(uuid),
						new VideoDownloadCallback(this, viewHolder, uuid, context));
			} else {
				setClickListener(viewHolder, uuid, context);
			}
			break;
		}
		// Runs for every status, including SendFail.
		updateStatus(viewHolder);
	}

	public VideoMessage(TIMMessage message) {
		this.timMessage = message;
	}

	/**
	 * Builds an outgoing message: element 0 is the video with its snapshot and type tags, and
	 * element 1 is a custom element with nicknames and avatars.
	 */
	public VideoMessage(String path, String nickFrom, String nickTo, String avatarTo, int roomId, int hostId) {
		timMessage = new TIMMessage();
		TIMVideoElem tempVideo = new TIMVideoElem();
		String fullName = FileUtil.getCacheFilePath(path);
		tempVideo.setVideoPath(fullName);

		// The thumbnail can be null. In that case no snapshot path or size is set, only the PNG
		// type.
		Bitmap snapshot = ThumbnailUtils.createVideoThumbnail(FileUtil.getCacheFilePath(path), MediaStore.Images.Thumbnails.MINI_KIND);

		// Names the snapshot file after the current time, to the second.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		if (snapshot != null) {
			tempVideo.setSnapshotPath(FileUtil.createFile(snapshot, name));
		}

		TIMSnapshot snapshotTags = new TIMSnapshot();
		snapshotTags.setType("PNG");
		if (snapshot != null) {
			snapshotTags.setHeight(snapshot.getHeight());
			snapshotTags.setWidth(snapshot.getWidth());
		}

		TIMVideo updateVideoTags = new TIMVideo();
		updateVideoTags.setType("MP4");
		long duration = MediaUtil.getInstance().loadDuration(fullName);
		updateVideoTags.setDuaration(duration);

		tempVideo.setSnapshot(snapshotTags);
		tempVideo.setVideo(updateVideoTags);

		// A nonzero result from addElement ends construction, so the message then lacks the custom
		// element.
		if (timMessage.addElement(tempVideo) != 0) {
			return;
		}

		JSONObject object = new JSONObject();
		try {
			object.put("nick_from", nickFrom);
			object.put("nick_to", nickTo);
			String fromAvatar = AppStatus.user.getUser_icon();
			object.put("headurl_from", fromAvatar);
			object.put("headurl_to", avatarTo);
			// host_id is written only for positive ids; 0 or a negative id leaves the key out.
			if (hostId > 0) {
				object.put("host_id", hostId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TIMCustomElem custom = new TIMCustomElem();

		// getBytes uses the default charset, which is UTF-8 on Android.
		custom.setData(object.toString().getBytes());
		if (timMessage.addElement(custom) != 0) {
			return;
		}
	}
}
