// Part of the shop server stand-in (see ShopServer): the games a live room offers (game.do).
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class Games {

    static void register(ShopServer server) {
        server.on("service/game.do", 0x01, Games::list);
    }

    /** G 0x01 {account_id, page, pagesize}: the games, in table order, their picture and page at this server. */
    static JSONObject list(Request r) throws Exception {
        Accounts.byId(r);
        JSONArray list = new JSONArray();
        for (JSONObject g : Users.page(Users.rows(r.store, "games", g -> true), r)) {
            list.put(new JSONObject(g.toString()).put("game_img", r.baseUrl + g.optString("game_img"))
                    .put("game_url", r.baseUrl + g.optString("game_url")));
        }
        return Request.ok().put("game_list", list);
    }
}
