// Part of the shop server stand-in (see ShopServer): vehicles and guards bought with gold, renewed and equipped
// (interface.do).
package shopserver;

import java.time.Instant;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Goods {
    private static final long DAY = 24 * 3600;

    static void register(ShopServer server) {
        server.on("service/interface.do", 0xA3, Goods::vehicleList);
        server.on("service/interface.do", 0xA2, Goods::buyVehicle);
        server.on("service/interface.do", 0x96, Goods::guardTypes);
        server.on("service/interface.do", 0x95, Goods::buyGuard);
        server.on("service/interface.do", 0x94, Goods::myGoods);
        server.on("service/interface.do", 0xA1, Goods::equipVehicle);
        server.on("service/interface.do", 0x93, Goods::equipGuard);
        server.on("service/interface.do", 0x8E, Goods::guardCenter);
    }

    /** The rent terms of a kind ("vehicle" or "guarder"): base_day and the days with their discount. */
    static JSONObject terms(Request r, String kind) throws Exception {
        JSONObject t = r.store.data.getJSONObject("goods_terms");
        return new JSONObject().put("base_day", t.getInt("base_day")).put(kind + "_day", t.getJSONArray(kind + "_day"));
    }

    /** The price of renting something of this monthly price for the term: (days / base_day, whole) x discount. */
    static int[] price(Request r, String kind, int monthly, String dayKey) throws Exception {
        JSONObject t = r.store.data.getJSONObject("goods_terms");
        JSONArray days = t.getJSONArray(kind + "_day");
        for (int i = 0; i < days.length(); i++) {
            JSONObject d = days.getJSONObject(i);
            if (d.getString("id").equals(r.need(dayKey))) {
                return new int[]{(int) (d.getInt("day") / t.getInt("base_day") * d.getDouble("discount") * monthly), d.getInt("day")};
            }
        }
        throw new Handler.Fail(-5073, "租期不存在");
    }

    /** Takes the gold (-5072 when short, which the app answers with a recharge offer). */
    static void charge(JSONObject a, int gold) throws Exception {
        if (a.optInt("account_gold") < gold) throw new Handler.Fail(-5072, "金币不足");
        a.put("account_gold", a.optInt("account_gold") - gold);
    }

    /** Extends the row's expiry (from now when it has run out) by the days. */
    static void extend(JSONObject row, int days) throws Exception {
        row.put("expires", Math.max(row.optLong("expires"), Hosting.now()) + days * DAY);
    }

    static String date(long seconds) {
        return Instant.ofEpochSecond(seconds).toString().substring(0, 10);
    }

    /** I 0xA3 {page, pagesize}: the vehicles for rent and the terms. */
    static JSONObject vehicleList(Request r) throws Exception {
        return Request.ok().put("vehicle_list", new JSONArray(Users.page(Users.rows(r.store, "vehicles", v -> true), r)))
                .put("vehicle_price_info", terms(r, "vehicle"));
    }

    /** I 0xA2 {account_id, vehicle_id, vehicle_price, vehicle_day_id}: rents (or renews) the vehicle at its stored price. */
    static JSONObject buyVehicle(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        JSONObject v = r.store.find("vehicles", "vehicle_id", r.need("vehicle_id"));
        if (v == null) throw new Handler.Fail(-5074, "座驾不存在");
        int[] cost = price(r, "vehicle", v.getInt("vehicle_price"), "vehicle_day_id");
        charge(a, cost[0]);
        int id = a.getInt("account_id"), vehicle = v.getInt("vehicle_id");
        List<JSONObject> own = Users.rows(r.store, "account_vehicles", o -> o.optInt("account_id") == id && o.optInt("vehicle_id") == vehicle);
        JSONObject row = own.isEmpty() ? new JSONObject(v.toString()).put("account_id", id).put("is_use", 0) : own.get(0);
        if (own.isEmpty()) r.store.table("account_vehicles").put(row);
        extend(row, cost[1]);
        return Request.ok().put("account_gold", a.getInt("account_gold")).put("account_level", a.optInt("account_level"));
    }

    /** I 0x96 {page, pagesize}: the guard kinds with their privileges and the terms. */
    static JSONObject guardTypes(Request r) throws Exception {
        return Request.ok().put("guarder_list", new JSONArray(Users.page(Users.rows(r.store, "guard_types", g -> true), r)))
                .put("guarder_price_info", terms(r, "guarder"));
    }

    /**
     * I 0x95 {account_id, author_id, guarder_id, guarder_day_id, lvbroom_id, ...}: guards the host (or renews it) at
     * the kind's stored price; the host earns the gold as charm. A new guard is equipped.
     */
    static JSONObject buyGuard(Request r) throws Exception {
        JSONObject a = Accounts.byId(r);
        JSONObject host = Live.account(r.store, Integer.parseInt(r.need("author_id")));
        if (!Users.isHost(host) || host == a) throw new Handler.Fail(-5075, "只能守护认证主播");
        JSONObject kind = r.store.find("guard_types", "guarder_id", r.need("guarder_id"));
        if (kind == null) throw new Handler.Fail(-5076, "守护不存在");
        int[] cost = price(r, "guarder", kind.getInt("guarder_price"), "guarder_day_id");
        charge(a, cost[0]);
        host.put("account_gold_charm", host.optInt("account_gold_charm") + cost[0]);
        int id = a.getInt("account_id"), hostId = host.getInt("account_id"), kindId = kind.getInt("guarder_id");
        List<JSONObject> own = Users.rows(r.store, "guards", g -> g.optInt("account_id") == id && g.optInt("author_id") == hostId
                && g.optInt("guarder_id") == kindId);
        JSONObject row = own.isEmpty() ? new JSONObject().put("guarder_id", kind.getInt("guarder_id")).put("author_id", hostId)
                .put("account_id", id).put("guarder_level", kind.getInt("guarder_level")).put("is_use", 1) : own.get(0);
        if (own.isEmpty()) r.store.table("guards").put(row);
        extend(row, cost[1]);
        return Request.ok().put("account_gold", a.getInt("account_gold")).put("account_level", a.optInt("account_level"))
                .put("is_refresh", 1).put("equip_guarder_id", row.getInt("guarder_id"))
                .put("equip_guarder_use_time", date(row.getLong("expires")));
    }

    /**
     * I 0x94 {account_id, author_id, treasure_type 0 all | 1 vehicles | 2 guards}: the account's vehicles and guards
     * not run out (guards of author_id only when one is given), and the terms of both.
     */
    static JSONObject myGoods(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        int type = r.json.optInt("treasure_type"), author = r.json.optInt("author_id");
        long now = Hosting.now();
        JSONArray list = new JSONArray();
        for (JSONObject v : Users.rows(r.store, "account_vehicles", v -> type != 2 && v.optInt("account_id") == id && v.optLong("expires") > now)) {
            list.put(new JSONObject().put("treasure_id", v.getInt("vehicle_id")).put("treasure_type", 1)
                    .put("treasure_name", v.optString("vehicle_name")).put("treasure_image", v.optString("vehicle_image"))
                    .put("use_time", date(v.getLong("expires"))).put("treasure_used", String.valueOf(v.optInt("is_use")))
                    .put("treasure_price", v.optInt("vehicle_price")));
        }
        for (JSONObject g : Users.rows(r.store, "guards", g -> type != 1 && g.optInt("account_id") == id && g.optLong("expires") > now
                && (author == 0 || g.optInt("author_id") == author))) {
            JSONObject kind = r.store.find("guard_types", "guarder_id", g.optInt("guarder_id"));
            JSONObject host = Live.account(r.store, g.getInt("author_id"));
            list.put(new JSONObject().put("treasure_id", g.getInt("guarder_id")).put("treasure_type", 2)
                    .put("treasure_name", kind == null ? "" : kind.optString("guarder_name")).put("treasure_level", g.optInt("guarder_level"))
                    .put("treasure_image", kind == null ? "" : kind.optString("guarder_image")).put("use_time", date(g.getLong("expires")))
                    .put("treasure_used", String.valueOf(g.optInt("is_use"))).put("treasure_price", kind == null ? 0 : kind.optInt("guarder_price"))
                    .put("author", new JSONObject().put("account_id", host.getInt("account_id"))
                            .put("account_nickname", host.optString("account_nickname")).put("account_image", host.optString("account_image"))));
        }
        JSONArray terms = new JSONArray();
        for (int t = 1; t <= 2; t++) {
            JSONObject k = terms(r, t == 1 ? "vehicle" : "guarder");
            terms.put(new JSONObject().put("treasure_type", t).put("base_day", k.getInt("base_day"))
                    .put("treasure_day", k.getJSONArray(t == 1 ? "vehicle_day" : "guarder_day")));
        }
        return Request.ok().put("treasure_list", list).put("treasure_price_info", terms);
    }

    /** I 0xA1 {account_id, set_type 1 equip | 2 take off, vehicle_id}: one vehicle is used at a time. */
    static JSONObject equipVehicle(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        int vehicle = Integer.parseInt(r.need("vehicle_id"));
        List<JSONObject> own = Users.rows(r.store, "account_vehicles", v -> v.optInt("account_id") == id);
        if (own.stream().noneMatch(v -> v.optInt("vehicle_id") == vehicle && v.optLong("expires") > Hosting.now())) {
            throw new Handler.Fail(-5077, "座驾已过期，请续费");
        }
        for (JSONObject v : own) v.put("is_use", v.optInt("vehicle_id") == vehicle && r.json.optInt("set_type") == 1 ? 1 : 0);
        return Request.ok();
    }

    /** I 0x93 {account_id, author_id, guarder_id, set_type, account_level}: shows (1) or takes off (2) this guard's badge for the host. */
    static JSONObject equipGuard(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        int author = r.json.optInt("author_id"), kind = Integer.parseInt(r.need("guarder_id"));
        JSONObject used = null;
        for (JSONObject g : Users.rows(r.store, "guards", g -> g.optInt("account_id") == id && g.optInt("author_id") == author)) {
            boolean on = g.optInt("guarder_id") == kind && g.optLong("expires") > Hosting.now() && r.json.optInt("set_type") == 1;
            g.put("is_use", on ? 1 : 0);
            if (on) used = g;
        }
        if (used == null && r.json.optInt("set_type") == 1) throw new Handler.Fail(-5078, "守护已过期，请续费");
        return used == null ? Request.ok() : Request.ok().put("use_time", date(used.getLong("expires")));
    }

    /**
     * I 0x8E {account_id, page, pagesize}: the guards not run out that involve the account: the hosts it guards
     * (is_author 1), then those guarding it.
     */
    static JSONObject guardCenter(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        long now = Hosting.now();
        List<JSONObject> rows = Users.rows(r.store, "guards", g -> g.optInt("account_id") == id && g.optLong("expires") > now);
        rows.addAll(Users.rows(r.store, "guards", g -> g.optInt("author_id") == id && g.optLong("expires") > now));
        JSONArray list = new JSONArray();
        for (JSONObject g : Users.page(rows, r)) {
            boolean guarded = g.optInt("account_id") == id;
            JSONObject other = Live.account(r.store, guarded ? g.getInt("author_id") : g.getInt("account_id"));
            list.put(new JSONObject().put("guarder_level", g.optInt("guarder_level")).put("account_id", other.getInt("account_id"))
                    .put("account_nickname", other.optString("account_nickname")).put("account_image", other.optString("account_image"))
                    .put("is_author", guarded ? 1 : 0));
        }
        return Request.ok().put("guarder_user_list", list);
    }
}
