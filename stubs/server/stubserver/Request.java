// Stand-in back-end server: one request as posted by the app (form fields, raw body, headers).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final String path;
    public final String typeclass;
    public final String body;
    public final Map<String, List<String>> fields = new LinkedHashMap<>();
    public final Db db;
    public final StubServer server;
    private final Headers headers;

    Request(StubServer server, String path, String query, Headers headers, String body) {
        this.server = server;
        this.db = server.db;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseForm(query);
        String type = headers.getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(body);
        }
        String tc = get("typeclass");
        typeclass = tc == null ? "" : tc.trim();
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** The last value posted under name, or null. */
    public String get(String name) {
        List<String> values = fields.get(name);
        return values == null ? null : values.get(values.size() - 1);
    }

    /** Every value posted under name (a caller's array). */
    public List<String> all(String name) {
        return fields.getOrDefault(name, Collections.emptyList());
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The raw body read as JSON (setBodyEntity posts). */
    public JsonElement json() {
        return JsonParser.parseString(body);
    }

    /** The user whose session the posted userId, token and sysToken name; else the reply is status 40015. */
    public Map<String, Object> user() {
        Map<String, Object> session = db.find("sessions", "userId", get("userId"));
        if (session == null || !session.get("token").equals(get("token"))
                || !session.get("sysToken").equals(get("sysToken"))) {
            throw new Json.Stop(Json.status(40015, "登录已失效，请重新登录"));
        }
        return db.find("users", "id", session.get("userId"));
    }
}
