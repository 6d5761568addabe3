/*
 * Robolectric tests for company registration and the registration fee payment, run against the
 * stub server. The first test registers a company through the province picker and the form, checks
 * the stored company record, then logs in with the new account. The second holds back the pay-info
 * reply to show that the pay button does nothing until the reply arrives.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Handler;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RegisterTest extends ServerTest {

    @Test
    public void registersACompanyThatThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterUseActivity register = Robolectric.buildActivity(RegisterUseActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        click(register, R.id.choose_province);
        Intent choose = shadowOf(register).getNextStartedActivity();
        ChooserProvinceActivity provinces = Robolectric.buildActivity(ChooserProvinceActivity.class, choose).setup().get();
        ListView list = (ListView) provinces.findViewById(R.id.lv_result);
        waitFor(() -> list.getAdapter().getCount() == 8);
        // Row 2 of the eight provinces is 湖北省.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Feeds the picker's result back to the register screen, as the system would on return.
        shadowOf(register).receiveResult(choose, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("湖北省", ((TextView) register.findViewById(R.id.choose_province)).getText().toString());

        ((EditText) register.findViewById(R.id.company_name)).setText("楚天数码");
        ((EditText) register.findViewById(R.id.phone_num)).setText("13900000009");
        ((EditText) register.findViewById(R.id.et_verification_code)).setText(SPUtils.getString(register, "verification_code"));
        ((EditText) register.findViewById(R.id.password1)).setText("chu123");
        ((EditText) register.findViewById(R.id.password2)).setText("chu123");
        click(register, R.id.enter);
        // The first attempt leaves the name empty and is refused with this toast.
        waitFor(() -> "请输入您的姓名".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) register.findViewById(R.id.customer_name)).setText("周楚天");
        click(register, R.id.enter);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent pay = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterPayActivity.class.getName(), pay.getComponent().getClassName());
        // refid carries the new company's code, which is used to find its record.
        Map<String, Object> company = server.db.find("companies", "code", pay.getStringExtra("refid"));
        // 420000 is the area id saved for 湖北省.
        assertEquals("楚天数码 周楚天 420000", company.get("name") + " " + company.get("master") + " " + company.get("areaId"));

        MainMenuDeskActivity desk = (MainMenuDeskActivity) Screens.tab(logIn("13900000009", "chu123"));
        assertEquals("楚天数码", ((TextView) desk.findViewById(R.id.tit)).getText().toString());
    }

    @Test
    public void payWaitsForThePayInfo() throws Exception {
        String path = "admin/tencent/wxpayapiregister/getWeixinPay4Register";
        // The normal handler is kept and wrapped, so the reply is built only after the latch
        // opens.
        Handler order = server.handler(path, "");
        CountDownLatch reply = new CountDownLatch(1);
        server.open(path, "", r -> {
            reply.await();
            return order.handle(r);
        });
        RegisterPayActivity pay = Robolectric.buildActivity(RegisterPayActivity.class,
                new Intent().putExtra("refid", "C001")).setup().get();
        click(pay, R.id.enter_goto_pay);
        // Tapped before the reply arrives, the button neither starts a screen nor closes this one.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        reply.countDown();
        TextView remarks = (TextView) pay.findViewById(R.id.pay_remarks);
        // The remarks fill once the pay info has arrived.
        waitFor(() -> remarks.length() > 0);
        click(pay, R.id.enter_goto_pay);
        Intent next = shadowOf(pay).getNextStartedActivity();
        // The tradeId passed on belongs to the fee order the server created for C001.
        assertEquals(server.db.find("feeOrders", "companyCode", "C001").get("tradeId"), next.getStringExtra("tradeId"));
    }
}
