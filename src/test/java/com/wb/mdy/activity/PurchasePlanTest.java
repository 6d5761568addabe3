/*
 * Drives the store's goods request screen and the boss's purchase plan screen through the shared
 * steps in PurchaseSteps. request() adds a goods row from the search screen, picks its colour from
 * the dialog that follows and types a quantity. The request is saved as purchase plan lines that
 * wait in auditing. The plan screen then lists those lines with the requesting store, and copies
 * the ticked ones as text to the clipboard. Further tests check that an empty request is refused
 * and that a tap below the found goods leaves the search open.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PurchasePlanTest extends PurchaseSteps {

    @Test
    public void aStoreRequestsGoodsAndTheBossCopiesThePlanForTheSupplier() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        MdyJhsqActivity request = menu(desk, "进货申请", MdyJhsqActivity.class);
        // The colours to pick from come with the screen's first load.
        waitForLoad(request);
        // The iPhone takes the second colour with quantity 3, the Mate the first colour with
        // quantity 2.
        request("iPhone 15 Pro", request, 1, "3");
        request("Mate 60", request, 0, "2");
        click(request, R.id.btnSave);
        // The toast is the only sign on screen that the save has finished, so the database is read
        // only after it.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> line = server.db.find("purchasePlans", "goodsId", "G002");
        assertEquals("S001", line.get("officeId"));
        assertEquals("白色", line.get("color"));
        assertEquals(3L, ((Number) line.get("planPurchaseQty")).longValue());
        // Each saved line waits in auditing.
        assertEquals("auditing", server.db.find("purchasePlans", "goodsId", "G003").get("status"));

        MdyJhjhBossActivity plan = menu(desk, "进货计划", MdyJhjhBossActivity.class);
        LinearLayout lines = plan.findViewById(R.id.sq_jh);
        LinearLayout stores = plan.findViewById(R.id.mdsq_lay);
        // The plan screen loads its lines and its store list separately, so both counts are
        // awaited.
        waitFor(() -> lines.getChildCount() == 2 && stores.getChildCount() == 1);
        assertTrue(((TextView) stores.getChildAt(0).findViewById(R.id.tit_jhtime)).getText().toString().contains("星河通讯总店"));
        ((EditText) lines.getChildAt(1).findViewById(R.id.sp_num)).setText("4");
        lines.getChildAt(0).findViewById(R.id.check).performClick();
        lines.getChildAt(1).findViewById(R.id.check).performClick();
        // This button copies the ticked lines to the clipboard as text.
        click(plan, R.id.fznr_fx);
        String text = ((ClipboardManager) plan.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // The total is 3 + 4 = 7, so the copy takes the edited quantity, not the requested 2.
        assertTrue(text, text.contains("iPhone 15 Pro  256G  白色  数量:3") && text.contains("合计:7"));
    }

    @Test
    public void aRequestWithoutGoodsIsRefused() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        MdyJhsqActivity request = menu(desk, "进货申请", MdyJhsqActivity.class);
        click(request, R.id.btnSave);
        waitFor(() -> "请添加商品及商品数量".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal is local, so no plan line reaches the server.
        assertEquals(0, server.db.all("purchasePlans").size());
    }

    @Test
    public void aTapOnTheEmptyRowBelowTheFoundGoodsIsIgnored() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        MdyJhsqActivity request = menu(desk, "进货申请", MdyJhsqActivity.class);
        click(request, R.id.add_sp);
        NewSpSearchActivity search = started(request, NewSpSearchActivity.class);
        EditText field = search.findViewById(R.id.et1);
        field.setText("Mate 60");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.de_search_list)).getRefreshableView();
        // rows() leaves out header and footer rows, so the wait ends only once real goods are
        // shown.
        waitFor(() -> rows(list) > 0);
        // getCount() - 1 is the last position, which counts footer rows, so the tap lands below
        // the found goods.
        list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The search must stay open when that tap picks no goods.
        assertFalse(search.isFinishing());
    }

    /** Adds a goods row found by key with the colour at colour in the request's colour list, then types qty. */
    private void request(String key, MdyJhsqActivity request, int colour, String qty) {
        click(request, R.id.add_sp);
        NewSpSearchActivity search = started(request, NewSpSearchActivity.class);
        EditText field = search.findViewById(R.id.et1);
        field.setText(key);
        // The search starts from the keyboard's search action, not from a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pick(((PullToRefreshListView) search.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        answer(request, search);
        // Coming back with a goods model opens a colour dialog on the request screen.
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(colours).clickOnItem(colour);
        // Runs the main looper so the colour click handler adds the new row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = request.findViewById(R.id.sq_jh);
        // New rows are appended, so the last child is the row just added.
        View row = rows.getChildAt(rows.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.sp_num)).setText(qty);
    }
}
