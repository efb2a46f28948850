/*
 * Lists recent one-to-one conversations in a bottom sheet and opens a chat when one is tapped.
 * onCreate reads the host, room and role values from the fragment arguments. onViewCreated builds
 * the list and a ConversationPresenter that fills conversations through initView, updateMessage
 * and refresh. The two listener classes read this dialog's package-visible fields to open a
 * QavMessageDetailDialog or request a user's details, which okGoSuccess turns into a
 * QavManagerDialog2.
 */
package com.lordenia.eshop.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.lordenia.eshop.common.ConstantHttp;
import com.lordenia.eshop.imtencent.ConversationItem;
import com.lordenia.eshop.imtencent.ConversationPresenter;
import com.lordenia.eshop.imtencent.ConversationView;
import com.lordenia.eshop.imtencent.RecentListAdapter;
import com.lordenia.eshop.presenters.OkHttpPresenter;
import com.lordenia.eshop.presenters.viewinface.OKhttpView;
import com.lordenia.liveabroad.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class QavMessageDialog extends DialogFragment implements View.OnClickListener,ConversationView,OKhttpView{
    OkHttpPresenter httpPresenter;
    private View rootView;
    private String dialogTag = "FragmentDialogQavMsg";
    /**
     * 会话列表控件，用来显示最近会话
     */
    private ListView listView;
    private RecentListAdapter adapter;
    ConversationPresenter conversationLoader;
    /**
     * Shared with the adapter and both listeners, which index it by adapter position.
     */
    List<ConversationItem> conversations = new LinkedList<>();
    int hostId;
    int roomId;
    int myGuarderLevel;
    boolean isHost = false;
    boolean isManager=false;
    String chatroomId;
    /**
     * isHost is set here, but onCreate overwrites it from the arguments, so an arguments bundle
     * must be set before showing.
     */
    public void showDialog(FragmentManager fragmentManager,boolean isVip) {
        try {
            this.isHost=true;
            show(fragmentManager, dialogTag);
        } catch (Exception e) {
            Log.e(dialogTag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public void initView(List<TIMConversation> mList) {
        // Replaces the whole list and drops every conversation that is not C2C; nothing is redrawn
        // here.
        conversations.clear();
        for (TIMConversation conversation :
                mList) {
            if (conversation.getType() == TIMConversationType.C2C){
                conversations.add(new ConversationItem(conversation));
            }
        }
    }

    @Override
    public void refresh() {
        // Sorting uses ConversationItem's natural order before the adapter redraws.
        Collections.sort(conversations);
        //refresh the listView
        adapter.notifyDataSetChanged();

    }

    @Override
    public void removeConversation(String identify) {

    }

    @Override
    public void updateMessage(TIMMessage message) {
        if (message == null) {
            return;
        } else {
            ConversationItem conversationItem = new ConversationItem(message.getConversation());

            // A C2C message with a single custom element does not add its conversation and
            // keeps its entry. The conversation is marked read and the list is redrawn without
            // sorting.
            if (message.getConversation().getType() == TIMConversationType.C2C && message.getElementCount() == 1
                    && message.getElement(0).getType() == TIMElemType.Custom) {
                adapter.notifyDataSetChanged();
                message.getConversation().setReadMessage();
                return;
            }
            // An existing entry equal to the new one is removed so the conversation is not listed
            // twice; the loop stops after the first match.
            Iterator<ConversationItem> iterator = conversations.iterator();//itearoter迭代器 返回的就是iterator对象
            while (iterator.hasNext()) {
                ConversationItem currentItem = iterator.next();
                if (conversationItem.equals(currentItem)) {
                    iterator.remove();
                    break;
                }
            }
            // The new item takes its data from the incoming message and is appended; refresh then
            // sorts it into place.
            conversationItem.fillFrom(message);
            conversations.add(conversationItem);
            refresh();
        }
    }
    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int requestCode, Object obj) {
        switch (requestCode){
            case ConstantHttp.ID_QAV_USERDETAIL:
                QavManagerDialog2 dialog = new QavManagerDialog2();
                dialog.showUserInfoWithRoom(getFragmentManager(),response,hostId,roomId,isHost,chatroomId,myGuarderLevel,isManager);
                break;
        }
    }
    @Override
    public void okGoError(int httpcode, String text, int requestCode) {
        // Shows the server text if there is any, otherwise a generic service error, for every
        // request code.
        if (!TextUtils.isEmpty(text)){
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();

        }else {
            Toast.makeText(getContext(), getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setUnreadBtn:
                // Marks each listed conversation read, then reloads so the unread state refreshes.
                for (int i = 0; i < conversations.size(); i++) {
                    TIMManager.getInstance().getConversation(conversations.get(i).getType(), conversations.get(i).getPeer()).setReadMessage();
                }
                conversationLoader.loadConversations();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpPresenter = new OkHttpPresenter(getContext(),QavMessageDialog.this);
        // Every key is read without a null check on the bundle, so the dialog must be created with
        // arguments; the chat room key is chatroomid.
        Bundle bundle = getArguments();
        hostId = bundle.getInt("hostId");
        roomId = bundle.getInt("roomId");
        myGuarderLevel = bundle.getInt("myGuarderLevel");
        isHost = bundle.getBoolean("isHost");
        isManager = bundle.getBoolean("isManager");
        chatroomId = bundle.getString("chatroomid");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_qavmsg, container);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ConversationPresenter created in onViewCreated.
        conversationLoader.unregister();
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            // Bottom sheet at full width and 45% of the display height, the same size as the chat
            // detail dialog.
            dialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.45));
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.setUnreadBtn).setOnClickListener(this);
        listView = (ListView)rootView.findViewById(R.id.list_recent);

        // The adapter wraps the same conversations list, so changes to it appear on
        // notifyDataSetChanged.
        adapter = new RecentListAdapter(getActivity(), R.layout.im_recent_item, conversations, 0);
        listView.setAdapter(adapter);
        adapter.setOnIconItemClickListener(new ConversationIconClickListener(QavMessageDialog.this));
        //设置item侦听
        listView.setOnItemClickListener(new ConversationItemClickListener(QavMessageDialog.this));

        // Created after the adapter because refresh and updateMessage, which the presenter calls,
        // use adapter.notifyDataSetChanged.
        conversationLoader = new ConversationPresenter(this, 1);
        conversationLoader.loadConversations();

    }
}
