// Part of the shop server stand-in (see ShopServer): the message centre's unread counts.
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class Messages {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xFD, Messages::unreadCounts);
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
}
