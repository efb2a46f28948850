// Part of the shop server stand-in (see ShopServer): one decoded request as a Handler sees it.
package shopserver;

import org.json.JSONException;
import org.json.JSONObject;

final class Request {
    final JSONObject json;
    final Store store;
    /** The address the client used, e.g. http://127.0.0.1:18080/ */
    final String baseUrl;

    Request(JSONObject json, Store store, String baseUrl) {
        this.json = json;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** A non-empty string parameter, else a Fail. */
    String need(String key) {
        String value = json.optString(key, "").trim();
        if (value.isEmpty()) throw new Handler.Fail(1, "缺少参数 " + key);
        return value;
    }

    /** A successful reply, to be filled by the handler. */
    static JSONObject ok() throws JSONException {
        return new JSONObject().put("response_result", 100);
    }
}
