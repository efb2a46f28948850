/*
 * Handles long presses on the conversation list in MyPriMsgActivity and always consumes them by
 * returning true. In edit mode 1 it toggles the row's enabled flag just as a tap does. Otherwise
 * it opens the AlertDialog activity with a confirm-delete-conversation message and a delete
 * button, passing the row position under request code 2.
 */
package com.lordenia.eshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenia.liveabroad.R;

final class PriMsgItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private MyPriMsgActivity activity;

    PriMsgItemLongClickListener(MyPriMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id) {
        if (activity.editMode == 1) {
            activity.conversations.get(position).setEnabled(!activity.conversations.get(position).isEnabled());
            activity.recentAdapter.notifyDataSetChanged();
            activity.updateSelectAllState();
        } else {
            Intent intent = new Intent(activity, AlertDialog.class);
            intent.putExtra("msg", activity.getString(R.string.confirm_delete_conversation));
            intent.putExtra("titleIsCancel", true);
            intent.putExtra("buttonRight", activity.getString(R.string.del));
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 2);
        }
        return true;
    }
}
