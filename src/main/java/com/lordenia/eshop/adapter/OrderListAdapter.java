/*
 * Renders a list of orders with order number, status label, item count, discounted total, freight
 * and a nested block of product rows. The action buttons depend on the order status. Taps go
 * through OrderActionClickListener, which posts to the Handler given at construction, with the
 * action code as what and the row position as arg1. The product block is rebuilt only when the
 * recycled row's tag shows it last held a different order id.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.ConstantS;
import com.lordenia.eshop.entity.CarItem;
import com.lordenia.eshop.entity.OrderItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class OrderListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Package-private so OrderActionClickListener can post to it; its owner must know the action
     * codes 0 to 6 that getView assigns.
     */
    Handler handler;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<OrderItem> orders;

    public OrderListAdapter(Context context, ArrayList<OrderItem> orderItems, Handler handler) {
        orders = orderItems;
        this.handler = handler;
        // Obtained once from the constructor's Context; it inflates both the order rows and their
        // product subviews.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 for every row, so ids carry no per-order meaning.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are not applied and
            // the ListView supplies its own.
            convertView = inflater.inflate(R.layout.item_order_list, null, false);
            holder = new OrderViewHolder();
            holder.orderNo = convertView.findViewById(R.id.order_no);
            holder.state = convertView.findViewById(R.id.order_state);
            holder.size = convertView.findViewById(R.id.order_pro_size);
            holder.allPrice = convertView.findViewById(R.id.order_pro_allprice);
            holder.postage = convertView.findViewById(R.id.order_pro_postage);
            holder.logistics = convertView.findViewById(R.id.order_pro_wuliu);
            holder.status = convertView.findViewById(R.id.order_pro_status);
            holder.productsLayout = convertView.findViewById(R.id.lay_products);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        holder.orderNo.setText("订单号：" + orders.get(position).getO_pkid());
        String state;
        // Both wait-to-ship statuses share one label, and any unknown status reads as cancelled.
        switch (orders.get(position).getO_status()) {
            case ConstantS.ORDER_CANCEL:
                state = "已取消";
                break;
            case ConstantS.ORDER_PAY_REPARE:
                state = "未付款";
                break;
            case ConstantS.ORDER_WAIT_SEND_GOODS:
            case ConstantS.ORDER_WAIT_SEND_GOODS_HDFK:
                state = "等待发货";
                break;
            case ConstantS.ORDER_WAIT_CONFIRM:
                state = "确认收货";
                break;
            case ConstantS.ORDER_COMPLETE:
                state = "交易完成";
                break;
            default:
                state = "已取消";
                break;
        }
        holder.state.setText(state);
        holder.size.setText(orders.get(position).getO_num() + "");
        // The total shows the discount value with two decimals, for example 12.5 prints as 12.50.
        // String.format uses the default locale, so the decimal mark can vary.
        holder.allPrice.setText(String.format("%.2f", orders.get(position).getO_discount()));
        holder.postage.setText("(含运费￥" + orders.get(position).getO_freight() + ")");
        // Hidden on every bind and shown again only by the statuses below that need a second
        // button, so recycled rows drop a stale button.
        holder.logistics.setVisibility(View.GONE);
        // the third argument is the message "what" sent to the handler
        switch (orders.get(position).getO_status()) {
            case ConstantS.ORDER_CANCEL:
                holder.status.setText("删除订单");
                holder.status.setOnClickListener(new OrderActionClickListener(this, position, 0));
                break;
            case ConstantS.ORDER_PAY_REPARE:
                holder.logistics.setVisibility(View.VISIBLE);
                holder.logistics.setText("取消订单");
                holder.status.setText("去付款");
                holder.logistics.setOnClickListener(new OrderActionClickListener(this, position, 1));
                holder.status.setOnClickListener(new OrderActionClickListener(this, position, 2));
                break;
            case ConstantS.ORDER_WAIT_SEND_GOODS:
                holder.status.setText("等待发货");
                // Statuses without an action clear the listener, because a recycled button may
                // still hold one for another order.
                holder.status.setOnClickListener(null);
                break;
            case ConstantS.ORDER_WAIT_CONFIRM:
                holder.logistics.setVisibility(View.VISIBLE);
                holder.logistics.setText("查看物流");
                holder.status.setText("确认收货");
                holder.logistics.setOnClickListener(new OrderActionClickListener(this, position, 3));
                holder.status.setOnClickListener(new OrderActionClickListener(this, position, 4));
                break;
            case ConstantS.ORDER_COMPLETE:
                holder.status.setText("删除订单");
                holder.status.setOnClickListener(new OrderActionClickListener(this, position, 5));
                break;
            case ConstantS.ORDER_WAIT_SEND_GOODS_HDFK:
                // For ORDER_WAIT_SEND_GOODS_HDFK, an account_deliver of 0 offers cancel (1) and
                // direct shipping (6). Any other value shows the plain waiting label with no
                // action.
                if (orders.get(position).getO_account_deliver() == 0) {

                    holder.logistics.setVisibility(View.VISIBLE);
                    holder.logistics.setText("取消订单");
                    holder.status.setText("直接发货");
                    holder.logistics.setOnClickListener(new OrderActionClickListener(this, position, 1));
                    holder.status.setOnClickListener(new OrderActionClickListener(this, position, 6));
                } else {
                    holder.status.setText("等待发货");
                    holder.status.setOnClickListener(null);
                }
                break;
            default:
                // An unknown status gets a label with no action attached.
                holder.status.setText("订单完成");
                holder.status.setOnClickListener(null);
                break;
        }

        // The tag holds the Integer order id whose products were last drawn into this layout. A
        // recycled row that showed order 17 and binds order 17 again keeps its subviews, while
        // order 18 triggers removeAllViews and re-inflation. Product changes under an unchanged id
        // are therefore not redrawn while the row keeps that id.
        if (holder.productsLayout.getTag() == null || Integer.parseInt(holder.productsLayout.getTag().toString()) != orders.get(position).getO_orderid()) {
            holder.productsLayout.setTag(orders.get(position).getO_orderid());
            holder.productsLayout.removeAllViews();
            for (int i = 0; i < orders.get(position).getmOrderList().size(); i++) {
                // Each product view is added to the container first and then filled from the
                // order's product at index i.
                View view = inflater.inflate(R.layout.item_buy_list_order, null);
                holder.productsLayout.addView(view);
                ImageView icon = view.findViewById(R.id.icon);
                TextView name = view.findViewById(R.id.name), style = view.findViewById(R.id.style), price = view
                        .findViewById(R.id.price), num = view.findViewById(R.id.selnum), none = view.findViewById(R.id.other_info);
                imageLoader.displayImage(orders.get(position).getmOrderList().get(i).getpIcon(), icon, AppStatus.imageOptions, null, null);
                name.setText(orders.get(position).getmOrderList().get(i).getpName());
                style.setText("规格:" + orders.get(position).getmOrderList().get(i).getSelStyle());
                // The unit price is formatted to two decimals, like the order total.
                price.setText(String.format("%.2f", orders.get(position).getmOrderList().get(i).getPrice()));
                num.setText("x" + orders.get(position).getmOrderList().get(i).getSelNum());
                // The rush-buy label takes precedence over the free-shipping label, so an item
                // with both flags shows only rush-buy. An item with neither flag hides the label.
                if (orders.get(position).getmOrderList().get(i).getIsrush() == 1) {
                    none.setVisibility(View.VISIBLE);
                    none.setText("抢购");
                } else if (orders.get(position).getmOrderList().get(i).getNopostage() == 1) {
                    none.setVisibility(View.VISIBLE);
                    none.setText("包邮");
                } else {
                    none.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
