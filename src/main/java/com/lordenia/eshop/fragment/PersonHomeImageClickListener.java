package com.lordenia.eshop.fragment;

import android.content.Intent;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity_av.ImagePreviewActivity;
import com.lordenia.eshop.adapter.recycler.BaseRecyclerAdapter.OnItemClickListener;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.PhotoList.PhotoInfo;

import java.util.ArrayList;

/**
 * Handles a tap in the profile photo grid: a guest is sent to the login screen; otherwise the
 * image preview opens with every photo path, the tapped position and the host id.
 */
final class PersonHomeImageClickListener implements OnItemClickListener
{
    private PersonHomeFragment owner;
    
    PersonHomeImageClickListener(final PersonHomeFragment fragment) {
        super();
        this.owner = fragment;
    }
    
    @Override
    public final void onItemClick(final int position, final Object o) {
        if (AppStatus.user == null) {
            this.owner.startActivity(new Intent(this.owner.getActivity(), LoginActivity.class));
        }
        else {
            final ArrayList<String> list = new ArrayList<String>();
            // Paths are collected in adapter order, so the tapped position points at the same
            // photo inside photo_paths.
            for (final PhotoInfo photoInfo : this.owner.photoAdapter.getItems()) {
                list.add(photoInfo.photo_path);
            }
            final Intent intent = new Intent(this.owner.getActivity(), ImagePreviewActivity.class);
            intent.putExtra("hostid", this.owner.hostId);
            intent.putExtra("imagePos", position);
            intent.putStringArrayListExtra("photo_paths", list);
            this.owner.startActivity(intent);
        }
    }
}
