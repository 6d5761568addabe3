/*
 * Checks the my tab for a boss and a clerk. myTab logs in and waits for the profile, and texts
 * lists every text on a screen. Each tapped row is checked by the screen it starts. The boss's tab
 * shows wages and attendance rows; the clerk's shows neither.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.jmessage.ChatActivity;
import com.wb.mdy.util.SPUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MyTabTest extends ServerTest {

    /**
     * Texts come in view tree order, so the expected lists follow layout order.
     */
    private static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The my tab once the profile has arrived (it sets the wages row's total). */
    private MySettingActivity myTab(String phone, String password) throws Exception {
        MainTabActivity main = logIn(phone, password);
        click(main, R.id.maintab5);
        MySettingActivity my = (MySettingActivity) Screens.tab(main);
        // gz holds the wages total, which is set when the profile arrives; waiting on it means the
        // text list is complete.
        waitFor(() -> ((TextView) my.findViewById(R.id.gz)).length() > 0);
        return my;
    }

    @Test
    public void theMyTabShowsTheProfileAndOpensItsRows() throws Exception {
        MySettingActivity my = myTab("13800000001", "boss123");
        assertEquals(Arrays.asList("王建国", "13800000001", "星河通讯总店", "我的二维码", "退出登录", "工资", "￥0", "提成", "考勤", "关于我们", "隐私协议", "设置", "在线客服"),
                texts(my));

        click(my, R.id.ewm);
        assertEquals(Arrays.asList("我的二维码", "暂无二维码"), texts(started(my, MdyEwmActivity.class)));

        click(my, R.id.online_Service);
        OnlineServiceActivity service = started(my, OnlineServiceActivity.class);
        ListView staff = (ListView) service.findViewById(R.id.list_view);
        // Two staff entries load, and tapping row 1 opens a chat whose title is that entry's name.
        waitFor(() -> Bills.count(staff) == 2);
        assertEquals(Arrays.asList("在线客服小周 拨打电话", "在线客服小林 拨打电话"), SalesSummaryTest.rows(staff));
        Bills.clickRow(staff, 1);
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("在线客服小林", chat.getStringExtra("conv_title"));

        click(my, R.id.about_us);
        assertEquals(Arrays.asList("关于我们", "mdy V1.0"), texts(started(my, AboutUsActivity.class)));
        click(my, R.id.setting_lay);
        SettingMyActivity settings = started(my, SettingMyActivity.class);
        assertEquals(Arrays.asList("设置", "新消息提醒", "修改密码"), texts(settings));
        click(settings, R.id.xgmm_lay);
        started(settings, MdyPwdActivity.class);
        click(settings, R.id.xxtx_lay);
        NewMessageReminderActicity reminder = started(settings, NewMessageReminderActicity.class);
        ((ToggleButton) reminder.findViewById(R.id.tb_new_message)).setChecked(false);
        assertEquals(Arrays.asList("返回", "接收新消息通知"), texts(reminder).subList(0, 2));
        assertEquals(View.GONE, reminder.findViewById(R.id.sy_lay).getVisibility());
        assertFalse(SPUtils.getBoolean(reminder, "openVoiceAndShock", true));

        // fromMenu opens the company screen from the tjsh more menu by its label.
        MdyMyGsActivity company = Bills.fromMenu(R.id.tv_tjsh_more, "公司信息", MdyMyGsActivity.class);
        waitFor(() -> texts(company).contains("星河通讯"));
        assertEquals(Arrays.asList("星河通讯", "13800000001", "返回", "公司制度", "提成规则"), texts(company));
        click(company, R.id.tcgz_lay);
        // tcgz_lay is checked only by the component name of the screen it starts.
        assertEquals(MdyTcgzActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClerksMyTabHasNoWagesOrAttendanceRows() throws Exception {
        MySettingActivity my = myTab("13800000002", "clerk123");
        assertEquals(Arrays.asList("李小梅", "13800000002", "星河通讯解放路店", "我的二维码", "退出登录", "提成", "关于我们", "隐私协议", "设置", "在线客服"), texts(my));
    }
}
