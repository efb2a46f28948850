/*
 * Supplies face icons for an adapter view from a list of face names and recycles row views through
 * FaceViewHolder. Each name is either a special delete entry, an empty slot, or a key into the
 * faceResources map of ChatSpanHelper.
 */
package com.lordenia.eshop.imtencent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordenia.liveabroad.R;

import java.util.List;

public final class FaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int count = 0;
    private List<String> faces;

    public FaceAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        faces = list;
        // The size is captured once, so items added to or removed from the list later do not
        // change getCount.
        count = faces.size();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup p) {
        String name = faces.get(position);

        final FaceViewHolder holder;
        if (convertView == null) {
            holder = new FaceViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        // This exact literal name, not a lookup, selects the delete icon.
        if (name.equals("EMOJI_DELETE_NAME")) {
            holder.icon.setImageResource(R.drawable.qb_tenpay_del);
        } else if (TextUtils.isEmpty(name)) {
            // An empty name shows no image.
            holder.icon.setImageDrawable(null);
        } else {
            // The view's tag holds the face name for the current position and is overwritten when
            // the row is reused.
            holder.icon.setTag(name);
            Integer id = ChatSpanHelper.getInstance().faceResources.get(name);
            holder.icon.setImageResource(id);
        }

        return convertView;
    }
}
