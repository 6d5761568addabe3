/*
 * Covers the points exchange bill from entry to audit. A customer and goods lines are picked
 * through their chooser screens, each line gets a quantity and a point value, and the bill is
 * submitted or saved as a draft. Audits run through firstToAudit, which opens the first bill
 * waiting under the given audit menu entry as the given screen class. Checks read the saved bill,
 * the customer's points and stock quantities from the test server.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.confirm;
import static com.wb.mdy.activity.Crm.dialogText;
import static com.wb.mdy.activity.Crm.firstToAudit;
import static com.wb.mdy.activity.Crm.list;
import static com.wb.mdy.activity.Crm.pickCustomer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class PointsExchangeTest extends ServerTest {

    @Test
    public void exchangeTwoGoodsForPointsAndPassTheAudit() {
        logIn("13800000001", "boss123");
        AccumulativePointsExchangeActivity bill = Bills.open(AccumulativePointsExchangeActivity.class, "积分兑换单");
        click(bill, R.id.submit);
        // Submitting with no customer is stopped by a dialog before any goods are added.
        assertEquals("请选择客户", dialogText());

        click(bill, R.id.ll_choose_customer);
        pickCustomer(bill, "王丽");
        addGoods(bill, "充电器", "2", "100");
        addGoods(bill, "保护壳", "1", "50");
        click(bill, R.id.submit);
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "type", "积分兑换单");
        // changeQty is the sum of the lines' point fields, 100 + 50 = 150; points times quantity
        // would give 250.
        assertEquals("150", saved.get("changeQty"));

        MdyGjshXqActivity audit = firstToAudit("销售审核", MdyGjshXqActivity.class);
        click(audit, R.id.btnTg);
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));
        assertEquals(150L, ((Number) server.db.find("customers", "uid", "K003").get("points")).longValue());
        // After the audit, customer K003's points and stock ST008's quantity are read back from
        // the server.
        assertEquals(18.0, ((Number) server.db.find("stock", "id", "ST008").get("qty")).doubleValue(), 0);
    }

    @Test
    public void aDeductionNoLargerThanTheCustomersPointsPassesTheShopAudit() {
        logIn("13800000001", "boss123");
        AccumulativePointsExchangeActivity bill = Bills.open(AccumulativePointsExchangeActivity.class, "积分兑换单");
        click(bill, R.id.ll_choose_customer);
        pickCustomer(bill, "张晓明");
        ((Spinner) bill.findViewById(R.id.star_level)).setSelection(1);
        // Idling the main looper lets the star-level selection take effect before the points are
        // typed, since Robolectric delivers a spinner's selection callback through it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bill.findViewById(R.id.tv_point)).setText("50");
        // A deduction of 50 is refused for this customer; 15 passes, and after the shop audit the
        // customer K005 ends with 0 points.
        click(bill, R.id.submit);
        assertEquals("客户积分不足以抵扣！", dialogText());
        ((EditText) bill.findViewById(R.id.tv_point)).setText("15");
        click(bill, R.id.submit);
        Bills.confirm(null);
        waitFor(bill::isFinishing);

        SendMessageQFActivity audit = firstToAudit("销售审核", SendMessageQFActivity.class);
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        assertEquals(0L, ((Number) server.db.find("customers", "uid", "K005").get("points")).longValue());
    }

    @Test
    public void theEditedPointsOfADraftsRowAreSubmitted() {
        logIn("13800000001", "boss123");
        AccumulativePointsExchangeActivity bill = Bills.open(AccumulativePointsExchangeActivity.class, "积分兑换单");
        click(bill, R.id.ll_choose_customer);
        pickCustomer(bill, "王丽");
        addGoods(bill, "充电器", "2", "100");
        // The bill is saved as a draft with one line worth 100 points.
        click(bill, R.id.draft);
        Bills.confirm(null);
        waitFor(bill::isFinishing);

        OrderActivity orders = Bills.open(OrderActivity.class, "积分兑换单");
        ListView rows = list(orders, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) > 0);
        Bills.clickRow(rows, 0);
        // The intent fired by the row click is replayed into a new editor, so the draft loads
        // there.
        AccumulativePointsExchangeActivity draft = Robolectric.buildActivity(AccumulativePointsExchangeActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        LinearLayout lines = draft.findViewById(R.id.ll_goods_container);
        waitFor(() -> lines.getChildCount() == 1);
        ((EditText) lines.getChildAt(0).findViewById(R.id.et_point)).setText("80");
        // The line's points were edited from 100 to 80; the bill records 80, so the edited value
        // replaces the draft's value.
        click(draft, R.id.submit);
        Bills.confirm(null);
        waitFor(draft::isFinishing);
        assertEquals("80", server.db.find("bills", "type", "积分兑换单").get("changeQty"));
    }

    /**
     * Adds one goods line via the goods search. It starts the search screen from the intent the
     * bill fired for a result, searches for key, takes the first kind and then its first stock
     * row, and returns the pick to the bill. The new line is taken to be the last child of the
     * goods container, and qty and points are typed there.
     */
    private void addGoods(AccumulativePointsExchangeActivity bill, String key, String qty, String points) {
        click(bill, R.id.ll_add_goods);
        ShadowActivity.IntentForResult pick = shadowOf(bill).getNextStartedActivityForResult();
        NewSearchGoodsActivity goods = Robolectric.buildActivity(NewSearchGoodsActivity.class, pick.intent).setup().get();
        ((EditText) goods.findViewById(R.id.et_search_keywords)).setText(key);
        click(goods, R.id.tv_search);
        ListView kinds = goods.findViewById(R.id.result_list_view);
        waitFor(() -> kinds.getAdapter().getCount() > 0);
        // The first click picks a goods kind in result_list_view; the stock rows for it then load
        // into a second list.
        shadowOf(kinds).performItemClick(0);
        ListView stock = list(goods, R.id.de_search_list);
        waitFor(() -> Bills.count(stock) > 0);
        Bills.clickRow(stock, 0);
        Bills.returnTo(bill, goods);
        LinearLayout lines = bill.findViewById(R.id.ll_goods_container);
        View line = lines.getChildAt(lines.getChildCount() - 1);
        ((EditText) line.findViewById(R.id.et_receiptQty)).setText(qty);
        ((EditText) line.findViewById(R.id.et_point)).setText(points);
    }
}
