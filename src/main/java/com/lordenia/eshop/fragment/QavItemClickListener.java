/*
 * Routes taps on the room list to the right screen. A tap on the forbid icon opens a confirm
 * dialog whose confirm listener posts the ban. Other taps branch on the item's list type and its
 * live/record tag. A list-type-1 room that is on air opens the swipeable player with every
 * list-type-1 item, and other list-type-1 rooms open the host's home page. Other list types open a
 * web page with the user's credentials appended, or hand a raw URL to the system.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.adapter.recycler.RecyclerQavAdapter;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

final class QavItemClickListener implements RecyclerQavAdapter.OnRecyclerViewItemClickListener {

    /**
     * Shared with the dialog listeners, which reach the fragment's presenter, adapter and
     * resources through it.
     */
    final QavListFragment fragment;

    QavItemClickListener(QavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int viewtype, ChatListItem data) {
        // Checked before any data field because the forbid icon sits inside a row; the user id
        // travels to ForbidConfirmListener in the view's tag.
        if (view.getId() == R.id.iv_forbid) {
            NotifyDialog dialog = new NotifyDialog();
            dialog.showWithButtons(fragment.getString(R.string.tips), fragment.getString(R.string.forbid_img), fragment.getString(R.string.cancel),
                    fragment.getString(R.string.ok), fragment.getFragmentManager(), new ForbidCancelListener(this), new ForbidConfirmListener(this, view));
            return;
        }
        if (data.getLvb_list_type() == 1) {
            if (data.getLive_or_record_tag() == 1) {
                // Only rooms with status 1 go to the player; a live room with any other status
                // falls through to the host page, like a recording.
                if (data.getLive_statu() == 1) {
                    // The player receives only list-type-1 items, so p is the tapped item's index
                    // among those, not its adapter position: for rows [type 1 id 7, type 2 id 9,
                    // type 1 id 12], tapping id 12 gives aList [7, 12] and p = 1.
                    int p = 0;
                    ArrayList<QavAvItem> aList = new ArrayList<>();
                    for (int i = 0; i < fragment.adapter.getChatItems().size(); i++) {
                        if (fragment.adapter.getChatItems().get(i).getLvb_list_type() == 1) {
                            QavAvItem item = new QavAvItem();
                            item.setQavid(fragment.adapter.getChatItems().get(i).getChat_id());
                            item.setUserIcon(fragment.adapter.getChatItems().get(i).getUser_icon());
                            aList.add(item);
                            if (fragment.adapter.getChatItems().get(i).getChat_id() == data.getChat_id()) {
                                p = aList.size() - 1;
                            }
                        }
                    }
                    // Request code 1 is what the fragment's onActivityResult checks to remove a
                    // room that the player reports back by chatId; the current page goes along as
                    // pageindex.
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), QavAvActivity.class)
                            .putExtra("position", p)
                            .putExtra("data", aList)
                            .putExtra("pageindex", fragment.page), 1);
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), PersonHomePageActivityNew.class)
                            .putExtra("hostid", data.getAccount_id())
                            .putExtra("qavid", data.getChat_id()));
                }
            } else {
                fragment.startActivity(new Intent(fragment.getActivity(), PersonHomePageActivityNew.class)
                        .putExtra("hostid", data.getAccount_id())
                        .putExtra("qavid", data.getChat_id()));
            }

        } else {
            if (data.getLive_or_record_tag() == 1) {
                // A signed-out user is sent to login with request code 5 instead of to the page.
                if (AppStatus.user == null) {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 5);
                } else {
                    String vedioUrl = data.getVedioUrl();
                    // The parameters join with a question mark when the URL has no query yet and
                    // with an ampersand otherwise, so /p becomes /p?user_cert=… while /p?a=1
                    // becomes /p?a=1&user_cert=….
                    if (vedioUrl.indexOf("?") == -1) {
                        vedioUrl += "?user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
                                + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL")
                                + "&app_version=" + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=2";
                    } else {
                        vedioUrl += "&user_cert=" + AppStatus.user.getUser_cert() + "&app_channel="
                                + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL")
                                + "&app_version=" + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=2";
                    }
                    fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class)
                            .putExtra("surl", vedioUrl).putExtra("stitle", fragment.getString(R.string.webtitle_activity)));
                }
            } else if (data.getLive_or_record_tag() == 2) {
                // Tag 2 hands the raw video URL to whatever app handles ACTION_VIEW; any tag other
                // than 1 or 2 does nothing.
                Intent it = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(data.getVedioUrl());
                it.setData(uri);
                fragment.startActivity(it);
            }
        }
    }
}
