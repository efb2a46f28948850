/*
 * Receives every reply to the list fragment's presenter and branches on the request id. Admin
 * replies show a success toast and reload page 1, and user-cert replies store the new cert and
 * session time on the signed-in user. List replies stop the refresh or load-more indicator, parse
 * the rooms and sliders, and drop rooms already shown. They then either replace or extend the
 * adapter's data. On an empty or failed later page it rolls page back, so the next load-more asks
 * for the same page again.
 */
package com.lordenia.eshop.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.entity.ChatListItem;
import com.lordenia.eshop.entity.SlideAdItem;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class QavListCallback implements OKhttpView {

    private QavListFragment fragment;

    QavListCallback(QavListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void okGoSuccess(JSONObject jObj, Call call, Response response, int what, Object jsonArray) {
        // Sent after a ban from ForbidConfirmListener; onRefresh refetches page 1 so the list
        // reflects the change.
        if (ConstantHttp.ID_ADMIN_MANAGER == what) {
            QavListFragment.showToast(fragment.getString(R.string.operate_success));
            fragment.onRefresh();
        } else if (ConstantHttp.ID_LVB_RECOMMED == what) {
            // page tells which gesture started the request: page 1 comes from the first load or a
            // refresh, and later pages come from load-more.
            if (fragment.page == 1) {
                fragment.swipeLayout.setRefreshing(false);
            } else {
                fragment.swipeLayout.setLoadingMore(false);
            }
            try {
                //房间列表
                boolean isEmpty = false;
                ArrayList<ChatListItem> tempList = new ArrayList<>();
                // getJSONArray throws when lvbroom_list is missing, which jumps to the catch
                // before any clearing, so the rows already shown stay.
                JSONArray array = jObj.getJSONArray("lvbroom_list");
                // A first page replaces everything, so sliders and rooms are cleared before the
                // new ones are merged.
                if (fragment.page == 1) {
                    fragment.slideAds.clear();
                    fragment.adapter.clearChatItems();
                }
                // Only group 0 shows sliders, so its first page counts as empty only when both the
                // room list and slider_list are empty or absent; in every other case a reply is
                // empty exactly when lvbroom_list has no entries.
                if (fragment.groupId == 0) {
                    JSONArray array2 = jObj.optJSONArray("slider_list");
                    if (fragment.page == 1 && array.length() == 0 && (array2 == null || array2.length() == 0)) {
                        isEmpty = true;
                    } else {
                        if (fragment.page > 1 && array.length() == 0) {
                            isEmpty = true;
                        }
                    }
                } else {
                    if (fragment.page == 1 && array.length() == 0) {
                        isEmpty = true;
                    } else {
                        if (fragment.page > 1 && array.length() == 0) {
                            isEmpty = true;
                        }
                    }
                }
                if (isEmpty) {
                    if (fragment.page == 1) {
                        // An empty first page still passes the cleared lists, so the adapter drops
                        // its old rows.
                        fragment.adapter.setData(fragment.slideAds, tempList);
                    }
                    // With nothing shown at all, the empty-state layout appears with the retry
                    // label; otherwise a toast says there is no more data.
                    if (fragment.adapter.getItemCount() == 0) {
                        fragment.contentText.setText(fragment.getString(R.string.nodata_tip));
                        fragment.retryButton.setText(fragment.getString(R.string.net_error_toretry));
                        fragment.tipImage.setImageResource(R.drawable.icon_data_empty);
                        fragment.netErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        CommonUtils.showToast(fragment.getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
                    }
                    // Undoes the increment from onLoadMore: if page 3 comes back empty, page
                    // returns to 2 and the next load-more requests 3 again.
                    if (fragment.page > 1) {
                        fragment.page--;
                    }
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    ChatListItem chatListItem = new ChatListItem(array.getJSONObject(i), "");
                    boolean contain = false;
                    // A room is skipped when the adapter already holds a row with the same list
                    // type (1 or 2) and the same chat id; rows of any other list type never match.
                    // Duplicates within this one reply are not checked.
                    for (int j = 0; j < fragment.adapter.getChatItems().size(); j++) {
                        if (((fragment.adapter.getChatItems().get(j).getLvb_list_type() == 1 && chatListItem.getLvb_list_type() == 1)
                                || (fragment.adapter.getChatItems().get(j).getLvb_list_type() == 2 && chatListItem.getLvb_list_type() == 2))
                                && (fragment.adapter.getChatItems().get(j).getChat_id() == chatListItem.getChat_id())) {
                            contain = true;
                            break;
                        }

                    }
                    if (!contain) {
                        tempList.add(chatListItem);
                    }
                }
                // Sliders from any page are appended to slideAds, but only the page-1 branch below
                // passes that list to the adapter through setData.
                JSONArray slider_list = jObj.optJSONArray("slider_list");
                if (slider_list != null) {
                    for (int i = 0; i < slider_list.length(); i++) {
                        JSONObject obj = slider_list.optJSONObject(i);
                        SlideAdItem item = new SlideAdItem(obj);
                        // Sliders whose ad_flag is above 18 are left out.
                        if (item.getAd_flag() <= 18) {
                            fragment.slideAds.add(item);
                        }
                    }
                }
                // Page 1 replaces the adapter's rows and sliders; later pages only append the new,
                // deduplicated rooms.
                if (fragment.page == 1) {
                    fragment.adapter.setData(fragment.slideAds, tempList);
                } else {
                    fragment.adapter.addChatItems(tempList);
                }
            } catch (Exception e) {
                // Any parse error is handled like a network failure: the error layout if nothing
                // is shown, a toast otherwise, and the same page rollback.
                e.printStackTrace();
                if (fragment.adapter.getItemCount() == 0) {
                    fragment.contentText.setText(fragment.getString(R.string.net_error_tip));
                    fragment.retryButton.setText(fragment.getString(R.string.net_error_toretry));
                    fragment.tipImage.setImageResource(R.drawable.icon_net_error);
                    fragment.netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(fragment.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
                }
                if (fragment.page > 1) {
                    fragment.page--;
                }
            }
        } else if (ConstantHttp.ID_USERCERT == what) {
            // 保存返回的cert和sessiontime
            AppStatus.user.setSession_time(jObj.optInt("session_time"));
            // optInt and optString give 0 and an empty string for missing keys; AppStatus.user
            // must be non-null when this reply arrives.
            AppStatus.user.setUser_cert(jObj.optString("user_cert"));
            CommonUtils.showToast(fragment.getString(R.string.authentication_done), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void okGoError(int ret_code, String ret_message, int what) {
        // A failed list request gets the same indicator reset, the error layout or a toast, and
        // the page rollback as a parse failure. Any other request only shows the server's message,
        // or a generic service error when that message is empty.
        if (ConstantHttp.ID_LVB_RECOMMED == what) {
            if (fragment.page == 1) {
                fragment.swipeLayout.setRefreshing(false);
            } else {
                fragment.swipeLayout.setLoadingMore(false);
            }
            if (fragment.adapter.getItemCount() == 0) {
                fragment.contentText.setText(fragment.getString(R.string.net_error_tip));
                fragment.retryButton.setText(fragment.getString(R.string.net_error_toretry));
                fragment.tipImage.setImageResource(R.drawable.icon_net_error);
                fragment.netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(fragment.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
            if (fragment.page > 1) {
                fragment.page--;
            }
        } else {
            if (!TextUtils.isEmpty(ret_message)) {
                QavListFragment.showToast(ret_message);
            } else {
                QavListFragment.showToast(fragment.getResources().getString(R.string.service_error_tip));
            }
        }
    }
}
