/*
 * Shows one page of a shared user list, where pageIndex picks the slice and pageSize fixes its
 * length at 4; a local position maps to a list index as pageIndex * pageSize + position. Each cell
 * gets a shortened nickname, an avatar, a distance or area label from AppStatus coordinates, and
 * an animated badge chosen by author_status.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.SqualRoundImageView;
import com.lordenia.eshop.entity.PrivateLiveUser.PrivateLiveUserInfo;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 主播列表适配器，按页显示，每页 pageSize 个
 */
public final class NearbyUserAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<PrivateLiveUserInfo> users;
    private int pageIndex;
    private int pageSize = 4;

    public NearbyUserAdapter(final Context context, final List<PrivateLiveUserInfo> users, final int pageIndex) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.users = users;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        // With 10 users, page 0 gives 4, page 1 gives 4 because 10 > 8, and page 2 gives 10 - 8 =
        // 2 for the partial last page.
        return users.size() > (pageIndex + 1) * pageSize ? pageSize : users.size() - pageIndex * pageSize;
    }

    @Override
    public Object getItem(final int position) {
        // Returns an empty string instead of throwing when the computed index is past the end of
        // users.
        return pageIndex * pageSize + position < users.size() ? users.get(pageIndex * pageSize + position) : "";
    }

    @Override
    public long getItemId(final int position) {
        // Ids are indexes into the whole user list, so they stay unique across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        NearbyUserHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_frgment_chat, null, false);
            vh = new NearbyUserHolder();
            vh.iconView = (SqualRoundImageView) convertView.findViewById(R.id.icon);
            vh.forbidView = (ImageView) convertView.findViewById(R.id.iv_forbid);
            vh.nickView = (TextView) convertView.findViewById(R.id.user_nick);
            vh.liveInView = (ImageView) convertView.findViewById(R.id.livein);
            vh.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(vh);
        } else vh = (NearbyUserHolder) convertView.getTag();
        int offset = pageIndex * pageSize + position;
        // When this check fails the view is returned without being rebound.
        if (offset <= (users.size() - 1)) { // 避免最后一页只显示部分item时越界
            PrivateLiveUserInfo info = users.get(pageIndex * pageSize + position);
            vh.iconView.setTag(position);
            vh.forbidView.setTag(info.lvb_author_id);
            vh.forbidView.setVisibility(AppStatus.user != null && AppStatus.user.getAccount_user_type() != 0 ? View.VISIBLE :
                View.GONE);
            // Names longer than five characters keep their first five and get two dots, so
            // "abcdefg" becomes "abcde..".
            vh.nickView.setText(info.nick_name.length() > 5 ? info.nick_name.substring(0, 5) + ".." : info.nick_name);

            float distance;
            float[] dist = new float[1];
            double x1 = AppStatus.latitude;
            double y1 = AppStatus.longitude;
            double x2 = info.account_axis_x;
            double y2 = info.account_axis_y;
            new StringBuilder("distance:").append(position).append(":x1:").append(AppStatus.latitude).append(" y1:")
                .append(AppStatus.longitude).append(" x2:").append(info.account_axis_x).append(" y2:")
                .append(info.account_axis_y);
            // The AppStatus pair is the viewer's position, and account_axis_x and account_axis_y
            // are passed as the user's latitude and longitude; dist[0] receives the result in
            // meters.
            Location.distanceBetween(x1, y1, x2, y2, dist);
            distance = dist[0] / 1000;
            BigDecimal b = new BigDecimal(distance);
            // Converts to kilometers with one decimal, rounding half up: 12345 m becomes 12.345 km
            // and then 12.3.
            distance = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            // A zero pair on either side counts as missing coordinates, so those users and anyone
            // at 100 km or more show the area name, cut to five characters plus two dots, or a
            // fallback string when the name is empty. After rounding, 99.9 still shows as 99.9km
            // while 100.0 switches to the area.
            if ((int) distance >= 100 || ((x1 == 0.0 && y1 == 0.0) || (x2 == 0.0 && y2 == 0.0))) {
                // 距离不小于一百或缺少坐标时显示地区名
                if (info.account_area_name.length() > 0) {
                    vh.distanceView.setText(info.account_area_name.length() > 5 ? info.account_area_name.substring(0, 5) + ".." : info.account_area_name);
                } else {
                    vh.distanceView.setText(context.getString(R.string.mars));
                }
            } else {
                vh.distanceView.setText(distance + "km");
            }
            // Status 1 and 2 each pick a drawable, cast it to AnimationDrawable and start it. On a
            // special build status 1 never shows a badge, while status 2 is hidden only when
            // androidVerify is also 1.
            if (info.author_status == 1) {
                if (!AppStatus.isSpecialBuild) {
                    vh.liveInView.setImageResource(R.drawable.livein);
                    vh.liveInView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) vh.liveInView.getDrawable()).start();
                } else {
                    vh.liveInView.setVisibility(View.GONE);
                }
            } else if (info.author_status == 2) {
                if (!AppStatus.isSpecialBuild || AppStatus.customConfig.getAndroidVerify() != 1) {
                    vh.liveInView.setImageResource(R.drawable.linein);
                    vh.liveInView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) vh.liveInView.getDrawable()).start();
                } else {
                    vh.liveInView.setVisibility(View.GONE);
                }
            } else {
                vh.liveInView.setVisibility(View.GONE);
            }
            ImageLoader2.loadImage(context, vh.iconView, info.lvb_img, R.drawable.default_gray, 300, 300);
        }
        return convertView;
    }

}
