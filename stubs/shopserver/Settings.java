// Part of the shop server stand-in (see ShopServer): daily sign-in, invited friends, feedback, the version check and
// the list of per-host live-push switches.
package shopserver;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Settings {

    static void register(ShopServer server) {
        server.on("service/person.do", 0x02, Settings::signIn);
        server.on("service/interface.do", 0xF6, Settings::invite);
        server.on("service/interface.do", 0xF2, Settings::invitees);
        server.on("service/interface.do", 0xFE, Settings::feedback);
        server.on("service/interface.do", 0x44, Settings::version);
        server.on("service/person.do", 0x05, Settings::pushList);
    }

    /**
     * P 0x02 {account_id}: signs today in; the run goes on from yesterday (after a full 7-day round or a missed day
     * it starts again), and the gift of the run's day is given: 1 coins, 2 experience, 5 beans.
     */
    static JSONObject signIn(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        LocalDate today = LocalDate.now();
        String last = account.optString("sign_date");
        if (today.toString().equals(last)) throw new Handler.Fail(-7001, "今天已经签到过了");
        int count = today.minusDays(1).toString().equals(last) ? account.optInt("sign_count") % 7 : 0;
        JSONObject gift = r.store.find("sign_gifts", "sign_day", count + 1);
        if (gift == null) throw new Handler.Fail(-7002, "签到奖励未配置");
        String[] field = {null, "account_gold", "account_exp", null, null, "account_gold_bean"};
        int type = gift.optInt("sign_type");
        if (type < field.length && field[type] != null) {
            account.put(field[type], account.optInt(field[type]) + gift.optInt("sign_value"));
        }
        account.put("sign_date", today.toString()).put("sign_count", count + 1);
        JSONObject reply = new JSONObject(gift.toString()).put("sign_tip", "签到成功，获得" + gift.optString("sign_name"));
        return Request.ok().put("sign_gift", reply).put("sign_remind", "今天已签到，已连续签到" + (count + 1) + "天");
    }

    /** The accounts the account invited: those registered with its code, and the invitations stored before. */
    static List<JSONObject> invited(Request r, int id) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject i : Users.rows(r.store, "invitations", i -> i.optInt("account_id") == id)) {
            JSONObject a = r.store.find("accounts", "account_id", i.optInt("invitee_id"));
            if (a != null) list.add(new JSONObject().put("id", a.getInt("account_id"))
                    .put("name", a.optString("account_name")).put("create_date", i.optString("create_date")));
        }
        for (JSONObject a : Users.rows(r.store, "accounts", a -> a.optInt("inviter_id") == id)) {
            list.add(new JSONObject().put("id", a.getInt("account_id")).put("name", a.optString("account_name"))
                    .put("create_date", Wallet.now()));
        }
        return list;
    }

    /** I 0xF6 {account_id, version, platform_tag}: the account's invite code and how many it invited. */
    static JSONObject invite(Request r) throws Exception {
        JSONObject account = Accounts.byId(r);
        return Request.ok().put("invite_code", account.optString("invite_code"))
                .put("invite_count", invited(r, account.getInt("account_id")).size());
    }

    /** I 0xF2 {account_id, page, pagesize}: the invited accounts. */
    static JSONObject invitees(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        return Request.ok().put("invitee_list", new JSONArray(Users.page(invited(r, id), r)));
    }

    /** I 0xFE {account_id, content, image, account_type}: stores the feedback (at most 500 characters). */
    static JSONObject feedback(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        String content = r.need("content");
        if (content.length() > 500) throw new Handler.Fail(-7301, "反馈内容不能超过500字");
        r.store.table("feedbacks").put(new JSONObject().put("account_id", id).put("content", content)
                .put("image", r.json.optString("image")).put("account_type", r.json.optInt("account_type"))
                .put("create_date", Wallet.now()));
        return Request.ok();
    }

    /**
     * I 0x44 {platform_tag, app_tag, version, check_type}: the newest release of the platform, with its download
     * address on this server.
     */
    static JSONObject version(Request r) throws Exception {
        JSONObject newest = null;
        for (JSONObject v : Users.rows(r.store, "app_versions", v -> v.optInt("platform_tag") == r.json.optInt("platform_tag", -1))) {
            if (newest == null || v.optInt("version_tag") > newest.optInt("version_tag")) newest = v;
        }
        if (newest == null) throw new Handler.Fail(-7401, "没有版本信息");
        JSONObject version = new JSONObject(newest.toString());
        version.put("version_url", new URL(new URL(r.baseUrl), newest.getString("version_url")).toString());
        return Request.ok().put("version", version);
    }

    /**
     * P 0x05 {account_id, page, pagesize}: the followed users with whether their going live is pushed (push_type;
     * I 0x5C actions 3/4, in Social, switch it).
     */
    static JSONObject pushList(Request r) throws Exception {
        int id = Accounts.byId(r).getInt("account_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : Users.rows(r.store, "follows", f -> f.optInt("account_id_from") == id)) {
            JSONObject a = r.store.find("accounts", "account_id", f.optInt("account_id_to"));
            if (a != null) list.add(new JSONObject().put("account_id", a.getInt("account_id"))
                    .put("nickname", a.optString("account_nickname")).put("image", a.optString("account_image"))
                    .put("gender", a.optInt("account_sex")).put("push_type", f.optInt("push", 1)));
        }
        return Request.ok().put("account_list", new JSONArray(Users.page(list, r)));
    }
}
