// Part of the shop server stand-in (see ShopServer): the message centre (unread counts, system messages), private
// chat settings and tips in chat.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Messages {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xFD, Messages::unreadCounts);
        server.on("service/interface.do", 0xFC, Messages::systemMessages);
        server.on("service/interface.do", 0x86, Messages::chatSettings);
        server.on("service/interface.do", 0x81, Messages::letterCount);
        server.on("service/interface.do", 0x84, Messages::tipAmounts);
        server.on("service/interface.do", 0x85, Messages::tip);
        server.on("service/secret.do", 0x09, Messages::payLetter);
    }

    /** I 0xFD {account_id}: unread system messages of the account per type (1 feedback, 5 notice, 6 comment). */
    static JSONObject unreadCounts(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        JSONArray counts = new JSONArray();
        for (int type : new int[]{1, 5, 6}) {
            int n = Users.rows(r.store, "system_messages",
                    m -> m.optInt("account_id") == id && m.optInt("type") == type && m.optInt("read") == 0).size();
            counts.put(new JSONObject().put(String.valueOf(type), n));
        }
        return Request.ok().put("info_type_count", counts);
    }

    /** I 0xFC {account_id, type, page, pagesize}: the account's system messages of the type, newest first; marks them read. */
    static JSONObject systemMessages(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        int type = r.json.optInt("type");
        List<JSONObject> rows = Users.rows(r.store, "system_messages", m -> m.optInt("account_id") == id && m.optInt("type") == type);
        rows.sort(Comparator.comparingLong(m -> -m.optLong("time")));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray list = new JSONArray();
        for (JSONObject m : Users.page(rows, r)) {
            m.put("read", 1);
            list.put(new JSONObject(m.toString()).put("create_date", format.format(new Date(m.optLong("time") * 1000))));
        }
        return Request.ok().put("message_list", list);
    }

    static boolean blocked(Store store, int owner, int other) {
        return !Users.rows(store, "chat_blacks", b -> b.optInt("account_id") == owner && b.optInt("black_id") == other).isEmpty();
    }

    /**
     * I 0x86 {account_id_from, account_id_to, is_to_author}: letter_to_status 1 when the peer has blocked the asker,
     * letter_status 1 when the asker has blocked the peer, the peer's price per message and whether the gold covers it.
     */
    static JSONObject chatSettings(Request r) throws Exception {
        JSONObject from = Social.account(r, "account_id_from");
        JSONObject to = Social.account(r, "account_id_to");
        int me = from.getInt("account_id"), peer = to.getInt("account_id");
        int cost = to.optInt("chat_cost");
        boolean enough = from.optInt("account_gold") >= cost;
        JSONObject reply = Request.ok().put("letter_to_status", blocked(r.store, peer, me) ? 1 : 0)
                .put("letter_status", blocked(r.store, me, peer) ? 1 : 2).put("chat_cost", cost).put("is_cost_enough", enough ? 1 : 0);
        return enough ? reply : reply.put("is_cost_error_msg", "金币不足，请先充值");
    }

    /** S 0x09 {account_id_from, account_id_to}: a sent private message costs the receiver's price per message (chat_cost). */
    static JSONObject payLetter(Request r) throws Exception {
        JSONObject to = Social.account(r, "account_id_to");
        JSONObject payer = Live.pay(r.store, Social.account(r, "account_id_from").getInt("account_id"), to.getInt("account_id"),
                to.optInt("chat_cost"));
        return Request.ok().put("account_gold", payer.getInt("account_gold")).put("account_bean", payer.optInt("account_bean"));
    }

    /** I 0x81 {account_id}: counts a private letter of the account. */
    static JSONObject letterCount(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        a.put("letter_count", a.optInt("letter_count") + 1);
        return Request.ok().put("letter_count", a.getInt("letter_count"));
    }

    /** I 0x84 {}: the tip amounts offered in chat. */
    static JSONObject tipAmounts(Request r) throws Exception {
        return Request.ok().put("reward_list", r.store.table("tip_amounts"));
    }

    /** I 0x85 {account_id_from, account_id_to, number}: moves the gold to the peer's charm; replies the balance. */
    static JSONObject tip(Request r) throws Exception {
        JSONObject from = Social.account(r, "account_id_from");
        JSONObject to = Social.account(r, "account_id_to");
        int number = r.json.optInt("number");
        if (number <= 0) throw new Handler.Fail(1, "打赏金额错误");
        if (from == to) throw new Handler.Fail(1, "不能打赏自己");
        if (from.optInt("account_gold") < number) throw new Handler.Fail(-5080, "金币不足，请先充值");
        from.put("account_gold", from.optInt("account_gold") - number);
        to.put("account_gold_charm", to.optInt("account_gold_charm") + number);
        return Request.ok().put("account_gold", from.getInt("account_gold")).put("account_level", from.optInt("account_level"))
                .put("is_cost_enough", 1);
    }
}
