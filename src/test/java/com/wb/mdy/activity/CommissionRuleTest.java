/*
 * Drives the batch commission screen, reached from the goods model list, as the boss, and checks
 * what its save writes to the test server's goodsCommissions and priceSets tables. Each test
 * starts with batch(), which picks a brand by search keyword; a spinner position then picks how
 * the commission is set. In these tests position 1 saves commissionMode "2" on each goods model,
 * and position 3 opens a per-store chooser and saves mode "4". Every spinner change goes through
 * select, which idles the main looper so the selection's listener has run before the next step.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.menu.GoodsNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CommissionRuleTest extends PurchaseSteps {

    @Test
    public void aBrandsCommissionIsSetOnEveryGoodsModelUnderIt() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BatchPercentageSetActivity batch = batch(desk, "华为");
        // Position 1 takes a percent and an extra amount typed on this screen itself, with no
        // further screen.
        select(batch, 1);
        type(batch, R.id.et_commissionPercent, "1.5");
        type(batch, R.id.et_commissionExtra, "20");
        click(batch, R.id.tv_save);
        // positive() answers the confirm dialog that saving raises; the toast count of 2 matches
        // the two goods ids checked below.
        positive();
        waitFor(() -> "已设置2个商品的提成".equals(ShadowToast.getTextOfLatestToast()));
        for (String goods : new String[]{"G003", "G007"}) {
            Map<String, Object> rule = server.db.find("goodsCommissions", "goodsId", goods);
            assertEquals("2", rule.get("commissionMode"));
            // The fields were typed as text but come back from the server as doubles, so the
            // checks compare 1.5 and 20.0.
            assertEquals(1.5, rule.get("commissionPercent"));
            assertEquals(20.0, rule.get("commissionExtra"));
        }
    }

    @Test
    public void aBrandTakesOneRulePerStoreForItsGoodsModels() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BatchPercentageSetActivity batch = batch(desk, "苹果");
        select(batch, 3);
        ByStoreBatchPercentageSetActivity stores = started(batch, ByStoreBatchPercentageSetActivity.class);
        // Row 1 of the store list is the store whose name the next screen must show.
        pick((ListView) stores.findViewById(R.id.code_list), 1);
        ByStoreBatchPercentageSetBActivity store = started(stores, ByStoreBatchPercentageSetBActivity.class);
        assertEquals("星河通讯解放路店", ((TextView) store.findViewById(R.id.tv_store)).getText().toString());
        select(store, 2);
        type(store, R.id.et_commissionAmount, "120");
        type(store, R.id.et_commissionAmount2, "100");
        type(store, R.id.et_commissionAmount3, "80");
        click(store, R.id.tv_save);
        // Results go back innermost first: the single store into the store list, then the store
        // list into the batch screen.
        answer(stores, store);
        click(stores, R.id.tv_save);
        answer(batch, stores);
        click(batch, R.id.tv_save);
        positive();
        waitFor(() -> "已设置2个商品的提成".equals(ShadowToast.getTextOfLatestToast()));
        for (String goods : new String[]{"G001", "G002"}) {
            assertEquals("4", server.db.find("goodsCommissions", "goodsId", goods).get("commissionMode"));
            for (Map<String, Object> set : server.db.where("priceSets", "goodsId", goods)) {
                // Only the store that was picked (S002) gets mode "3"; each other store's price
                // set for the goods keeps mode "1".
                assertEquals("S002".equals(set.get("officeId")) ? "3" : "1", set.get("commissionMode"));
            }
        }
        // Of the three amounts typed, the first one is kept as commissionAmount, as text.
        assertEquals("120", server.db.find("priceSets", "officeId", "S002").get("commissionAmount"));
    }

    @Test
    public void anotherBrandDoesNotTakeTheStoreRulesSetForTheFirst() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BatchPercentageSetActivity batch = batch(desk, "苹果");
        select(batch, 3);
        ByStoreBatchPercentageSetActivity stores = started(batch, ByStoreBatchPercentageSetActivity.class);
        pick((ListView) stores.findViewById(R.id.code_list), 1);
        ByStoreBatchPercentageSetBActivity store = started(stores, ByStoreBatchPercentageSetBActivity.class);
        type(store, R.id.et_commissionPercent, "2");
        click(store, R.id.tv_save);
        answer(stores, store);
        click(stores, R.id.tv_save);
        answer(batch, stores);

        // Switching the brand to 华为 must drop the store rules already set for 苹果.
        click(batch, R.id.et_goods_type);
        ChooserGoodsTypeActivity brand = started(batch, ChooserGoodsTypeActivity.class);
        loaded(brand, R.id.code_list);
        type(brand, R.id.et_search_keywords, "华为");
        pick((ListView) brand.findViewById(R.id.auto_list), 0);
        answer(batch, brand);
        select(batch, 0);
        // Going through position 0 first makes 3 a real change of selection, so the per-store
        // chooser starts again.
        select(batch, 3);
        ByStoreBatchPercentageSetActivity cancelled = started(batch, ByStoreBatchPercentageSetActivity.class);
        cancelled.finish();
        // Cancelling is handed back as Android does on back: RESULT_CANCELED and no data.
        shadowOf(batch).receiveResult(cancelled.getIntent(), Activity.RESULT_CANCELED, null);
        click(batch, R.id.tv_save);
        positive();
        assertEquals("设置不能为空", ShadowToast.getTextOfLatestToast());
        // Lets any pending reply land, so a late write would show in the check below (G003 belongs
        // to 华为, per the first test).
        waitFor(() -> true);
        assertTrue(server.db.where("priceSets", "goodsId", "G003").isEmpty());
    }

    /** The batch commission screen from the goods model list, with the brand found by key chosen. */
    private static BatchPercentageSetActivity batch(MainMenuDeskActivity desk, String key) {
        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        click(models, R.id.ll_percentage_set);
        BatchPercentageSetActivity batch = started(models, BatchPercentageSetActivity.class);
        click(batch, R.id.et_goods_type);
        ChooserGoodsTypeActivity brand = started(batch, ChooserGoodsTypeActivity.class);
        loaded(brand, R.id.code_list);
        type(brand, R.id.et_search_keywords, key);
        pick((ListView) brand.findViewById(R.id.auto_list), 0);
        answer(batch, brand);
        return batch;
    }

    private static void select(android.app.Activity screen, int position) {
        select(screen.findViewById(R.id.spinner), position);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Spinner listeners are posted to the main looper; without idling, the next step would run
        // before the screen reacted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
