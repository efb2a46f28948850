/*
 * Shows a list of people, each with an avatar and a shortened nickname. In mode 1 each row shows a
 * set button and nicknames keep up to five characters; every other mode hides the button and keeps
 * up to ten. The row and the button are both tagged with the binding position. One onClick tells
 * them apart by view id and calls onButtonClick or onItemClick. The list is passed in through the
 * constructor, kept by reference, and has no setter.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.PersonAttrItem;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;

import java.util.List;

public final class RecyclerQavManagerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    /**
     * Only 1 changes the layout of a row; every other value binds the same way.
     */
    private int mode;
    /**
     * A null list counts as zero rows in getItemCount.
     */
    private List<PersonAttrItem> persons;

    public RecyclerQavManagerAdapter(Context context, List<PersonAttrItem> persons, int mode) {
        this.persons = persons;
        this.mode = mode;
        this.context = context;
    }

    public final void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final int getItemCount() {
        return this.persons == null ? 0 : this.persons.size();
    }

    /**
     * There is a single view type, so every row is inflated from item_qav_manager.
     */
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        QavManagerViewHolder qavManagerViewHolder = (QavManagerViewHolder) viewHolder;
        qavManagerViewHolder.itemView.setOnClickListener(this);
        qavManagerViewHolder.setButton.setOnClickListener(this);
        qavManagerViewHolder.itemView.setTag(Integer.valueOf(i));
        qavManagerViewHolder.setButton.setTag(Integer.valueOf(i));
        // The nickname must be non-null. In mode 1, "abcdefgh" becomes "abcde..."; in other modes,
        // "abcdefghijkl" becomes "abcdefghij...", and names of ten characters or fewer are shown
        // whole.
        if (this.mode == 1) {
            qavManagerViewHolder.setButton.setVisibility(View.VISIBLE);
            qavManagerViewHolder.userName.setText(this.persons.get(i).getAccount_nickname().length() > 5 ? this.persons.get(i).getAccount_nickname().substring(0, 5) + "..." : this.persons.get(i).getAccount_nickname());
        } else {
            qavManagerViewHolder.setButton.setVisibility(View.GONE);
            qavManagerViewHolder.userName.setText(this.persons.get(i).getAccount_nickname().length() > 10 ? this.persons.get(i).getAccount_nickname().substring(0, 10) + "..." : this.persons.get(i).getAccount_nickname());
        }
        ImageLoader2.loadImage(this.context, qavManagerViewHolder.userIcon, this.persons.get(i).getAccount_image(), R.drawable.user_empty_person);
    }

    @Override
    public final void onClick(View view) {
        // A click on the tv_set button goes to onButtonClick. Any other view this adapter listens
        // to, which is the row itself, goes to onItemClick. Both receive the position stored in
        // the tag.
        if (view.getId() == R.id.tv_set) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onButtonClick(Integer.parseInt(view.getTag().toString()));
            }
        } else if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(Integer.parseInt(view.getTag().toString()));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QavManagerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_qav_manager, viewGroup, false));
    }

    public interface OnRecyclerViewItemClickListener {
        void onButtonClick(int position);

        void onItemClick(int position);
    }
}
