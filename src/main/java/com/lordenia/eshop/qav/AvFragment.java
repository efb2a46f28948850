/*
 * Builds a black frame with a TXCloudVideoView under a full-size cover ImageView. The TXLivePlayer
 * is created in onActivityCreated, after the views exist, and renders into that view.
 * receiveAvItem and receiveChatItem both stop the current play and show a host picture as cover,
 * and receiveChatItem then starts the new URL. The player's own events hide the cover when frames
 * begin and show it again on end or disconnect. Pause, resume and destroy are passed on to both
 * the view and the player.
 */
package com.lordenia.eshop.qav;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Video layer of the live room (under ContainFragment): plays the room's stream once the room
 * info arrives (receiveChatItem), and shows the host's picture while loading or when the live has
 * ended (message 1 of getHandler()). It stays hidden until the activity shows it.
 */
public final class AvFragment extends Fragment implements Handler.Callback, ITXLivePlayListener {

  /**
   * Bound to the looper of the thread that creates the fragment, with this fragment as callback,
   * so messages sent through getHandler arrive in handleMessage.
   */
  private Handler handler = new Handler(this);
  private TXCloudVideoView videoView;
  private ImageView coverImage;
  private TXLivePlayer livePlayer;

  public final Handler getHandler() {
    return handler;
  }

  /** Room info of the room entered: starts its stream. */
  public final void receiveChatItem(ChatListItem item) {
    showCover(item.getUser_icon());
    // The previous stream is stopped before the new URL starts; true also clears its last frame
    // from the view.
    livePlayer.stopPlay(true);
    // 0: PLAY_TYPE_LIVE_RTMP
    livePlayer.startPlay(item.getVedioUrl(), 0);
  }

  /** Another room is chosen: stops the stream and shows its host until the room info comes. */
  public final void receiveAvItem(QavAvItem item) {
    livePlayer.stopPlay(true);
    showCover(item.getUserIcon());
  }

  private void showCover(String icon) {
    coverImage.setVisibility(View.VISIBLE);
    // A null or empty icon sets the default background instead of loading an image.
    if (TextUtils.isEmpty(icon)) {
      coverImage.setImageResource(R.drawable.icon_default_bg);
    } else {
      ImageLoader2.display(getActivity(), coverImage, icon, R.drawable.icon_default_bg);
    }
  }

  @Override
  public final boolean handleMessage(Message msg) {
    if (msg.what == 1) {
      // the live has ended
      livePlayer.stopPlay(true);
      coverImage.setVisibility(View.VISIBLE);
    }
    // Every message is reported as handled, including what values other than 1, which do nothing.
    return true;
  }

  @Override
  public final void onPlayEvent(int event, Bundle param) {
    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
      // Frames have begun, so the cover is hidden.
      coverImage.setVisibility(View.GONE);
    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
      // The stream ended or the network dropped, so the cover returns.
      coverImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onNetStatus(Bundle status) {}

  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
    FrameLayout root = new FrameLayout(getActivity());
    root.setBackgroundColor(0xFF000000);
    videoView = new TXCloudVideoView(getActivity());
    root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
    coverImage = new ImageView(getActivity());
    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    root.addView(coverImage, new FrameLayout.LayoutParams(-1, -1));
    // The whole layer starts invisible but keeps its layout, so the player can attach to the view
    // meanwhile.
    root.setVisibility(View.INVISIBLE);
    return root;
  }

  @Override
  public final void onActivityCreated(@Nullable Bundle bundle) {
    super.onActivityCreated(bundle);
    // Must run before receiveChatItem, receiveAvItem, onResume or a handler message, since they
    // all use livePlayer without a null check.
    livePlayer = new TXLivePlayer(getActivity());
    livePlayer.setPlayerView(videoView);
    livePlayer.setPlayListener(this);
    livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
    ArrayList<QavAvItem> list = (ArrayList<QavAvItem>) getArguments().getSerializable("data");
    int position = getArguments().getInt("position", 0);
    // A missing list or an out-of-range position leaves the cover unset.
    if (list != null && position < list.size()) {
      showCover(list.get(position).getUserIcon());
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    videoView.onResume();
    livePlayer.resume();
  }

  @Override
  public final void onPause() {
    super.onPause();
    videoView.onPause();
    livePlayer.pause();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Drops pending messages so none runs after the fragment is destroyed.
    handler.removeCallbacksAndMessages(null);
    if (livePlayer != null) {
      // The listener is cleared before stopping, so no late play event reaches the cover.
      livePlayer.setPlayListener(null);
      livePlayer.stopPlay(true);
    }
    if (videoView != null) {
      videoView.onDestroy();
    }
  }
}
