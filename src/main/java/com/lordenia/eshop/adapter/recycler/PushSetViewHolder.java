/*
 * Binds one row of the push-settings list: user icon, name and a SwitchButton. A tap on the icon
 * passes the row's account id, every row's id as a string and the position to the adapter's icon
 * listener. A switch change goes to ToggleChangeListener, which starts an AsyncCallBackTask with
 * this holder's PushSetCallback. loadTask, loadingDialog and followResult are package-visible
 * because that listener and callback read and write them.
 */
package com.lordenia.eshop.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordenia.eshop.common.view.RoundImageView;
import com.lordenia.eshop.common.view.SwitchButton;
import com.lordenia.eshop.dialog.MessageDialog;
import com.lordenia.eshop.entity.PushSetItem;
import com.lordenia.eshop.webservice.AsyncCallBackTask;
import com.lordenia.liveabroad.R;

import java.util.ArrayList;

final class PushSetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set again on each click from the current layout position.
     */
    private PushSetItem selectedItem;
    final PushSetAdapter adapter;

    AsyncCallBackTask loadTask;
    MessageDialog loadingDialog;
    Context context;

    RoundImageView userIcon;
    TextView userName;
    SwitchButton pushToggle;
    /**
     * Built with this before the constructor body runs, and it only reads the holder's fields when
     * it is called.
     */
    private SwitchButton.OnChangedListener toggleListener = new ToggleChangeListener(this);

    /**
     * Reply text of the latest request, left null until a send returns something.
     */
    String followResult = null;
    AsyncCallBackTask.Callback callback = new PushSetCallback(this);

    public PushSetViewHolder(PushSetAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        context = itemView.getContext();
        userIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        pushToggle = (SwitchButton) itemView.findViewById(R.id.togglePush);
        userIcon.setOnClickListener(this);
        pushToggle.setOnChangedListener(toggleListener);
    }

    @Override
    public void onClick(View v) {
        selectedItem = adapter.items.get(getLayoutPosition());
        switch (v.getId()) {
            case R.id.iv_user_icon: {
                if (adapter.getIconClickListener() != null) {
                    ArrayList<String> ids = new ArrayList<>();
                    // Ids are collected in list order, so each id's index matches the row position
                    // passed alongside it.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        ids.add(adapter.items.get(i).getAccount_id() + "");
                    }
                    // Without a registered listener, an icon tap does nothing.
                    adapter.getIconClickListener().onIconclick(selectedItem.getAccount_id(), ids, getLayoutPosition());
                }
                break;
            }
        }
    }
}
