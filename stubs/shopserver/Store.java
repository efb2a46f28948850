// Part of the shop server stand-in (see ShopServer): its data in memory, seeded from seed.json.
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Tables are JSON arrays of records under their name; handlers read and change them (the server locks the store). */
public final class Store {
    final JSONObject data;
    /** Files uploaded (peng videos), by the path they are served under. */
    final java.util.Map<String, byte[]> files = new java.util.HashMap<>();

    Store(JSONObject data) {
        this.data = data;
    }

    /** Reads stubs/shopserver/seed.json below the working directory, else shopserver/seed.json on the class path. */
    static Store seeded() throws IOException {
        File file = new File("stubs/shopserver/seed.json");
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : Store.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) throw new IOException("seed.json not found");
            return new Store(new JSONObject(new String(ShopServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The table of this name; an absent one is created empty. */
    JSONArray table(String name) {
        JSONArray rows = data.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                data.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /** The first record of the table whose key has this value (compared as text), or null. */
    JSONObject find(String table, String key, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(key))) return row;
        }
        return null;
    }
}
