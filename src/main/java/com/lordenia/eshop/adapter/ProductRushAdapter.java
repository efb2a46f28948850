/*
 * Binds flash sale products to rows with image, name, sale and original prices, a progress bar, a
 * percent sold and a count left. The buy button is disabled when no stock is left or the user is
 * not logged in; otherwise it opens the product page through ProductRushClickListener. The context
 * and product list are package-visible so that listener can read them. Rows reuse views through a
 * ProductRushHolder kept in the tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.util.CryptoUtil;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.ProductRushItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ProductRushAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    /**
     * Read by ProductRushClickListener to start the details activity.
     */
    Context context;
    /**
     * Read by ProductRushClickListener by position, so it must not change while rows built from it
     * are shown.
     */
    List<ProductRushItem> products;

    public ProductRushAdapter(Context context,
                              List<ProductRushItem> products) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.products = products;

    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Products are not exposed through the adapter; the click listener reads the list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductRushHolder holder = null;
        if (convertView == null) {
            holder = new ProductRushHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_limit_buying, null);

            holder.productImage = (ImageView) convertView
                    .findViewById(R.id.product_img);
            holder.productName = (TextView) convertView
                    .findViewById(R.id.product_name);
            holder.priceNow = (TextView) convertView
                    .findViewById(R.id.price_now);
            holder.priceOld = (TextView) convertView
                    .findViewById(R.id.price_old);
            // The strike-through is set once when the row is inflated, and reuse keeps it.
            holder.priceOld.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);// 删除线

            holder.priceOld.getPaint().setAntiAlias(true);// 抗锯齿
            holder.saleProgress = (TextView) convertView
                    .findViewById(R.id.cur_sale_progress);
            holder.saleTip = (TextView) convertView
                    .findViewById(R.id.cur_sale_tip);
            holder.leaveNum = (TextView) convertView
                    .findViewById(R.id.leave_num);
            holder.buyButton = (Button) convertView
                    .findViewById(R.id.buy_btn);
            convertView.setTag(holder);
        } else {
            holder = (ProductRushHolder) convertView.getTag();
        }

        // An empty icon URL clears both the tag and the image, so a reused row shows nothing
        // rather than the previous product.
        if (products.get(position).getIcon().length() > 0) {
            // The URL kept in the tag skips a reload when the row is bound again to the same
            // product.
            if (holder.productImage.getTag() == null || !products.get(position).getIcon().equals(holder.productImage.getTag().toString())) {
                holder.productImage.setTag(products.get(position).getIcon());
                holder.productImage.setImageBitmap(null);// 先把当前的图片清除，在加载新的图片
                imageLoader.displayImage(products.get(position).getIcon(), holder.productImage, AppStatus.imageOptions, null, null);
            }
        } else {
            holder.productImage.setTag(null);
            holder.productImage.setImageBitmap(null);
        }
        // When stock_now equals stock_cost nothing is left, so the button shows the sold-out text
        // and loses its listener.
        if (products.get(position).getStock_cost() - products.get(position).getStock_now() == 0) {
            holder.buyButton.setText("抢光啦");
            holder.buyButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
            holder.buyButton.setOnClickListener(null);
        } else {
            holder.buyButton.setText("马上抢");
            // Login is read at bind time, so rows bound while logged out keep a dead button until
            // they are bound again.
            if (AppStatus.isLogin) {
                holder.buyButton.setBackgroundResource(R.drawable.circle_theme_common_btn);
                holder.buyButton.setOnClickListener(new ProductRushClickListener(this, position));
            } else {
                holder.buyButton.setBackgroundResource(R.drawable.circle_rightbtn_off);
                holder.buyButton.setOnClickListener(null);
            }
        }


        holder.productName.setText(products.get(position).getpName());
        // Formats to two decimals, e.g. 9.5 becomes ￥9.50.
        holder.priceNow.setText("￥" + String.format("%.2f", products.get(position).getPrice_rush()));
        holder.priceOld.setText("￥" + String.format("%.2f", products.get(position).getPrice_cost()));

        // The share sold, e.g. 20 of 50 gives 0.4.
        float percent = (float) products.get(position).getStock_now()
                / (float) products.get(position).getStock_cost();

        ViewGroup.LayoutParams linearParams =holder.saleProgress.getLayoutParams();
       // 取控件textView当前的布局参数
        linearParams.width = (int) (CryptoUtil.dip2px(context, 112.0F) * percent);

        // Truncates rather than rounds, so 0.666 shows 66%.
        holder.saleTip.setText("已抢购" + ((int) (percent * 100)) + "%");
        // With 50 and 20 this shows 30 left.
        holder.leaveNum.setText("仅剩" + (products.get(position).getStock_cost() - products.get(position).getStock_now()) + "件");
        return convertView;
    }

}
