/*
 * Tests the store and staff choosers against the stub server, both through an order list's filter
 * and opened alone with a tag. In the filter test, each field's chooser is started from the filter
 * and then returned through Bills.returnTo. The filter's confirm then puts an OrderPostData in its
 * result intent, and the test checks its ids. The other two tests open ChooserStoreActivity in
 * single-choice and multi-choice store modes and read the officeId and officeName extras straight
 * from its result intent. Each chooser shows one top-level row first, so every test waits for that
 * row before clicking.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.model.OrderPostData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: picking stores, handlers and salespeople, one or several (ChooserStoreActivity, ChooseSellerActivity). */
public class StoreChooserTest extends ServerTest {

    /**
     * The creator field takes several people by checking whole stores, while the confirmer field
     * takes exactly one person from the tree.
     */
    @Test
    public void theFilterGetsSeveralHandlersAndOneConfirmer() {
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        OrderActivity orders = Bills.open(OrderActivity.class, "调拨出库");
        orders.findViewById(R.id.tv_filter).performClick();
        OrderFilter filter = started(orders, OrderFilter.class);

        filter.findViewById(R.id.et_order_creator).performClick();
        ChooseSellerActivity sellers = started(filter, ChooseSellerActivity.class);
        ListView people = (ListView) sellers.findViewById(R.id.lv_result);
        // Only the top-level row is shown at first, and its tv_next_level control expands it
        // rather than checking it.
        waitFor(() -> Bills.count(people) == 1);
        Bills.row(people, 0).findViewById(R.id.tv_next_level).performClick();
        Bills.clickRow(people, Bills.find(people, R.id.tv_item, "星河通讯总店"));
        Bills.clickRow(people, Bills.find(people, R.id.tv_item, "星河通讯解放路店"));
        // The chooser's count reads 6, yet only four names reach the field below, so the count and
        // the returned people are checked separately.
        assertEquals("已选（6）项", ((TextView) sellers.findViewById(R.id.tv_total_num)).getText().toString());
        sellers.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(filter, sellers);
        // The names come back comma-joined, and the ids in the posted data follow this same order.
        assertEquals("王建国,李小梅,赵会计,陈晓东", ((TextView) filter.findViewById(R.id.et_order_creator)).getText().toString());

        filter.findViewById(R.id.et_confirm).performClick();
        ChooserStoreActivity staff = started(filter, ChooserStoreActivity.class);
        ListView tree = (ListView) staff.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 1);
        // In staff mode, clicking the top row drills into it instead of choosing it.
        Bills.clickRow(tree, 0);
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "星河通讯解放路店"));
        // Clicking a person is what finishes the chooser with that pick.
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "李小梅"));
        Bills.returnTo(filter, staff);
        assertEquals("李小梅", ((TextView) filter.findViewById(R.id.et_confirm)).getText().toString());

        filter.findViewById(R.id.tv_enter).performClick();
        // The filter's confirm serializes its choices under the "orderPostData" key. U002 is both
        // the second creator id and the confirmer id, which matches the confirmer's name being the
        // second in the list above.
        OrderPostData post = (OrderPostData) shadowOf(filter).getResultIntent().getSerializableExtra("orderPostData");
        assertEquals("U001,U002,U003,U004", post.getCreateIds());
        assertEquals("U002", post.getConfirmId());
    }

    /**
     * The same top row is refused in single-choice store mode but accepted in multi-choice mode.
     */
    @Test
    public void onlyAStoreIsAPermittedStoreAndSeveralComeBackJoined() {
        logIn("13800000001", "boss123");
        ChooserStoreActivity one = Bills.open(ChooserStoreActivity.class, "选择权限门店");
        ListView tree = (ListView) one.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 1);
        Bills.clickRow(tree, 0);
        // The refusal shows a toast and leaves the chooser open, so no result is set.
        assertEquals("请选择具体门店", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());

        ChooserStoreActivity several = Bills.open(ChooserStoreActivity.class, "多选权限门店");
        ListView stores = (ListView) several.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(stores) == 1);
        Bills.clickRow(stores, 0);
        // Checking the one top row gives a count of 3, but only the two store ids and names come
        // back. They are comma-joined in the same order.
        assertEquals("已选（3）项", ((TextView) several.findViewById(R.id.tv_total_num)).getText().toString());
        several.findViewById(R.id.ll_enter).performClick();
        assertEquals("S001,S002", shadowOf(several).getResultIntent().getStringExtra("officeId"));
        assertEquals("星河通讯总店,星河通讯解放路店", shadowOf(several).getResultIntent().getStringExtra("officeName"));
    }

    /**
     * Unchecking one store under a checked top row also drops the top row. The count falls from 3
     * to 1 and only the remaining store comes back.
     */
    @Test
    public void uncheckingOneStoreOfACheckedCompanyUnchecksTheCompany() {
        logIn("13800000001", "boss123");
        ChooserStoreActivity several = Bills.open(ChooserStoreActivity.class, "多选权限门店");
        ListView stores = (ListView) several.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(stores) == 1);
        Bills.clickRow(stores, 0);
        // The top row is expanded only after it is checked, so its stores appear already checked.
        // The wait lets the expanded rows reach the list before one is clicked.
        Bills.row(stores, 0).findViewById(R.id.tv_next_level).performClick();
        waitFor(() -> Bills.count(stores) == 2);
        Bills.clickRow(stores, Bills.find(stores, R.id.tv_name, "星河通讯解放路店"));
        assertEquals("已选（1）项", ((TextView) several.findViewById(R.id.tv_total_num)).getText().toString());
        several.findViewById(R.id.ll_enter).performClick();
        assertEquals("S001", shadowOf(several).getResultIntent().getStringExtra("officeId"));
    }
}
