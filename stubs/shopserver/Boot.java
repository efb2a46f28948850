// Part of the shop server stand-in (see ShopServer): the boot call of the app's start screen.
package shopserver;

import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class Boot {

    static void register(ShopServer server) {
        server.on("service/init.do", 0x9D, Boot::appBoot);
    }

    /**
     * init 0x9D {platform_tag, channel}: the stored config, the splash of the channel (else the default one), and the
     * server list, which is this server as the client reached it.
     */
    static JSONObject appBoot(Request r) throws Exception {
        if (!r.json.has("platform_tag")) throw new Handler.Fail(1, "缺少参数 platform_tag");
        if (r.json.optInt("platform_tag", -1) != 0) throw new Handler.Fail(2, "不支持的平台");
        String channel = r.json.optString("channel");
        JSONObject splash = r.store.find("boot_ads", "channel", channel);
        if (splash == null) splash = r.store.find("boot_ads", "channel", "");
        if (splash == null) throw new Handler.Fail(3, "没有启动配置");

        JSONObject reply = Request.ok();
        JSONObject config = r.store.data.getJSONObject("config");
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, config.get(key));
        }
        JSONObject appBoot = new JSONObject(splash.toString());
        appBoot.remove("channel");
        appBoot.put("img", new URL(new URL(r.baseUrl), splash.getString("img")).toString());
        reply.put("app_boot", appBoot);
        JSONObject share = new JSONObject(config.getJSONObject("share_param").toString());
        share.put("share_url", new URL(new URL(r.baseUrl), share.getString("share_url")).toString());
        reply.put("share_param", share);
        reply.put("visit_param", new JSONArray().put(r.baseUrl.substring(0, r.baseUrl.length() - 1)));
        return reply;
    }
}
