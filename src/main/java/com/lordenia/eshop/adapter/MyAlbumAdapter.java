/*
 * RecyclerView adapter for a photo album grid. While there are fewer than 10 photos, it puts an
 * add tile at position 0 and shifts the photos one place right. Each photo row shows a delete
 * button in edit mode, a state label for status 2, and a label that reads either the cover text or
 * the set-cover action. The path list and modify listener are static, so every instance shares
 * them. setPhotos rebuilds the paths, but nothing here notifies the view.
 */
package com.lordenia.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordenia.eshop.entity.PhotoList;
import com.lordenia.eshop.util.ImageLoader2;
import com.lordenia.liveabroad.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class MyAlbumAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every instance. refreshPhotoPaths rebuilds it from the photo_path of each photo,
     * in list order.
     */
    static ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Static, so the last call to setOnModifyListener applies to every adapter.
     */
    static OnModifyListener modifyListener;
    List<PhotoList.PhotoInfo> photos;
    private boolean editable;

    public static void setOnModifyListener(OnModifyListener modifyListener) {
        MyAlbumAdapter.modifyListener = modifyListener;
    }

    /**
     * Needs photos to be non-null. It clears the list and refills it in photo order.
     */
    public final void refreshPhotoPaths() {
        photoPaths.clear();
        for (PhotoList.PhotoInfo photo : photos) {
            photoPaths.add(photo.photo_path);
        }
    }

    /**
     * Calls no notify, so the caller has to refresh the view after setting photos.
     */
    public final void setPhotos(List<PhotoList.PhotoInfo> photos) {
        this.photos = photos;
        refreshPhotoPaths();
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public final List<PhotoList.PhotoInfo> getPhotos() {
        return photos;
    }

    @Override
    public final int getItemCount() {
        // 0 photos gives 0 rows and no add tile. 3 photos give 4 rows, and 10 or more give exactly
        // the photo count.
        if (photos == null)
            return 0;
        else
            return photos.size() > 0 && photos.size() < 10 ? photos.size() + 1 : photos.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumPhotoViewHolder apvh = (AlbumPhotoViewHolder) holder;
        try {
            // Position 0 is the add tile whenever there are fewer than 10 photos.
            if (photos.size() < 10 && position == 0) {
                apvh.deleteButton.setVisibility(View.GONE);
                apvh.stateText.setVisibility(View.GONE);
                Picasso.with(apvh.itemView.getContext()).load(R.drawable.add).fit().into(apvh.photoImage);
                apvh.photoImage.setOnClickListener(new AlbumAddListener(this));
            } else {
                apvh.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                // The holder may have been the add tile before, so photo rows drop its click
                // listener and clickability.
                apvh.photoImage.setOnClickListener(null);
                apvh.photoImage.setClickable(false);
                // The photo index is position-1 when the add tile is shown. With 4 photos,
                // position 3 shows photos[2]; with 10 photos, position 3 shows photos[3].
                PhotoList.PhotoInfo photo = photos.get(photos.size() < 10 ? position - 1 : position);
                // Status 2 shows the state label. Status 1 in edit mode shows the cover action
                // label.
                apvh.stateText.setVisibility(photo.photo_status == 2 ? View.VISIBLE : View.GONE);
                apvh.showText.setVisibility(photo.photo_status == 1 && editable ? View.VISIBLE : View.GONE);
                ImageLoader2.loadImage(apvh.itemView.getContext(), apvh.photoImage, photo.photo_path,
                        R.drawable.default_gray, 300, 300);
                // The row's tag holds the adapter position, and the label's tag holds the photo
                // id.
                apvh.itemView.setTag(position);
                apvh.showText.setTag(photo.photo_id);
                // The first photo row is position 1 with the add tile, or 0 without it. That row
                // gets the cover text when not editing and its status is 1. All other rows get the
                // set-cover text, shown only if the status check above made the label visible.
                if (position == (photos.size() < 10 ? 1 : 0) && !editable && photo.photo_status == 1) {
                    apvh.showText.setText(apvh.itemView.getContext().getString(R.string.albums_cover));
                    apvh.showText.setVisibility(View.VISIBLE);
                } else {
                    apvh.showText.setText(apvh.itemView.getContext().getString(R.string.albums_cover_set));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_album, parent, false);
        AlbumPhotoViewHolder vh = new AlbumPhotoViewHolder(v);
        // The delete listener is attached once per holder, together with that holder, and is not
        // set again on bind.
        vh.deleteButton.setOnClickListener(new AlbumDeleteListener(this, vh));
        return vh;
    }

    public interface OnModifyListener {
        void onReflash();

        void onDel(PhotoList.PhotoInfo photo, int position);

        void onAdd(int position);
    }
}
