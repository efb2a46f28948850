/*
 * Shows bank names in a RecyclerView with a single view type. Each bound name view carries its
 * BankNanmeListBeanInfo as a tag and gets a BankNameClickListener built from this adapter, while
 * OnItemClickListener is handed only a View. setItems replaces the list; addItems appends and
 * reports only the inserted range.
 */
package com.lordenia.eshop.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.BankNameListBean.BankNanmeListBeanInfo;
import com.lordenia.liveabroad.R;

import java.util.List;

public final class BankNameListAdapter extends RecyclerView.Adapter {

    OnItemClickListener itemClickListener;

    private List<BankNanmeListBeanInfo> items;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<BankNanmeListBeanInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<BankNanmeListBeanInfo> items) {

        // Requires setItems to have been called first with a mutable list. Items are appended into
        // that same list, so the caller's list grows too. For example, 10 existing items plus 5
        // new ones notify the range starting at 10 with count 5.
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.getContext();

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BankNameViewHolder viewHolder = (BankNameViewHolder) holder;
        BankNanmeListBeanInfo item = items.get(position);
        viewHolder.nameView.setText(item.bank_name);
        // The tag lets a click handler that only receives the View read back the bound item.
        viewHolder.nameView.setTag(item);
        viewHolder.nameView.setOnClickListener(new BankNameClickListener(this));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = null;
        RecyclerView.ViewHolder holder = null;
        layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.item_banknamelist, parent, false);
        holder = new BankNameViewHolder(view);
        return holder;
    }

    public interface OnItemClickListener {

        void onClick(View view);

    }
}
