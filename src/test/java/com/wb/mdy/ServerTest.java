package com.wb.mdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.wb.mdy.activity.LoginActivity;
import com.wb.mdy.activity.MainTabActivity;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stand-in server on loopback for each test, the app pointed at it
 * through its own context_url setting, and helpers that log in and wait for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** One port for the whole run: Constants reads context_url once, when it is first loaded. */
    private static int port;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        freshEventBus();
        // On the first test, port still has its static default of 0. After that, every server asks
        // for the port the first one reported.
        server = new StubServer(port);
        server.start();
        // This reads back the port the server actually bound to, so that later tests reuse it.
        port = java.net.URI.create(server.url()).getPort();
        // The address goes into both the stored setting and Constants, so code reading either one
        // reaches this server.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "context_url", server.url());
        Constants.setServerUrl(server.url());
    }

    @After
    public void stopServer() throws Exception {
        // Settling has to come before stopping, or requests still in flight would have no server
        // to answer them.
        settle();
        server.stop();
        // The bus is reset again so that this test's screens cannot hear the next test's events.
        freshEventBus();
    }

    /**
     * Lets the requests and image loads still on their way come back and be handled in this test: answered later,
     * they would reach the next test's server with this test's session, or run their callbacks in the next test.
     */
    protected static void settle() throws Exception {
        ThreadPoolExecutor requests = executor(HttpUtils.class);
        ThreadPoolExecutor images = executor(BitmapUtils.class);
        // After 15 s this gives up without failing the test, unlike waitFor.
        long end = System.currentTimeMillis() + 15000;
        // Three quiet looks in a row: a request that the last callback sent takes a moment to get its thread.
        int quiet = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            // Any busy pool or live timer resets the count; returning needs three quiet passes of
            // at least 5 ms each.
            quiet = requests.getActiveCount() > 0 || images.getActiveCount() > 0 || timerDue() ? 0 : quiet + 1;
        } while (quiet < 3 && System.currentTimeMillis() < end);
        // This runs the callbacks that the last finished work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The thread pool that a stand-in library runs its work on. */
    private static ThreadPoolExecutor executor(Class<?> owner) throws ReflectiveOperationException {
        // The field is looked up by name, so renaming it breaks every test with
        // NoSuchFieldException. It is static, hence get(null).
        Field executor = owner.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        return (ThreadPoolExecutor) executor.get(null);
    }

    /**
     * A screen's java.util.Timer with its task still to come or running (a spent one waits untimed): the
     * search screens ask for the keyboard from one, which would lay out their window during the next test's set-up.
     */
    private static boolean timerDue() {
        // This matches every thread named "Timer-", whoever owns it. A timer holding a scheduled
        // task waits timed, and a running one is RUNNABLE.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING);
    }

    /**
     * The app's event bus outlives a test: screens of earlier tests, never destroyed, would answer this test's
     * events with their ended session (and close every screen). Each test starts and leaves a fresh bus.
     */
    private static void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static makes EventBus.getDefault() build a new bus on its next call.
        bus.set(null, null);
    }

    /** Waits until no dialog of the screen shows: its loading dialog goes once its reply is in. */
    public static void waitForLoad(Activity screen) {
        // A dialog's context is a theme wrapper around its screen, so the base context is what
        // ties a dialog to this screen.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen));
    }

    /** Runs the main looper until the condition holds; replies arrive from a worker thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so one that already holds returns after a
        // single final idle.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of leaving the loop early.
                throw new AssertionError(e);
            }
        }
        // This runs whatever the last reply posted before the caller goes on to check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen as a user does; returns the main screen it opens. */
    protected MainTabActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(phone);
        ((EditText) login.findViewById(R.id.userPwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.check_privacy_protocol)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        Intent next;
        // Login may start other screens before the main one; each call takes the next intent off
        // the queue, so those are skipped.
        do {
            next = shadowOf(login).getNextStartedActivity();
            // Null means the queue is empty without the main screen having been started.
            assertNotNull("login opened no main screen", next);
        } while (next.getComponent() == null || !MainTabActivity.class.getName().equals(next.getComponent().getClassName()));
        // Building from the started intent lets its extras reach the main screen.
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    /** Starts the activity that a screen asked for, as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // This takes the next started intent from the queue; it must be for type.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
