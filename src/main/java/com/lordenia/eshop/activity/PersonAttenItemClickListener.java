/*
 * Opens the matching screen when a row in the PersonAttenUserActivity list is tapped. A row with
 * no chat item, or whose chat item has live status 0, opens PersonHomePageActivityNew for the
 * row's account id under request code 100. Otherwise the row's chat id and user icon go into a
 * one-element QavAvItem list, which is passed as the data extra to QavAvActivity.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenia.eshop.activity_av.PersonHomePageActivityNew;
import com.lordenia.eshop.activity_av.QavAvActivity;
import com.lordenia.eshop.entity.QavAvItem;

import java.util.ArrayList;

final class PersonAttenItemClickListener implements AdapterView.OnItemClickListener {

    private PersonAttenUserActivity activity;

    PersonAttenItemClickListener(PersonAttenUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        //跳转主播
        if (activity.items.get(position).getChatListItem() == null || activity.items.get(position).getChatListItem().getLive_statu() == 0)
            activity.startActivityForResult(new Intent(activity, PersonHomePageActivityNew.class).putExtra("hostid", activity.items.get(position).getAccount_id()), 100);
        else {
            // The data extra is a list even though only this row's entry goes into it.
            ArrayList<QavAvItem> avItems = new ArrayList<QavAvItem>();
            QavAvItem avItem0 = new QavAvItem();

            avItem0.setQavid(activity.items.get(position).getChatListItem().getChat_id());
            avItem0.setUserIcon(activity.items.get(position).getChatListItem().getUser_icon());
            avItems.add(avItem0);
            activity.startActivity(new Intent(activity, QavAvActivity.class).putExtra("data", avItems));
        }
    }
}
