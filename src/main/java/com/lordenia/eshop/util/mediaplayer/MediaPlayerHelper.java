/*
 * Plays one bundled raw audio resource through a single MediaPlayer held in a field. play builds
 * the player with createPlayer when none exists, rebuilds it when it is already playing, and then
 * starts it. release stops and frees the player and clears the field, so the next play builds a
 * fresh one. getInstance hands out one shared helper, bound to the context of its first call.
 */
package com.lordenia.eshop.util.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.lordenia.liveabroad.R;

/**
 * MediaPlayerHelper
 * 
 * MediaPlayer帮助类
 */
public final class MediaPlayerHelper {
	private static MediaPlayerHelper instance;

	MediaPlayer player;
	private Context context;

	/**
	 * ｛构造函数｝
	 * 
	 * @param context
	 */
	public MediaPlayerHelper(Context context) {
		this.context = context;
	}

	/**
	 * ｛释放MediaPlayer｝
	 */
	public final void release() {
		// 释放MediaPlayer
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			// Freeing and then nulling the field makes later calls build a new player instead of
			// touching a released one.
			player.release();
			player = null;
		}
	}

	/**
	 * ｛开始音乐播放｝
	 * 
	 * @param id
	 *            ：未使用，始终播放R.raw.wx_vedio
	 * @param loop
	 *            ：未使用，始终循环
	 */
	public final void play(int id, final boolean loop) {
		try {
			if (player == null) {
				player = createPlayer(context, R.raw.wx_vedio, true);
			}
			// 正在播放，停止
			if (player.isPlaying()) {
				// A playing player is torn down and replaced, so each call restarts the sound from
				// the beginning.
				player.stop();
				player.release();
				player = null;
				player = createPlayer(context, R.raw.wx_vedio, true);
			}
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the player is freed and the field cleared, which is the same
					// state release leaves.
					player.release();
					player = null;
				}
			});
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获得对象
	public static synchronized MediaPlayerHelper getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (instance == null)
			instance = new MediaPlayerHelper(context);
		return instance;
	}

	/**
	 * ｛声音播放｝
	 * 
	 * @param context
	 *            ：context上下文对象
	 * @param id
	 *            ：音乐ID
	 * @param loop
	 *            ：是否循环
	 * @return : MediaPlayer对象
	 */
	private static MediaPlayer createPlayer(Context context, int id, boolean loop) {
		MediaPlayer mediaPlayer = null;
		try {
			// 打开raw资源文件
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(id);
			if (afd != null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				if (loop) {
					mediaPlayer.setLooping(true);
				}
				// prepare is synchronous, so the returned player can be started at once.
				mediaPlayer.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller receives null instead of a player.
			return null;
		}
		return mediaPlayer;
	}

	public interface OnEndListener {

		public abstract void end();

	}
}
