// Part of the shop server stand-in (see ShopServer): accounts and logins.
package shopserver;

import org.json.JSONObject;

final class Accounts {

    static void register(ShopServer server) {
        server.on("service/interface.do", 0x41, Accounts::autoLogin);
    }

    /** I 0x41 {account_name, imei, mac}: logs a stored account in again; replies its account record. */
    static JSONObject autoLogin(Request r) throws Exception {
        JSONObject account = r.store.find("accounts", "account_name", r.need("account_name"));
        if (account == null) throw new Handler.Fail(1001, "账号不存在");
        account.put("imei", r.json.optString("imei")).put("mac", r.json.optString("mac"));
        return Request.ok().put("account", account);
    }
}
