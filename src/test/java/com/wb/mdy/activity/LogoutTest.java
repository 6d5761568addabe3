/*
 * Logs a clerk in, opens the my tab and taps logout. It then checks that both screens finish, that
 * the stored DEMO_TOKEN is reset to "default", and that the login form keeps the phone number but
 * clears the password.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;

public class LogoutTest extends ServerTest {

    @Test
    public void loggingOutOnTheMyTabReturnsToLogin() throws Exception {
        MainTabActivity main = logIn("13800000002", "clerk123");
        // maintab5 switches the main screen to the my tab, read back through Screens.tab.
        click(main, R.id.maintab5);
        MySettingActivity my = (MySettingActivity) Screens.tab(main);
        click(my, R.id.tc_lay);
        LoginActivity login = started(my, LoginActivity.class);
        assertTrue(main.isFinishing() && my.isFinishing());
        assertEquals("default", MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null));
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.userName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.userPwd)).getText().toString());
    }
}
