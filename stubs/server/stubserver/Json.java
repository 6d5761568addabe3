// Stand-in back-end server: JSON replies in the shapes the app parses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.LinkedHashMap;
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

    /** Thrown by a handler to answer with reply at once. */
    public static class Stop extends RuntimeException {
        final Object reply;

        public Stop(Object reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
