/*
 * Routes taps on a live-room grid cell. A tap on the forbid icon opens a confirmation dialog, and
 * its confirm button sends the admin request. Any other tap branches on the room's list type and
 * its live-or-record tag. It opens the in-app room viewer, a host home page, the login screen, an
 * in-app web page or a system viewer for the link. The fragment reference is shared with the
 * dialog listeners and read for its adapter items and current page.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.WebViewActivity;
import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.adapter.recycler.QavListAdapter.OnRecyclerViewItemClickListener;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.dialog.NotifyDialog;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.QavAvItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import com.lordenia.eshop.util.CryptoUtil;

final class QavListItemClickListener implements OnRecyclerViewItemClickListener {
    /**
     * Package-private so the dialog listeners can reach the fragment's presenter and resources.
     */
    final QavListFragment2 fragment;

    QavListItemClickListener(QavListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int pos, ChatListItem item) {
        // The forbid icon's own view is handed to the confirm listener, because that view's tag
        // carries the user id it sends.
        if (v.getId() == R.id.iv_forbid) {
            NotifyDialog dialog = new NotifyDialog();
            dialog.showWithButtons(fragment.getString(R.string.tips), fragment.getString(R.string.forbid_img), fragment.getString(R.string.cancel),
                    fragment.getString(R.string.ok), fragment.getFragmentManager(), new QavListDialogCancelListener(this), new QavListForbidConfirmListener(this, v));
        } else {

            // List type 1 rooms open inside the app; every other type is handled as a link from
            // getVedioUrl.
            if (item.getLvb_list_type() == 1) {
                if (item.getLive_or_record_tag() == 1) {

                    // Live status 1 opens the swipeable viewer; other statuses open the host's
                    // home page, which requires a signed-in user.
                    if (item.getLive_statu() == 1) {
                        ArrayList<QavAvItem> qavAvs = new ArrayList<QavAvItem>();
                        int currentpos = 0;
                        // The viewer's list is built from each type 1 room in display order, and
                        // the tapped room's index is located within that filtered list. Example:
                        // rooms [type 1 id 5, type 2 id 9, type 1 id 7] with id 7 tapped give two
                        // entries and position 1.
                        for (int i = 0; i < fragment.adapter.getItems().size(); i++)
                            if (fragment.adapter.getItems().get(i).getLvb_list_type() == 1) {
                                QavAvItem qavAv = new QavAvItem();
                                qavAv.setQavid(fragment.adapter.getItems().get(i).getChat_id());
                                qavAv.setUserIcon(fragment.adapter.getItems().get(i).getUser_icon());
                                qavAvs.add(qavAv);

                                if (fragment.adapter.getItems().get(i).getChat_id() == item.getChat_id()) {
                                    currentpos = qavAvs.size() - 1;
                                }
                            }

                        // Started for result with code 1 so onActivityResult can remove a room the
                        // viewer reports back. The list goes through the Serializable overload of
                        // putExtra, so QavAvItem must be serializable.
                        fragment.startActivityForResult(new Intent(fragment.getActivity(), QavAvActivity.class)
                                .putExtra("position", currentpos).putExtra("data", qavAvs).putExtra("pageindex", fragment.page), 1);

                    } else {
                        // Guests are sent to login instead of the home page.
                        if (AppStatus.user == null) {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        } else
                            fragment.startActivity(new Intent(fragment.getActivity(), PersonHomePageActivityNew.class)
                                    .putExtra("hostid", item.getAccount_id()).putExtra("qavid", item.getChat_id()));
                    }

                } else
                    fragment.startActivity(new Intent(fragment.getActivity(), PersonHomePageActivityNew.class)
                            .putExtra("hostid", item.getAccount_id()).putExtra("qavid", item.getChat_id()));
            } else {
                // Tag 1 opens the link in WebViewActivity with the user's certificate appended.
                // Guests go to login with request code 5, which QavListFragment2.onActivityResult
                // does not handle.
                if (item.getLive_or_record_tag() == 1) {
                    if (AppStatus.user == null) {
                        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 5);

                    } else {
                        String url = item.getVedioUrl();
                        // Picks ? or & depending on whether the link already has a query. A link
                        // without a query gets ?user_cert=…, and one already carrying ?a=1 gets
                        // &user_cert=….
                        if (url.indexOf("?") == -1) {
                            // The app channel value is read through CryptoUtil.getMetaData under
                            // the key UMENG_CHANNEL.
                            url += "?user_cert=" + AppStatus.user.getUser_cert() + "&app_channel=" + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL")
                                    + "&app_version=" + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=2";
                        } else {
                            url += "&user_cert=" + AppStatus.user.getUser_cert() + "&app_channel=" + CryptoUtil.getMetaData(fragment.getActivity(), "UMENG_CHANNEL")
                                    + "&app_version=" + CommonUtils.getVersionName((Context) fragment.getActivity()) + "&platform_tag=0&source=2";
                        }

                        fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class)
                                .putExtra("surl", url).putExtra("stitle", fragment.getString(R.string.webtitle_activity)));
                    }
                } else if (item.getLive_or_record_tag() == 2) {
                    // Tag 2 hands the link to any app that handles ACTION_VIEW, and other tags do
                    // nothing. startActivity throws ActivityNotFoundException if no app can open
                    // the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(item.getVedioUrl());
                    intent.setData(content_url);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
