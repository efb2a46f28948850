// Part of the shop server stand-in (see ShopServer): gifts and red packets in live rooms. A gift sent in a room shows
// in the room (IM type 1) and fills the room's red-packet progress; a full progress puts a packet of the seed's
// hongbao_gold in hongbao_shares shares into the room (IM type 14). A red-packet-rain gift (gift_type 4) puts its gold
// into a packet of split_count shares in the room and tells the room (IM type 24); viewers grab shares.
package shopserver;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class Packets {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xA8, Packets::grab);
    }

    /** Whether the room has a packet of rain with shares left (has_rain of the room info). */
    static boolean hasRain(Store store, int roomId) {
        return !Users.rows(store, "lvb_packets", p -> p.optInt("lvbroom_id") == roomId && p.optInt("packet_type") == 2
                && p.optInt("shares_left") > 0).isEmpty();
    }

    /** The room's red-packet progress (charm of the room replies and gift messages): its gifts' gold over hongbao_full. */
    static String progress(Store store, JSONObject room) throws Exception {
        return String.valueOf((double) room.optInt("hongbao_progress") / store.data.getJSONObject("live_config").optInt("hongbao_full"));
    }

    /** A new packet of this type in the room: gold in shares, grabbed with its id and rand_value. */
    private static JSONObject packet(Store store, int roomId, int type, int gold, int shares) throws Exception {
        JSONObject p = new JSONObject().put("lvb_packet_id", store.table("lvb_packets").length() + 1).put("lvbroom_id", roomId)
                .put("packet_type", type).put("gold", gold).put("gold_left", gold).put("shares", shares).put("shares_left", shares)
                .put("rand_value", UUID.randomUUID().toString()).put("grabbers", new JSONArray());
        store.table("lvb_packets").put(p);
        return p;
    }

    /**
     * A gift (count of it) that the payer sent in the room of the request (lvbroom_id): rains (type 4) or shows in the
     * room with its sender, the host's name and charm and the room's progress, which its gold fills; a full progress
     * puts a red packet into the room and starts again.
     */
    static void roomGift(Request r, JSONObject gift, JSONObject payer, int count) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        JSONObject host = Live.account(r.store, room.getInt("account_id"));
        JSONObject config = r.store.data.getJSONObject("live_config");
        room.put("hongbao_progress", room.optInt("hongbao_progress") + gift.optInt("gold_price") * count);
        if (gift.optInt("gift_type") == 4) {
            rain(r, gift, payer);
        } else {
            Im.push(r.store, room.optString("chatroom_id"), new JSONObject().put("system_info_type", 1)
                    .put("userid_from", payer.getInt("account_id")).put("nick_from", payer.optString("account_nickname"))
                    .put("headurl_from", payer.optString("account_image")).put("account_level_from", payer.optInt("account_level"))
                    .put("anchor_charm", host.optInt("account_gold_charm")).put("charm", progress(r.store, room))
                    .put("special_effect_data", new JSONObject().put("gift_type", gift.optInt("gift_type")).put("gift_id", gift.optInt("id"))
                            .put("gift_en_name", gift.optString("name_en")).put("gift_image", gift.optString("image")).put("gift_count", count)
                            .put("gift_animate_id", gift.optInt("animate_id")).put("author_nick", host.optString("account_nickname"))));
        }
        if (room.optInt("hongbao_progress") < config.optInt("hongbao_full")) return;
        room.put("hongbao_progress", 0);
        JSONObject p = packet(r.store, room.getInt("lvbroom_id"), 1, config.optInt("hongbao_gold"), config.optInt("hongbao_shares"));
        Im.push(r.store, room.optString("chatroom_id"), new JSONObject().put("system_info_type", 14)
                .put("lvb_packet_id", String.valueOf(p.getInt("lvb_packet_id"))).put("rand_value", p.getString("rand_value"))
                .put("lvbroom_id", room.getInt("lvbroom_id")));
    }

    /** The rain of a type-4 gift that the payer sent in the room of the request (lvbroom_id). */
    static void rain(Request r, JSONObject gift, JSONObject payer) throws Exception {
        JSONObject room = Live.room(r, "lvbroom_id");
        JSONObject host = Live.account(r.store, room.getInt("account_id"));
        JSONObject p = packet(r.store, room.getInt("lvbroom_id"), 2, gift.optInt("gold_price"), Math.max(1, gift.optInt("split_count")));
        int id = p.getInt("lvb_packet_id");
        String rand = p.getString("rand_value");
        Im.push(r.store, room.optString("chatroom_id"), new JSONObject().put("system_info_type", 24)
                .put("userid_from", payer.getInt("account_id")).put("nick_from", payer.optString("account_nickname"))
                .put("headurl_from", payer.optString("account_image")).put("account_level_from", payer.optInt("account_level"))
                .put("lvb_packet_id", String.valueOf(id)).put("rand_value", rand).put("lvbroom_id", room.getInt("lvbroom_id"))
                .put("special_effect_data", new JSONObject().put("gift_type", 4).put("gift_id", gift.optInt("id"))
                        .put("gift_en_name", gift.optString("name_en")).put("gift_image", gift.optString("image")).put("gift_count", 1)
                        .put("author_nick", host.optString("account_nickname"))));
    }

    /**
     * I 0xA8 {user_id, rand_value, lvbroom_id, lvb_packet_id, packet_type}: the user's share of the packet (the gold
     * divided by its shares, the last share takes what is left) goes to their gold; replies money.
     */
    static JSONObject grab(Request r) throws Exception {
        JSONObject p = r.store.find("lvb_packets", "lvb_packet_id", r.need("lvb_packet_id"));
        if (p == null || p.optInt("lvbroom_id") != r.json.optInt("lvbroom_id") || !p.optString("rand_value").equals(r.json.optString("rand_value"))) {
            throw new Handler.Fail(-6110, "红包不存在");
        }
        JSONObject user = Live.account(r.store, Integer.parseInt(r.need("user_id")));
        JSONArray grabbers = p.getJSONArray("grabbers");
        for (int i = 0; i < grabbers.length(); i++) {
            if (grabbers.getInt(i) == user.getInt("account_id")) throw new Handler.Fail(-6112, "您已经抢过这个红包了");
        }
        int left = p.optInt("shares_left");
        if (left <= 0) throw new Handler.Fail(-6111, "红包已被抢完");
        int money = left == 1 ? p.optInt("gold_left") : p.optInt("gold") / p.optInt("shares");
        p.put("shares_left", left - 1).put("gold_left", p.optInt("gold_left") - money);
        grabbers.put(user.getInt("account_id"));
        user.put("account_gold", user.optInt("account_gold") + money);
        return Request.ok().put("money", money).put("account_gold", user.getInt("account_gold"));
    }
}
