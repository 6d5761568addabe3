// Stand-in back-end server: a plain HTTP server on loopback that answers the app's requests from its records.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Paths under the app's SERVER_URL (Constants.FW_URL, DK_URL, REGISTER_URL). */
    public static final String FW = "admin/zookou/ws/index/index";
    public static final String DK = "admin/mdy/ws/index/index";
    public static final String REGISTER = "admin/zookou/ws/register/index";

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public final Db db;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> trees = new HashMap<>();

    public StubServer(int port) throws IOException {
        this(port, Paths.get("stubs/server/seed.json"));
    }

    public StubServer(int port, Path seed) throws IOException {
        db = new Db(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Requests are taken side by side, as a real server takes them; the handlers still run one at a time on db.
        http.setExecutor(POOL);
        Login.register(this);
        BillLists.register(this);
        Wholesale.register(this);
        Retail.register(this);
        Purchases.register(this);
        Stock.register(this);
        AfterSales.register(this);
        Customers.register(this);
        Staff.register(this);
        Finance.register(this);
        Reports.register(this);
        AddOns.register(this);
    }

    /** Answers typeclass at path (typeclass "" for a path alone) without a session. */
    public void open(String path, String typeclass, Handler handler) {
        handlers.put(path + "#" + typeclass, handler);
    }

    /** Answers every path under prefix, any method (an object store). */
    public void openTree(String prefix, Handler handler) {
        trees.put(prefix, handler);
    }

    /** Answers typeclass at path for a logged-in user whose password has not expired. */
    public void on(String path, String typeclass, final Handler handler) {
        open(path, typeclass, r -> Boolean.TRUE.equals(r.user().get("pwdExpired"))
                ? Json.status(2, "密码已过期，请修改密码") : handler.handle(r));
    }

    /** The handler of typeclass at path, or null; a later class may wrap an earlier class's. */
    public Handler handler(String path, String typeclass) {
        return handlers.get(path + "#" + typeclass);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The app's SERVER_URL for this server (Constants.setServerUrl). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Test hook: the store has paid, so login reports office_failure "F". */
    public void markStorePaid(String storeId) {
        db.markPaid(storeId);
    }

    /** Test hook: the SMS code last sent to phone, or null. */
    public String verificationCode(String phone) {
        Map<String, Object> sms = db.find("smsCodes", "phone", phone);
        return sms == null ? null : (String) sms.get("code");
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request(this, ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1),
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
        Handler handler = handlers.get(r.path + "#" + r.typeclass);
        for (Map.Entry<String, Handler> tree : trees.entrySet()) {
            if (handler == null && r.typeclass.isEmpty() && r.path.startsWith(tree.getKey())) {
                handler = tree.getValue();
            }
        }
        Object reply = null;
        int code = 200;
        if (handler == null && !r.typeclass.isEmpty()) {
            reply = Json.fail("未知的typeclass: " + r.typeclass);
        } else if (handler != null) {
            try {
                synchronized (db) {
                    reply = handler.handle(r);
                }
            } catch (Json.Stop stop) {
                reply = stop.reply;
                code = stop.code;
            } catch (Exception e) {
                e.printStackTrace();
                reply = Json.fail(String.valueOf(e));
                code = 500;
            }
        }
        if (reply == null) {
            reply = Json.fail("未找到: " + r.path);
            code = 404;
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : Json.GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Starts the server on the port in args[0] (default 8089) and blocks. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("Stand-in server at " + server.url());
        Thread.currentThread().join();
    }
}
