// Part of the shop server stand-in (see ShopServer): the live room lists of the home tab (live.do).
package shopserver;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Live {

    static void register(ShopServer server) {
        server.on("service/live.do", 0x02, Live::roomList);
    }

    /** A room as the entity ChatListItem reads a list room: its host under account. */
    static JSONObject item(Store store, JSONObject room) throws Exception {
        JSONObject a = store.find("accounts", "account_id", room.optInt("account_id"));
        JSONObject item = new JSONObject(room.toString()).put("id", room.optInt("lvbroom_id")).put("lvb_list_type", 1);
        if (a != null) {
            item.put("account", new JSONObject().put("account_id", a.getInt("account_id"))
                    .put("account_nickname", a.optString("account_nickname")).put("account_image", a.optString("account_image"))
                    .put("account_sex", a.optInt("account_sex")).put("account_level", a.optInt("account_level"))
                    .put("account_area_name", a.optString("account_area_name")));
        }
        return item;
    }

    /**
     * L 0x02 {page, pagesize, type, account_id, account_city_id}: the open rooms, type 0 (hot) by fans, 1 (new)
     * newest first, 2 (nearby) those whose host lives in the asker's city.
     */
    static JSONObject roomList(Request r) throws Exception {
        int type = r.json.optInt("type");
        String city = r.json.optString("account_city_id");
        List<JSONObject> rooms = Users.rows(r.store, "lvbrooms", room -> {
            JSONObject host = r.store.find("accounts", "account_id", room.optInt("account_id"));
            return room.optInt("status") == 1 && (type != 2 || host != null && city.equals(host.optString("account_city_id")));
        });
        rooms.sort(type == 1 ? Comparator.comparingInt(room -> -room.optInt("lvbroom_id"))
                : Comparator.comparingInt(room -> -room.optInt("lvbroom_fans_count")));
        JSONArray list = new JSONArray();
        for (JSONObject room : Users.page(rooms, r)) list.put(item(r.store, room));
        return Request.ok().put("lvbroom_list", list);
    }
}
