/*
 * Builds the message tab as three tappable rows, each with a red badge whose text view is kept in
 * a field. The badges are redrawn from the shared unread counts when the tab becomes visible, when
 * it resumes, when a result comes back and when message 1 arrives on its handler. A tap sends a
 * guest to log in. Otherwise it opens the list for that row, using the row's tag as the request
 * code, so returning from that list refreshes the badges.
 */
package com.lordenia.eshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.eshop.activity.LoginActivity;
import com.lordenia.eshop.activity.MyPriMsgActivity;
import com.lordenia.eshop.activity.SystemnMsgActivity;
import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.common.view.TitleBar;
import com.lordenia.eshop.entity.MsgItemRead;
import com.lordenia.eshop.util.CryptoUtil;
import com.lordenia.liveabroad.R;

/**
 * 消息tab：私信、群消息、系统消息三个入口及未读数。未读数来自 AppStatus.readMsgItem，
 * 由 MainActivity 的会话统计和消息中心请求（I 0xFD）更新，更新后发送消息1刷新显示。
 */
public class MessageFragment extends BaseLazyFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Created with the fragment, so the Handler returned by dispatchUserVisible is the same object
     * for the fragment's whole life.
     */
    private final Handler handler = new Handler(this);
    private TextView priCountView, groupCountView, systemCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout titleLayout = new RelativeLayout(context);
        root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CryptoUtil.dip2px(context, 48)));
        new TitleBar(titleLayout, getString(R.string.message_msg_text),
                getResources().getColor(R.color.default_head_bg));
        // Tags 1 to 3 identify the rows in onClick, and the returned badge views are what
        // refreshCounts updates.
        priCountView = addEntry(root, getString(R.string.privsms), 1);
        groupCountView = addEntry(root, getString(R.string.message_prigroup_text), 2);
        systemCountView = addEntry(root, getString(R.string.message_msg_text), 3);
        prepared = true;
        return root;
    }

    /**
     * Adds one row with a 1px divider under it and returns the row's badge view. The tag must be
     * an Integer because onClick casts it.
     */
    private TextView addEntry(LinearLayout root, String title, int tag) {
        Context context = root.getContext();
        int pad = CryptoUtil.dip2px(context, 15);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setTag(tag);
        row.setOnClickListener(this);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setBackgroundColor(getResources().getColor(R.color.red));
        // The side padding is a third of the row padding, about 5dp when the row uses 15dp.
        countView.setPadding(pad / 3, 0, pad / 3, 0);
        // Badges start hidden until a positive count is shown.
        countView.setVisibility(View.GONE);
        row.addView(countView);
        root.addView(row);
        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.gray_888));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return countView;
    }

    /**
     * 消息tab显示时由 MainActivity 取得，未读数变化后向它发送消息1
     */
    public final Handler dispatchUserVisible() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            refreshCounts();
        }
        return true;
    }

    private void refreshCounts() {
        // Counts can arrive before onCreateView has built the badges, and checking the first badge
        // for null skips those calls.
        if (priCountView == null) {
            return;
        }
        // AppStatus.readMsgItem must be set by this point, because it is read without a null
        // check.
        MsgItemRead item = AppStatus.readMsgItem;
        showCount(priCountView, item.getMsg_primsg());
        showCount(groupCountView, item.getMsg_primsg_group());
        // The system badge sums notifications, feedback and comments, so 2 + 0 + 5 shows 7.
        showCount(systemCountView, item.getMsg_notify() + item.getMsg_feedback() + item.getMsg_comment());
    }

    private static void showCount(TextView view, int count) {
        // Zero or a negative count hides the badge. Above 99 it shows 99+, so 150 reads 99+ while
        // 42 reads 42.
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count > 99 ? "99+" : (count + ""));
        }
    }

    @Override
    protected void lazyLoad() {
        // Refreshes only once the view exists and the tab is visible.
        if (!prepared || !visibleToUser) {
            return;
        }
        refreshCounts();
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCounts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts may have changed while the opened screen was showing, whatever its result.
        refreshCounts();
    }

    @Override
    public void onClick(View v) {
        // Every entry needs an account; a guest is sent to log in first.
        if (AppStatus.user == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // The tag set in addEntry, 1 to 3.
        int tag = (Integer) v.getTag();
        if (tag == 3) {
            // The system row opens its own screen with request code 3.
            startActivityForResult(new Intent(getActivity(), SystemnMsgActivity.class), 3);
        } else {
            // Private and group rows share one screen and are told apart by the type extra (1 or
            // 2), which is also the request code.
            startActivityForResult(new Intent(getActivity(), MyPriMsgActivity.class).putExtra("type", tag), tag);
        }
    }
}
