// Part of the shop server stand-in (see ShopServer): paid 1v1 video/voice calls (secret.do).
package shopserver;

import org.json.JSONObject;

final class Calls {

    static void register(ShopServer server) {
        server.on("service/secret.do", 0x03, Calls::request);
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
