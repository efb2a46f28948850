/*
 * Binds upload images to grid cells, where an item marked as last uses a separate layout and gets
 * no image. Each call inflates a new view and ignores convertView, so nothing is reused between
 * binds. Other items load their local file through the app-wide image loader.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public final class UploadImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The initial empty list is replaced by the one passed to the constructor.
     */
    private ArrayList<UploadImgItem> items = new ArrayList<UploadImgItem>();

    public UploadImgAdapter(Context context,
                            ArrayList<UploadImgItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadImgHolder holder = new UploadImgHolder();
        View addView = null;
        // The lastItem flag picks the layout, so the caller decides where this cell goes by where
        // it puts the flagged item.
        if (items.get(position).isLastItem()) {// 最后一项使用单独的布局
            addView = LayoutInflater.from(context).inflate(
                    R.layout.imgfiles_item_last, null);
        } else {
            addView = LayoutInflater.from(context).inflate(
                    R.layout.imgfiles_item_mysel, null);
        }
        holder.image = (ImageView) addView.findViewById(R.id.img);
        addView.findViewById(R.id.cancel_icon);
        addView.setTag(holder);
        System.out.println("position = " + position + ", islast = " + items.get(position).isLastItem() + ", count = " + items.size());
        // The last item gets no image load, so its layout shows only what it was inflated with.
        if (!items.get(position).isLastItem()) {
            // The loader decodes to at most about this size, as in the picker grid.
            ImageSize imageSize = new ImageSize(240, 400);// 要使用的图片大小
            AppStatus.getInstance().getImageLoader().displayImage("file://" + items.get(position).getUri(),
                    holder.image, imageSize);
        }

        return addView;
    }
}
