// Part of the shop server stand-in (see ShopServer): accounts and logins.
package shopserver;

import java.time.LocalDate;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Accounts {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    static void register(ShopServer server) {
        server.on("service/interface.do", 0x41, Accounts::autoLogin);
        server.on("service/interface.do", 0x3E, Accounts::sendCode);
        server.on("service/interface.do", 0x3F, Accounts::phoneCodeLogin);
        server.on("service/interface.do", 0xF4, Accounts::passwordLogin);
        server.on("service/interface.do", 0xCD, Accounts::snsLogin);
        server.on("service/interface.do", 0x7C, Accounts::updateProfile);
        server.on("service/interface.do", 0xF0, Accounts::changePassword);
        server.on("service/interface.do", 0x6F, Accounts::setTradePassword);
        server.on("service/interface.do", 0x72, Accounts::changeTradePassword);
        server.on("service/person.do", 0x0B, Accounts::bindPhone);
        server.on("service/person.do", 0x06, Accounts::deviceToken);
        server.on("service/person.do", 0x07, Accounts::verifyStatus);
    }

    /** The account of the request's account_id, else a Fail. */
    static JSONObject byId(Request r) {
        JSONObject account = r.store.find("accounts", "account_id", r.need("account_id"));
        if (account == null) throw new Handler.Fail(-5053, "用户不存在");
        return account;
    }

    /** The account as the app reads it (entity User): the stored record with today's sign-in state. */
    static JSONObject view(JSONObject account) throws Exception {
        JSONObject view = new JSONObject(account.toString());
        view.remove("trans_password");
        view.put("is_sign", LocalDate.now().toString().equals(account.optString("sign_date")) ? 1 : 0);
        return view;
    }

    private static JSONObject loggedIn(JSONObject account, Request r) throws Exception {
        account.put("imei", r.json.optString("imei")).put("mac", r.json.optString("mac"))
                .put("account_login_timestamp", System.currentTimeMillis());
        return Request.ok().put("account", view(account));
    }

    /** I 0x41 {account_name, imei, mac}: logs a stored account in again; replies its account record. */
    static JSONObject autoLogin(Request r) throws Exception {
        JSONObject account = r.store.find("accounts", "account_name", r.need("account_name"));
        if (account == null) throw new Handler.Fail(1001, "账号不存在");
        return loggedIn(account, r);
    }

    /** I 0x3E {phone}: issues a 6-digit code for the phone, valid 5 minutes (read by ShopServer.lastCode). */
    static JSONObject sendCode(Request r) throws Exception {
        String phone = r.need("phone");
        if (!MOBILE.matcher(phone).matches()) throw new Handler.Fail(518, "手机号格式不正确");
        JSONObject row = r.store.find("sms_codes", "phone", phone);
        if (row == null) r.store.table("sms_codes").put(row = new JSONObject().put("phone", phone));
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)))
                .put("expires", System.currentTimeMillis() + CODE_LIFETIME);
        return Request.ok();
    }

    /** Checks and uses up the code issued for the phone. */
    private static void useCode(Request r, String phone) throws Exception {
        String code = r.need("code");
        JSONObject row = r.store.find("sms_codes", "phone", phone);
        if (row == null) throw new Handler.Fail(-6008, "验证码不存在，请先获取验证码");
        if (row.getLong("expires") < System.currentTimeMillis()) throw new Handler.Fail(-6008, "验证码已失效，请重新获取");
        if (!code.equals(row.getString("code"))) throw new Handler.Fail(-5052, "验证码错误");
        row.put("expires", 0);
    }

    private static JSONObject create(Request r, String name, String nickname, int sex) throws Exception {
        JSONArray accounts = r.store.table("accounts");
        int id = 10000;
        for (int i = 0; i < accounts.length(); i++) id = Math.max(id, accounts.getJSONObject(i).getInt("account_id"));
        id++;
        JSONObject account = new JSONObject().put("account_id", id).put("account_name", name)
                .put("account_nickname", nickname.isEmpty() ? "用户" + id : nickname).put("account_image", "")
                .put("account_sex", sex).put("account_level", 1).put("account_gold", 0).put("account_password", "")
                .put("account_im_sig", "sig-" + id).put("invite_code", "U" + id).put("account_area_name", "")
                .put("register_imei", r.json.optString("imei"));
        accounts.put(account);
        return account;
    }

    /**
     * I 0x3F: action 1 registers {phone, code, password, nickname, sex, invite_code}; action 2 logs in with
     * {phone, code}. Replies the account.
     */
    static JSONObject phoneCodeLogin(Request r) throws Exception {
        String phone = r.need("phone");
        JSONObject account = r.store.find("accounts", "account_name", phone);
        int action = r.json.optInt("action");
        if (action == 2) {
            if (account == null) throw new Handler.Fail(-5053, "用户不存在");
            useCode(r, phone);
            return loggedIn(account, r);
        }
        if (action != 1) throw new Handler.Fail(1, "参数 action 错误");
        String password = r.need("password");
        String nickname = r.need("nickname");
        int sex = r.json.optInt("sex", -1);
        if (sex != 0 && sex != 1) throw new Handler.Fail(1, "请先选择性别");
        if (account != null) throw new Handler.Fail(-6017, "账号已存在，请去登录");
        String invite = r.json.optString("invite_code").trim();
        JSONObject inviter = invite.isEmpty() ? null : r.store.find("accounts", "invite_code", invite);
        if (!invite.isEmpty() && inviter == null) throw new Handler.Fail(-6012, "邀请码不存在");
        useCode(r, phone);
        account = create(r, phone, nickname, sex).put("account_password", password).put("is_bind_phone", 1);
        if (inviter != null) {
            account.put("inviter_id", inviter.getInt("account_id"));
            int reward = r.store.data.getJSONObject("config").getJSONObject("invite_param").getInt("inviter_gold");
            inviter.put("account_gold", inviter.optInt("account_gold") + reward);
        }
        return loggedIn(account, r);
    }

    /** I 0xF4 {account_name, password (md5), version, imei, mac}. */
    static JSONObject passwordLogin(Request r) throws Exception {
        JSONObject account = r.store.find("accounts", "account_name", r.need("account_name"));
        if (account == null) throw new Handler.Fail(-5053, "用户名不存在");
        if (!r.need("password").equalsIgnoreCase(account.optString("account_password")))
            throw new Handler.Fail(-6016, "密码不正确");
        return loggedIn(account, r);
    }

    /** I 0xCD {sns_tag, open_id, union_id, nickname, gender, icon, imei...}: the bound account, created on first login. */
    static JSONObject snsLogin(Request r) throws Exception {
        int tag = r.json.optInt("sns_tag");
        if (tag < 1 || tag > 7) throw new Handler.Fail(1, "不支持的登录方式");
        String name = "sns" + tag + "_" + r.need("open_id");
        JSONObject account = r.store.find("accounts", "sns_name", name);
        if (account == null) {
            account = create(r, name, r.json.optString("nickname").trim(), r.json.optInt("gender", -1))
                    .put("sns_name", name).put("union_id", r.json.optString("union_id"))
                    .put("account_image", r.json.optString("icon")).put("is_bind_phone", 0);
        }
        return loggedIn(account, r);
    }

    /**
     * I 0x7C {account_id, and any of: nickname, age, craft, push_msg, reply_msg, gender, marriage, password (first
     * one only), pair, location, lvb_push, axis_x/axis_y/area_name}: stores the given fields; replies the account (and its area, for the location switch).
     */
    static JSONObject updateProfile(Request r) throws Exception {
        JSONObject account = byId(r);
        JSONObject in = r.json;
        if (in.has("nickname") && in.optString("nickname").trim().isEmpty()) throw new Handler.Fail(1, "昵称不能为空");
        if (in.has("age") && (in.optInt("age") <= 0 || in.optInt("age") > 120)) throw new Handler.Fail(1, "请输入真实的年龄");
        if (in.has("gender") && in.optInt("gender") != 0 && in.optInt("gender") != 1) throw new Handler.Fail(1, "性别错误");
        if (in.has("password")) {
            if (!account.optString("account_password").isEmpty()) throw new Handler.Fail(-6015, "原密码不能为空");
            account.put("account_password", r.need("password"));
        }
        String[][] fields = {{"nickname", "account_nickname"}, {"age", "account_age"}, {"craft", "account_craft"},
                {"push_msg", "push_msg"}, {"reply_msg", "reply_msg"}, {"gender", "account_sex"},
                {"marriage", "account_marriage"}, {"pair", "account_pair"}, {"location", "account_location"},
                {"lvb_push", "account_lvb_push"}, {"axis_x", "account_axis_x"}, {"axis_y", "account_axis_y"},
                {"area_name", "account_area_name"}};
        for (String[] field : fields) {
            if (in.has(field[0])) account.put(field[1], in.get(field[0]));
        }
        JSONObject reply = Request.ok().put("account", view(account));
        // the location switch reads the area at the top level; with none known the app shows its default
        if (!account.optString("account_area_name").isEmpty()) {
            reply.put("account_area_name", account.optString("account_area_name"))
                    .put("account_city_id", account.optInt("account_city_id"));
        }
        return reply;
    }

    /** I 0xF0 {account_id, old_password, password} (md5). */
    static JSONObject changePassword(Request r) throws Exception {
        JSONObject account = byId(r);
        String old = r.json.optString("old_password");
        if (old.isEmpty()) throw new Handler.Fail(-6015, "原密码不能为空");
        if (!old.equalsIgnoreCase(account.optString("account_password"))) throw new Handler.Fail(-6014, "原密码错误");
        account.put("account_password", r.need("password"));
        return Request.ok();
    }

    /** I 0x6F {account_id, trans_password, phone, code}: sets the trade password, confirmed by a code to the phone. */
    static JSONObject setTradePassword(Request r) throws Exception {
        JSONObject account = byId(r);
        String password = r.need("trans_password");
        String phone = r.need("phone");
        if (account.optInt("is_bind_phone") == 1 && !phone.equals(account.optString("account_name")))
            throw new Handler.Fail(518, "手机号与绑定的手机号不一致");
        useCode(r, phone);
        account.put("trans_password", password);
        return Request.ok();
    }

    /** I 0x72 {account_id, old_password, new_password}: changes the trade password. */
    static JSONObject changeTradePassword(Request r) throws Exception {
        JSONObject account = byId(r);
        if (!r.need("old_password").equals(account.optString("trans_password")))
            throw new Handler.Fail(-5082, "原始交易密码错误");
        account.put("trans_password", r.need("new_password"));
        return Request.ok();
    }

    /** P 0x0B {account_id, phone, code, password, source}: binds the phone as login name; the first binding earns gold. */
    static JSONObject bindPhone(Request r) throws Exception {
        JSONObject account = byId(r);
        String phone = r.need("phone");
        String password = r.need("password");
        JSONObject owner = r.store.find("accounts", "account_name", phone);
        if (owner != null && owner != account) throw new Handler.Fail(-6017, "该手机号已被其他账号绑定");
        useCode(r, phone);
        int award = account.optInt("is_bind_phone") == 1 ? 0 : r.store.data.optInt("bind_phone_gold");
        account.put("account_name", phone).put("account_password", password).put("is_bind_phone", 1)
                .put("account_gold", account.optInt("account_gold") + award);
        return Request.ok().put("award_gold", award);
    }

    /** P 0x06 {account_id, device_token}: stores the push token of the device. */
    static JSONObject deviceToken(Request r) throws Exception {
        byId(r).put("device_token", r.need("device_token"));
        return Request.ok();
    }

    /** P 0x07 {account_id}: the host verification state (3 = verified). */
    static JSONObject verifyStatus(Request r) throws Exception {
        return Request.ok().put("verify_status", byId(r).optInt("verify_status"));
    }
}
