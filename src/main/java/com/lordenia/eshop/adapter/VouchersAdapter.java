/*
 * Lists VouchersItem entries as coupon cards with name, validity date, minimum spend, value and a
 * status stamp. Each bind reads all fields from the item at that position and sets every view that
 * can differ, so recycled cards carry nothing from earlier rows.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.entity.VouchersItem;
import com.lordenia.eshop.util.CommonUtils;
import com.lordenia.liveabroad.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class VouchersAdapter extends BaseAdapter {
    private ArrayList<VouchersItem> vouchers;
    private final LayoutInflater inflater;

    public VouchersAdapter(final Context context, final ArrayList<VouchersItem> vouchers) {
        this.vouchers = vouchers;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Date data = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        sdf.format(data);
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null and id -1 for every row; the voucher has to be read from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CategoryViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vouchers_list, null, false);
            vh = new CategoryViewHolder(this, (byte) 0);
            vh.image = (ImageView) convertView.findViewById(R.id.vouchers_tag);
            vh.title = (TextView) convertView.findViewById(R.id.name);
            vh.subtitle = (TextView) convertView.findViewById(R.id.time_validate);
            vh.price = (TextView) convertView.findViewById(R.id.flag);
            vh.desc = (TextView) convertView.findViewById(R.id.flagtip);
            vh.container = (RelativeLayout) convertView.findViewById(R.id.lay);
            convertView.setTag(vh);
        } else vh = (CategoryViewHolder) convertView.getTag();
        vh.title.setText(vouchers.get(position).getVouchers_name());
        // The validate value is passed to reformatDate with a yyyy-MM-dd pattern and prefixed with
        // a validity label.
        vh.subtitle.setText("有效期：" + CommonUtils
            .reformatDate(vouchers.get(position).getValidate(), "yyyy-MM-dd"));
        // A minimum of 0 or less shows a no-limit label; otherwise the minimum, for example 50, is
        // written into a spend-threshold label.
        if (vouchers.get(position).getCoupon_min_amount() <= 0) {
            vh.desc.setText("无限制");
        } else {
            vh.desc.setText("满" + vouchers.get(position).getCoupon_min_amount() + "元可用");
        }
        // Type 0 shows the money value with .00 appended after the number, so 20 reads as ￥20.00;
        // other types show a redeem prompt instead of a price.
        if (vouchers.get(position).getVouchers_type() == 0) {
            vh.price.setText("￥" + vouchers.get(position).getVouchers_money() + ".00");
        } else {
            vh.price.setText("点击兑换");
        }
        // Used state is checked first, so a voucher that is both used and overdue gets the used
        // stamp; only active vouchers hide the stamp and get the normal background.
        if (vouchers.get(position).getUse_type() == -1) {
            vh.image.setVisibility(View.VISIBLE);
            vh.image.setImageResource(R.drawable.card_used);
            vh.container.setBackgroundResource(R.drawable.circle_rightbtn_off);
        } else if (vouchers.get(position).isCoupon_is_orverdue()) {
            vh.image.setVisibility(View.VISIBLE);
            vh.image.setImageResource(R.drawable.card_timeout);
            vh.container.setBackgroundResource(R.drawable.circle_rightbtn_off);
        } else {
            vh.image.setVisibility(View.GONE);
            vh.container.setBackgroundResource(R.drawable.circle_themelow_nopress);
        }
        return convertView;
    }

}
