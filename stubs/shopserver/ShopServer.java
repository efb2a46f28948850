// Stands in for the shop's HTTP server (not available): serves the app's endpoints on this machine in the wire format
// of com.lordenia.eshop.util.CryptoUtil, with its data in memory (Store) and one Handler per endpoint and command byte.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * A request body is one command byte followed by 3DES(json). Replies are Base64(3DES(json)), except on
 * service/init.do, which replies plain JSON. Run: {@code java shopserver.ShopServer [port]} (default 18080).
 */
public class ShopServer {
    static final List<String> ENDPOINTS = Arrays.asList("service/init.do", "service/interface.do", "service/person.do",
            "service/secret.do", "service/social.do", "service/fans.do", "service/live.do", "service/game.do");
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC");
    private static final byte[] KEY = "shop-protocol-3des-key!!".getBytes(StandardCharsets.US_ASCII);

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public ShopServer(Store store) {
        this.store = store;
        Boot.register(this);
        Shop.register(this);
        Accounts.register(this);
        Users.register(this);
        Trends.register(this);
        Messages.register(this);
        Live.register(this);
        Calls.register(this);
        Hosting.register(this);
        Goods.register(this);
        Moderation.register(this);
        Peng.register(this);
        Community.register(this);
        Wallet.register(this);
        Settings.register(this);
        Social.register(this);
        Fans.register(this);
        Games.register(this);
        Packets.register(this);
    }

    public ShopServer() throws IOException {
        this(Store.seeded());
    }

    void on(String endpoint, int command, Handler handler) {
        handlers.put(endpoint + "#" + command, handler);
    }

    /** The SMS code last issued for this phone (I 0x3E), or null: tests read it since no SMS is sent. */
    public String lastCode(String phone) {
        synchronized (store) {
            JSONObject row = store.find("sms_codes", "phone", phone);
            return row == null ? null : row.optString("code", null);
        }
    }

    /** A copy of the stored account of this login name (phone, or "sns<tag>_<open_id>"), or null: for tests. */
    public JSONObject account(String name) throws org.json.JSONException {
        synchronized (store) {
            JSONObject row = store.find("accounts", "account_name", name);
            if (row == null) row = store.find("accounts", "sns_name", name);
            return row == null ? null : new JSONObject(row.toString());
        }
    }

    /** Sets the 1v1 billing socket ("host:port") that the boot reply names as anchor_link_url: for tests. */
    public void anchorLinkUrl(String address) throws org.json.JSONException {
        synchronized (store) {
            store.data.getJSONObject("config").put("anchor_link_url", address);
        }
    }

    /** Listens on 127.0.0.1; port 0 takes a free one (see port()). */
    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        if (endpoint.startsWith("img/")) { // the pictures the data names (boot splash, ...): one plain pixel each
            reply(exchange, "image/png", PICTURE);
            return;
        }
        if (endpoint.equals("app/about.do")) { // the about page SetActivity opens
            reply(exchange, "text/html; charset=utf-8", ("<html><body><h3>关于我们</h3><p>" + store.data.optJSONObject("config")
                    .optString("txt") + "</p><p>客服电话 " + store.data.optJSONObject("config").optString("service_phone")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean release;
        synchronized (store) {
            release = store.find("app_versions", "version_url", endpoint) != null;
        }
        if (release) { // the release file the update check names: a placeholder
            reply(exchange, "application/vnd.android.package-archive", ("placeholder for " + endpoint).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file;
        synchronized (store) {
            file = store.files.get(endpoint);
        }
        if (file != null) {
            reply(exchange, "video/mp4", file);
            return;
        }
        if (endpoint.equals("service/video.do")) { // a peng video upload (VideoUploader), replied in plain JSON
            byte[] video = readAll(exchange.getRequestBody());
            String out;
            synchronized (store) {
                out = Peng.upload(store, exchange.getRequestHeaders().getFirst("signature"),
                        exchange.getRequestHeaders().getFirst("file_name"), video);
            }
            reply(exchange, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (endpoint.startsWith("im/")) { // the IM stand-in of each app process (see Im): plain JSON both ways
            try {
                JSONObject in = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                String out;
                synchronized (store) {
                    out = Im.serve(store, endpoint.substring(3), in).toString();
                }
                reply(exchange, "application/json", out.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
            return;
        }
        if (!ENDPOINTS.contains(endpoint)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String reply;
        try {
            reply = answer(endpoint, body, baseUrl).toString();
            if (!endpoint.equals("service/init.do")) {
                reply = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        reply(exchange, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String endpoint, byte[] body, String baseUrl) throws Exception {
        Handler handler = body.length == 0 ? null : handlers.get(endpoint + "#" + (body[0] & 0xff));
        JSONObject json;
        try {
            json = new JSONObject(new String(crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(body, 1, body.length)),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            json = null;
        }
        try {
            if (handler == null) throw new Handler.Fail(404, "未知的请求");
            if (json == null) throw new Handler.Fail(400, "请求格式错误");
            synchronized (store) {
                return handler.handle(new Request(json, store, baseUrl));
            }
        } catch (Handler.Fail f) {
            return new JSONObject().put("response_result", 0).put("response_error_code", f.code)
                    .put("response_error_msg", f.getMessage());
        }
    }

    private static byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
        return cipher.doFinal(data);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new ShopServer().start(port);
        System.out.println("shop server stand-in on http://127.0.0.1:" + port + "/");
    }
}
