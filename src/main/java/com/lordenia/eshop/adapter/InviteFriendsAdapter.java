/*
 * Lists invited users, each row showing a masked account and a sign-up time with a prefix label.
 * Rows reuse views through an InviteFriendHolder kept in the tag.
 */
package com.lordenia.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenia.eshop.entity.User;
import com.lordenia.liveabroad.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class InviteFriendsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<User> users;

    public InviteFriendsAdapter(Context context, ArrayList<User> userList) {
        ImageLoader.getInstance();
        this.context = context;
        this.users = userList;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InviteFriendHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_invite_friends, null);
            holder = new InviteFriendHolder();

            holder.accountView = (TextView) convertView.findViewById(R.id.account);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);

            convertView.setTag(holder);
        } else {
            holder = (InviteFriendHolder) convertView.getTag();
        }
        // Keeps the first three characters and everything from index 7, hiding four in between, so
        // abcdefghij becomes abc****hij; any account shorter than 7 characters throws here.
        String account = users.get(position).getUser_account().substring(0, 3) + "****" + users.get(position).getUser_account().substring(7);
        holder.accountView.setText(account);
        // The sign-up label string is prefixed to the raw time value with no formatting.
        holder.createTimeView.setText(context.getString(R.string.register_time) + users.get(position).getCreate_time());


        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
