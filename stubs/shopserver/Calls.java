// Part of the shop server stand-in (see ShopServer): paid 1v1 video/voice calls (secret.do).
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class Calls {

    static void register(ShopServer server) {
        server.on("service/secret.do", 0x03, Calls::request);
        server.on("service/secret.do", 0x04, Calls::prices);
        server.on("service/secret.do", 0x06, Calls::setPrice);
    }

    /** The account field each price_type is kept in: 1 voice call, 2 video call, 3 private message. */
    static String priceKey(Request r) {
        switch (r.json.optInt("price_type")) {
            case 1: return "voice_cost";
            case 2: return "secret_cost";
            case 3: return "chat_cost";
            default: throw new Handler.Fail(1, "参数 price_type 错误");
        }
    }

    /** S 0x04 {account_id, price_type}: the prices a host may ask (price_list, from the config) and the current one. */
    static JSONObject prices(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        if (!Users.isHost(me)) throw new Handler.Fail(-6104, "认证主播才能设置价格");
        String key = priceKey(r);
        return Request.ok().put("price_list", r.store.data.getJSONObject("config").getJSONObject("chat_prices")
                .getJSONArray(String.valueOf(r.json.optInt("price_type")))).put("price", me.optInt(key));
    }

    /** S 0x06 {account_id, price_type, price}: a host sets one of the listed prices; a video price is her peng price too. */
    static JSONObject setPrice(Request r) throws Exception {
        JSONObject me = Accounts.byId(r);
        String key = priceKey(r);
        JSONArray allowed = prices(r).getJSONArray("price_list");
        int price = r.json.optInt("price", -1);
        boolean listed = false;
        for (int i = 0; i < allowed.length(); i++) listed |= allowed.optInt(i) == price;
        if (!listed) throw new Handler.Fail(-6106, "价格不在可选范围内");
        me.put(key, price);
        JSONObject peng = r.store.find("peng_anchors", "account_id", me.getInt("account_id"));
        if (peng != null && key.equals("secret_cost")) peng.put("cost_gold", price);
        return Request.ok();
    }

    /**
     * S 0x03 {account_from_id, account_to_id, account_sex, secrect_type 1 video | 3 voice}: a call to a host; a caller
     * who isn't a host pays the host's price per minute (is_payer 1, user_cost) and needs gold for the first minute.
     */
    static JSONObject request(Request r) throws Exception {
        JSONObject from = Live.account(r.store, Integer.parseInt(r.need("account_from_id")));
        JSONObject to = Live.account(r.store, Integer.parseInt(r.need("account_to_id")));
        if (from == to) throw new Handler.Fail(-6105, "不能和自己视频聊天");
        if (!Users.isHost(to)) throw new Handler.Fail(-6104, "对方不是认证主播，无法发起聊天");
        boolean pays = !Users.isHost(from);
        int cost = pays ? to.optInt(r.json.optInt("secrect_type") == 1 ? "secret_cost" : "voice_cost") : 0;
        if (from.optInt("account_gold") < cost) throw new Handler.Fail(-6101, "金币余额不足，请先充值");
        return Request.ok().put("is_payer", pays ? 1 : 0).put("user_cost", cost)
                .put("remind_msg", cost > 0 ? "通话每分钟" + cost + "金币" : "");
    }
}
