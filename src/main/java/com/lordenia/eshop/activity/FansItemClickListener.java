/*
 * Opens PersonHomePageActivity for the tapped fan, passing that row's account id as the user_id
 * extra. position indexes activity.items directly, so the list must show items in the same order.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FansItemClickListener implements AdapterView.OnItemClickListener {
    private PersonFansActivity activity;

    FansItemClickListener(PersonFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, PersonHomePageActivity.class).putExtra("user_id",
                activity.items.get(position).getAccount_id()));
    }
}
