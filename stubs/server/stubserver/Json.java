// Stand-in back-end server: JSON replies in the shapes the app parses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Json() {
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** RetMessageList: status (0 failure, 2 password expired, 40015 session ended, else success), info, message. */
    public static Map<String, Object> status(int status, String info) {
        return map("status", status, "info", info);
    }

    public static Map<String, Object> fail(String info) {
        return status(0, info);
    }

    public static Map<String, Object> ok(String info, Object message) {
        Map<String, Object> m = status(1, info);
        m.put("message", message);
        return m;
    }

    /** DatamodelBeans / DatamodelListBeans: the message's data. */
    public static Map<String, Object> data(Object data) {
        return map("data", data);
    }

    /** RegisterDateBean / RegisterListBean, the replies under admin/zookou/ws/register. */
    public static Map<String, Object> result(boolean success, String msg, Object obj) {
        return map("success", success, "msg", msg, "obj", obj);
    }

    /** The posted page (1-based) of lines rows as DatamodelListBeans: data, total and vo. */
    static Object page(Request r, List<Map<String, Object>> rows, Object vo) {
        int lines = r.get("lines") == null ? Math.max(rows.size(), 1) : Integer.parseInt(r.get("lines"));
        int from = Math.min((r.get("page") == null ? 0 : Integer.parseInt(r.get("page")) - 1) * lines, rows.size());
        return ok("", map("data", new ArrayList<>(rows.subList(from, Math.min(from + lines, rows.size()))),
                "total", rows.size(), "vo", vo));
    }

    /** A record's or a posted number; none or empty is 0. */
    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue()
                : o == null || o.toString().isEmpty() ? 0 : Double.parseDouble(o.toString());
    }

    /** A posted JSON field as text; none is empty. */
    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** A date as the app's text of milliseconds, or null. */
    static String dateText(Object o) {
        return o == null ? null : String.valueOf((long) num(o));
    }

    /** Start and end (to the day's end) of a yyyy-MM-dd range; an empty side is open. */
    static long[] range(String from, String to) {
        return new long[]{from == null || from.isEmpty() ? Long.MIN_VALUE : day(from),
                to == null || to.isEmpty() ? Long.MAX_VALUE : day(to) + 86_400_000L - 1};
    }

    static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            throw new Stop(fail("日期格式不正确: " + date));
        }
    }

    /** Thrown by a handler to answer with reply at once. */
    public static class Stop extends RuntimeException {
        final Object reply;
        final int code;

        public Stop(Object reply) {
            this(200, reply);
        }

        /** Answers with an HTTP error code, for clients that go by it (the OSS client). */
        public Stop(int code, Object reply) {
            super(null, null, false, false);
            this.reply = reply;
            this.code = code;
        }
    }
}
