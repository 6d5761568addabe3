package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.util.Map;

public class PurchaseBillTest extends P05Steps {

    @Test
    public void aPurchaseBillWithImeisRaisesStockWhenTheAdvancedAuditPassesIt() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货单", PurchaseOrderActivity.class);
        click(bill, R.id.choose_units1);
        AllUnitsTreeFormActivity units = chooser(bill, AllUnitsTreeFormActivity.class);
        type(units, R.id.et_search_keywords, "长沙数码");
        pick((ListView) units.findViewById(R.id.auto_list), 0);
        waitFor(units::isFinishing);
        answer(bill, units);
        assertEquals("长沙数码批发", ((TextView) bill.findViewById(R.id.et_goods_type)).getText().toString());

        click(bill, R.id.et_goods);
        GoodsNameActivity goods = chooser(bill, GoodsNameActivity.class);
        type(goods, R.id.et_search_keywords, "iPhone 15");
        click(goods, R.id.tv_search);
        pick(((PullToRefreshListView) goods.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        answer(bill, goods);

        ChooserColorActivity color = chooser(bill, ChooserColorActivity.class);
        pick((ListView) color.findViewById(R.id.lv_result), 0);
        answer(bill, color);

        CaptureActivity scan = chooser(bill, CaptureActivity.class);
        EditText code = scan.findViewById(R.id.et_code);
        enter(code, "356789012349001");
        waitFor(() -> ((ListView) scan.findViewById(R.id.lv_result)).getAdapter().getCount() == 1);
        enter(code, "356789012349002");
        waitFor(() -> ((ListView) scan.findViewById(R.id.lv_result)).getAdapter().getCount() == 2);
        click(scan, R.id.btnCommit);
        answer(bill, scan);
        LinearLayout rows = bill.findViewById(R.id.ll_goods_container);
        assertEquals("2", ((EditText) rows.getChildAt(0).findViewById(R.id.et_receiptQty)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_unitPrice)).setText("5100");
        ((EditText) bill.findViewById(R.id.et_price)).setText("10200");
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", ((TextView) bill.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("auditing", saved.get("status"));

        OrderActivity audits = menu(desk, "高级审核", OrderActivity.class);
        pick(((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        PurchaseOrderActivity audit = started(audits, PurchaseOrderActivity.class);
        LinearLayout lines = audit.findViewById(R.id.ll_goods_container);
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals("356789012349001,356789012349002", ((ImageTextButton) lines.getChildAt(0).findViewById(R.id.sp_imei)).getText());
        assertEquals(0, server.db.where("stock", "imei", "356789012349001").size());
        click(audit, R.id.submit);
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));
        for (String imei : new String[]{"356789012349001", "356789012349002"}) {
            Map<String, Object> stock = server.db.find("stock", "imei", imei);
            assertEquals("S001", stock.get("officeId"));
            assertEquals("InWarehouse", stock.get("status"));
            assertEquals(5100.0, stock.get("costPrice"));
        }
    }
}
