/*
 * Lists image folders for a plain ListView, each row showing a name, a count and a cover image
 * read from a string map. Cover bitmaps are cached per position in a package-visible array that
 * AlbumFolderImageCallback fills when the helper's load finishes. Rows reuse their views through
 * an AlbumFolderHolder kept in the view tag. recycleBitmaps frees the cache and must be called
 * only once rows are no longer drawn, since getView indexes the array.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenia.eshop.util.AppHelper;
import com.lordenia.liveabroad.R;

import java.util.HashMap;
import java.util.List;

public final class AlbumFolderAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, String>> data;
    private AppHelper imageLoader;
    /**
     * One slot per folder, sized from the list at construction, so the list must not grow
     * afterwards or getView indexes past the end.
     */
    Bitmap[] bitmaps;

    public AlbumFolderAdapter(Context context, List<HashMap<String, String>> data, AppHelper imageLoader) {
        this.context = context;
        this.data = data;
        bitmaps = new Bitmap[data.size()];
        this.imageLoader = imageLoader;
    }

    /**
     * Recycles every live bitmap and then drops the whole array, so a second call finds null and
     * does nothing.
     */
    public void recycleBitmaps() {
        if (bitmaps != null && bitmaps.length != 0) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
            bitmaps = null;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumFolderHolder holder = null;
        if (convertView == null) {
            holder = new AlbumFolderHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.imgfiletype_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.filephoto_imgview);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.filecount_textview);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.filename_textview);
            convertView.setTag(holder);
        } else {
            holder = (AlbumFolderHolder) convertView.getTag();
        }
        // Each folder map is read by the keys filename, filecount and imgpath; a missing key
        // yields null text.
        holder.nameView.setText(data.get(position).get("filename"));
        holder.countView.setText(data.get(position).get("filecount"));

        // On a cache miss the helper loads the cover from imgpath and the callback stores the
        // result at this position, so later binds of the same row reuse it.
        if (bitmaps[position] == null) {
            imageLoader.loadImage(context, holder.icon,
                    new AlbumFolderImageCallback(this, position), data
                    .get(position).get("imgpath"));
        } else {
            holder.icon.setImageBitmap(bitmaps[position]);
        }

        return convertView;
    }
}
