/*
 * A generic RecyclerView adapter base that puts an optional header view at position 0, ahead of a
 * list of T items. Subclasses create and bind the item holders, while this class maps adapter
 * positions to list indexes and wires row clicks to OnItemClickListener. View type 0 marks the
 * header and type 1 marks each item; onCreateViewHolder and onBindViewHolder both rely on that
 * split.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/* 普通Adapter的封装

        1、添加头部HeadView（默认为首条添加）
        2、添加点击事件（回调position和数据模型）
        3、子类需要自己写创建ViewHolder的方法
        4、子类需要自己写设置数据的方法
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnItemClickListener listener;
    private ArrayList<T> items = new ArrayList<>();
    private View headerView;

    public final ArrayList<T> getItems() {
        return items;
    }


    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports one insertion at position 0, matching the rise of one in getItemCount once
        // headerView is non-null.
        notifyItemInserted(0);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void clearItems() {
        items.clear();
    }

    public final void addItems(ArrayList<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position,
                                            T item);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public int getItemCount() {
        // Example: 5 items with a header give 6 positions, and position 0 is the header.
        return headerView == null ? items.size() : items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Without a header every position is type 1; with one, only position 0 is type 0.
        return headerView == null ? 1 :
                position == 0 ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridManager));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }

        // The index comes from the layout position, minus one when a header is present; for
        // example, layout position 3 binds items.get(2).
        int index = holder.getLayoutPosition();
        index = headerView == null ? index : index - 1;
        T item = items.get(index);
        bindViewHolder(holder, index, item);

        // The click handler is attached only if the listener was set before the row is bound; rows
        // bound earlier get none until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, index, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (headerView != null && viewType == 0) {
            // 添加头部

            return new BaseRecyclerHolder(this, headerView);
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid the view at layout position 0 spans every column, and each other
            // view spans one.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public interface OnItemClickListener<T> {

        void onItemClick(int position, T item);

    }


}
