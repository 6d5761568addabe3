package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Config(qualifiers = "h2000dp")
public class PayWagesTest extends P09Steps {

    @Test
    public void theMonthsWagesArePaidAndWhatIsLeftStaysOwed() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PayWagesActivity bill = menu(desk, R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView rows = bill.findViewById(R.id.lv_wages_list);
        waitFor(() -> rows.getCount() == 3);
        assertEquals(Arrays.asList("李小梅", "星河通讯解放路店", "应付：￥ 3750", "3750"), Screens.texts(rows.getChildAt(1)));
        assertEquals("应付金额：￥18350", ((TextView) bill.findViewById(R.id.tv_all_totalPrice)).getText().toString());
        click(bill, R.id.submit);
        confirm();
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("请选择支付方式"));

        click(bill, R.id.ll_paymentMode);
        ChooserPayModeActivity pay = chooser(bill, ChooserPayModeActivity.class);
        pick((ListView) pay.findViewById(R.id.lv_result), 1);
        answer(bill, pay);
        assertEquals("微信", ((TextView) bill.findViewById(R.id.tv_paymentMode)).getText().toString());
        ((EditText) rows.getChildAt(1).findViewById(R.id.tv_costPrice)).setText("3000");
        assertEquals("实付金额：￥17600", ((TextView) bill.findViewById(R.id.tv_all_costPrice)).getText().toString());
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", ((TextView) bill.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("auditing", saved.get("status"));
        assertEquals(17600.0, saved.get("paymentPrice"));
        assertEquals("A002", saved.get("paymentMode"));

        OrderActivity audits = menu(desk, R.id.tv_tjsh_more, "高级审核", OrderActivity.class);
        pick(((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        PayWagesActivity audit = started(audits, PayWagesActivity.class);
        waitFor(() -> ((ListView) audit.findViewById(R.id.lv_wages_list)).getCount() == 3);
        click(audit, R.id.submit);
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));

        PayWagesActivity next = menu(desk, R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView left = next.findViewById(R.id.lv_wages_list);
        waitFor(() -> left.getCount() == 1);
        assertEquals(Arrays.asList("李小梅", "星河通讯解放路店", "应付：￥ 750", "750"), Screens.texts(left.getChildAt(0)));
    }
}
