/*
 * Sends requests through HttpNetWorkUtils to the stub server and checks what reaches the caller.
 * post records the listener's success value in reply[0] and its failure text in reply[1]. Each
 * test waits for the slot or side effect it expects, then asserts on it. The cases are a wrong
 * password, a good login, a non-JSON page, a session end that opens LoginActivity, and an expired
 * password that shows a dialog.
 */
package com.wb.mdy.model.Https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.http.RequestParams;
import com.wb.mdy.MdyContext;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class HttpNetWorkUtilsTest extends ServerTest {

    /**
     * Each test instance builds its own activity, and anEndedSessionGoesBackToLogin inspects which
     * activity is started from it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Slot 0 holds the success value and slot 1 the failure text. Both stay null until the
     * listener runs, which is what the waitFor conditions poll.
     */
    private final String[] reply = new String[2];

    /**
     * fields come in name, value pairs, so post("login_v2", "loginname", "X", "password", "Y")
     * adds typeclass plus two more body parameters.
     */
    private void post(String typeclass, String... fields) {
        HttpNetWorkUtils<Object> net = new HttpNetWorkUtils<>(activity, true);
        net.initParams();
        RequestParams params = net.getParams();
        params.addBodyParameter("typeclass", typeclass);
        for (int i = 0; i < fields.length; i += 2) {
            params.addBodyParameter(fields[i], fields[i + 1]);
        }
        net.post(params, new RequestListener() {
            @Override
            public void onSuccess(String value) {
                reply[0] = value;
            }

            @Override
            public void onFailure(String values) {
                reply[1] = values;
            }
        });
    }

    @Test
    public void statusZeroIsAFailureWithTheServersText() {
        post("login_v2", "loginname", "13800000001", "password", "wrong");
        waitFor(() -> reply[1] != null);
        assertEquals("账号或密码错误", reply[1]);
    }

    @Test
    public void successHandsOnTheReplyToWhatWasPosted() {
        post("login_v2", "loginname", "13800000002", "password", "clerk123");
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"userid\":\"U002\""));
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailure() {
        // Registers a handler for errorPage_v2 that answers with an HTML page, so the reply cannot
        // be parsed as JSON.
        server.open(StubServer.FW, "errorPage_v2", r -> "<html>502 Bad Gateway</html>");
        post("errorPage_v2");
        waitFor(() -> reply[1] != null);
        assertEquals("服务请求失败", reply[1]);
    }

    @Test
    public void anEndedSessionGoesBackToLogin() {
        post("menuList_v2");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("info"));
        // After the session ends, the stored DEMO_TOKEN reads "default".
        assertEquals("default", MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null));
    }

    @Test
    public void anExpiredPasswordAsksToChangeIt() {
        logIn("13800000003", "old123");
        post("menuList_v2");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Neither listener callback may have run; the dialog takes the place of both outcomes.
        assertTrue(reply[0] == null && reply[1] == null);
    }
}
