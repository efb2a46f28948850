/*
 * Holds the video list and the positions picked in it. setVideos swaps the list and drops every
 * pick. Each tap toggles the tapped position and then rebinds all cells, so the frame follows the
 * picks. Each cell is a padded ImageView whose thumbnail Glide loads from the video's file path.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordenia.eshop.util.dns.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's videos for choosing what to publish. A tap selects a video (framed);
 * without multi-select a tap replaces the earlier choice.
 */
public final class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.Holder> {
    private final Context context;
    private List<VideoInfo> videos = new ArrayList<VideoInfo>();
    /**
     * Adapter positions in the order they were picked. They only fit the list they were picked
     * from, which is why setVideos clears them.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    /**
     * Starts true. Switching it off does not drop picks already made; the next tap does.
     */
    private boolean multiSelect = true;

    public VideoGridAdapter(Context context) {
        this.context = context;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setVideos(List<VideoInfo> list) {
        videos = list == null ? new ArrayList<VideoInfo>() : list;
        selected.clear();
        notifyDataSetChanged();
    }

    /** The first video chosen, or null. */
    public VideoInfo getSelectedVideo() {
        // With several picks this is the earliest one still held. For example, picking 5 and then
        // 2 returns video 5.
        return selected.isEmpty() ? null : videos.get(selected.get(0));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The cell height is a quarter of the list's width, so 1080 px gives 270 px cells. Before
        // the list is laid out its width is 0, and the cell wraps its content instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 3 dp of padding on each side. The background color shows in this border as the selection
        // frame.
        int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
        image.setPadding(pad, pad, pad, pad);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Reset on every bind, because a recycled cell would otherwise keep another position's
        // frame.
        image.setBackgroundColor(selected.contains(position) ? 0xFFFF4081 : 0);
        Glide.with(context).load(Uri.fromFile(new File(videos.get(position).getPath()))).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxed to Integer so that selected.remove takes the Object overload and removes
                // this value; remove(int) would remove by index. A negative position means the
                // cell is no longer bound, so the tap is ignored.
                Integer pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // A tap on a picked position unpicks it. Otherwise, in single-select mode, the
                // earlier pick is dropped before the new one is added.
                if (!selected.remove(pos)) {
                    if (!multiSelect) {
                        selected.clear();
                    }
                    selected.add(pos);
                }
                notifyDataSetChanged();
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
