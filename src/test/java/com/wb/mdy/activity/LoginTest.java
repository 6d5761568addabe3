/*
 * Walks the login screen through its checks in order: empty password, unchecked privacy agreement,
 * wrong password, then a good clerk login. Local refusals show as toasts, while the server's
 * refusal arrives as an alert dialog. The final login is checked by the menu the clerk's main tab
 * shows.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class LoginTest extends ServerTest {

    @Test
    public void logsInWithAccountAndPasswordToTheUsersMenu() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("13800000002");
        // With only the user name filled in, the empty-field check fires before any request is
        // sent.
        click(login, R.id.btnLogin);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.userPwd)).setText("clerk321");
        click(login, R.id.btnLogin);
        // With a password present but the agreement unchecked, the login is refused locally with a
        // toast.
        assertEquals("请勾选《指环云商服务协议》及《隐私政策》以示同意", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.check_privacy_protocol)).setChecked(true);
        click(login, R.id.btnLogin);
        // The wrong password reaches the server, whose refusal comes back asynchronously in an
        // alert dialog, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("账号或密码错误"));

        ((EditText) login.findViewById(R.id.userPwd)).setText("clerk123");
        click(login, R.id.btnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainTabActivity main = started(login, MainTabActivity.class);
        // maintab3 is hidden for this clerk's account.
        assertEquals(View.GONE, main.findViewById(R.id.maintab3).getVisibility());
        MainMenuDeskActivity desk = (MainMenuDeskActivity) Screens.tab(main);
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_tj)).getAdapter() != null);
        List<String> shown = Screens.texts(desk.getWindow().getDecorView());
        // Texts made only of digits, such as counters, are dropped so the comparison covers labels
        // only.
        shown.removeIf(text -> text.matches("\\d+"));
        assertEquals(Arrays.asList("星河通讯", "打卡", "分享", "设置", "进销存", "更多", "零售单", "库存查询", "串码跟踪",
                "资金", "更多", "收款单", "CRM", "更多", "回访跟单", "我的客户", "打卡考勤", "统计", "更多", "今日销量"), shown);
    }
}
