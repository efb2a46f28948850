/*
 * Logs accounts 1001 and 1002 in through CallEventListener against the server AppStartRunner.serve
 * starts. It then sends a text message from 1001 to 1002 and polls until the registered listener
 * has received something. Login and send callbacks append to one shared events list in call order,
 * so a single assertion checks both logins and the send. The received message is turned into a
 * ConversationItem to check peer, text, sender nick and unread count.
 */
package com.lordenia.eshop.imtencent;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.lordenia.eshop.application.AppStatus;
import com.lordenia.eshop.entity.User;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;

import com.lordenia.eshop.activity.AppStartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Two accounts of this process log in as the app does; one sends the other a text message through the IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageTest {
    /**
     * Callbacks add a fixed marker on success or the error text on failure, so any failure shows
     * up in the final list comparison.
     */
    private final List<String> events = new ArrayList<>();
    private final List<TIMMessage> received = new ArrayList<>();

    /**
     * Shared by both logins; each successful login adds one "login" entry.
     */
    private final ILiveCallBack login = new ILiveCallBack() {
        public void onSuccess(Object data) {
            events.add("login");
        }

        public void onError(String module, int code, String msg) {
            events.add(msg);
        }
    };

    @Test
    public void textMessageReachesTheOtherAccount() throws Exception {
        ShopServer server = AppStartRunner.serve();
        AppStatus.user = new User();
        AppStatus.user.setUser_icon("");
        CallEventListener.login("1001", "sig1001", login);
        // Taken after 1001's login and before 1002's, so the message sent on it is expected to
        // carry 1001 as sender, as the peer check below confirms.
        TIMConversation toBob = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1002");
        CallEventListener.login("1002", "sig1002", login);
        // Returning false from onNewMessages leaves the messages for any further listeners instead
        // of ending the callback chain.
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            public boolean onNewMessages(List<TIMMessage> msgs) {
                received.addAll(msgs);
                return false;
            }
        });

        TextMessage text = new TextMessage(new SpannableStringBuilder("你好"), "Alice", "Bob", "", 0, 0);
        toBob.sendMessage(text.timMessage, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) {
                events.add(desc);
            }

            public void onSuccess(TIMMessage msg) {
                events.add("sent");
            }
        });
        // Polls with a limit of 300 until a message arrives; the server is stopped before the
        // assertions.
        AppStartRunner.until(300, () -> received.size() > 0);
        server.stop();

        // Exact order matters: both logins must succeed before the send callback, and an error
        // text would take the place of one of these entries.
        assertEquals(Arrays.asList("login", "login", "sent"), events);
        assertEquals(TIMMessageStatus.SendSucc, text.timMessage.status());
        assertEquals(1, received.size());
        ConversationItem item = new ConversationItem(received.get(0).getConversation());
        item.fillFrom(received.get(0));
        assertEquals("1001", item.getPeer());
        assertEquals("你好", item.getLastMessage());
        assertEquals("Alice", item.getNick());
        // One new message from 1001 gives an unread count of 1.
        assertEquals(1, item.getUnreadCount());
    }
}
