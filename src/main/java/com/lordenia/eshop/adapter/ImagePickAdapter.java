/*
 * Backs a multi-select grid of local image files, with a checkbox on each cell and a confirm
 * button owned by the caller. Selection lives in selectedItems, which ImageCheckListener edits on
 * each click and which getView reads to restore each cell's checkbox. A click listener is built
 * per bind with the cell's position and checkbox, so it always acts on the file shown now.
 * Thumbnails are loaded through the image loader singleton, which must already be set up.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lordenia.eshop.entity.UploadImgItem;
import com.lordenia.eshop.util.AppHelper;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;

public final class ImagePickAdapter extends BaseAdapter {

    ArrayList<File> files;
    Context context;
    private ImageLoader imageLoader;
    /**
     * The live selection, shared by path with every ImageCheckListener and returned as is by
     * getSelectedItems.
     */
    ArrayList<UploadImgItem> selectedItems = new ArrayList<UploadImgItem>();
    /**
     * Upper bound on picks, enforced only in the click listener.
     */
    int maxCount;
    /**
     * Its text and clickable state are driven by the listener after each toggle, not by this
     * adapter.
     */
    Button confirmButton;

    /**
     * Returns the list itself, so changes by the caller show up in the grid.
     */
    public ArrayList<UploadImgItem> getSelectedItems() {
        return selectedItems;
    }

    public ImagePickAdapter(Context context,
                            ArrayList<File> files, Button confirmButton, int maxCount) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.files = files;
        files.size();

        new AppHelper();
        this.confirmButton = confirmButton;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImagePickHolder holder;
        if (convertView == null) {
            holder = new ImagePickHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.imgfiles_item, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.img);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox_set);
            convertView.setTag(holder);
        } else {
            holder = (ImagePickHolder) convertView.getTag();
        }

        // The path kept in the image tag skips a reload when a cell is bound again to the same
        // file, and forces one when it was reused for another file.
        if (holder.image.getTag() == null || !holder.image.getTag().toString().equals(files.get(position).getAbsolutePath())) {
            holder.image.setImageBitmap(null);// 先把当前的图片清除，在加载新的图片
            holder.image.setTag(files.get(position).getAbsolutePath());

            // The loader decodes to at most about this size, keeping grid thumbnails small in
            // memory.
            ImageSize imageSize = new ImageSize(240, 400);// 要使用的图片大小
            imageLoader.displayImage("file://" + files.get(position).getAbsolutePath(),
                    holder.image, imageSize);
        }

        // A recycled cell's checkbox shows whether this cell's file is among selectedItems.
        boolean selected = false;
        for (UploadImgItem item : selectedItems) {
            selected = selected || item.getUri().equals(files.get(position).getAbsolutePath());
        }
        holder.checkBox.setChecked(selected);

        // Replaced on every bind so the listener holds this cell's current position and checkbox,
        // not those of an earlier row.
        convertView.setOnClickListener(new ImageCheckListener(this, position, holder.checkBox));
        return convertView;
    }

}
