package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject login(String phone, String password) throws Exception {
        String form = "typeclass=login_v2&loginname=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + StubServer.FW).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return Json.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        JsonObject wrong = login("13800000001", "nope");
        assertEquals(0, wrong.get("status").getAsInt());
        assertEquals("账号或密码错误", wrong.get("info").getAsString());

        JsonObject ok = login("13800000001", "boss123");
        assertEquals(1, ok.get("status").getAsInt());
        JsonObject user = ok.getAsJsonObject("message");
        assertEquals("U001", user.get("userid").getAsString());
        assertEquals("T", user.get("office_failure").getAsString());
        assertFalse(user.get("token").getAsString().isEmpty());
    }
}
