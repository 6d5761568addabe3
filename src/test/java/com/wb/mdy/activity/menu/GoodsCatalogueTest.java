/*
 * Tests the goods settings reached from the home desk, using the PurchaseSteps helpers to open
 * screens, type, pick list rows, pass a chooser's result back and accept confirm dialogs. The
 * tests add and edit a goods model by picking a brand and a library name. One test holds back the
 * unit list until the goods reply has filled the form, to check which unit is shown. Others add
 * brands and top categories, where a top category also needs a commission rule, rename a category,
 * and add and stop a colour. Each test checks what the stub server's goodsTypes, goods,
 * goodsCommissions and colors rows hold afterwards.
 */
package com.wb.mdy.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddBrandActivity;
import com.wb.mdy.activity.AddColorActivity;
import com.wb.mdy.activity.AddGoodsActivity;
import com.wb.mdy.activity.ChooseGoosNameActivity;
import com.wb.mdy.activity.ChooserGoodsTypeActivity;
import com.wb.mdy.activity.MainMenuDeskActivity;
import com.wb.mdy.activity.PurchaseSteps;
import com.wb.mdy.adapter.MyAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Handler;
import stubserver.StubServer;

public class GoodsCatalogueTest extends PurchaseSteps {

    @Test
    public void aGoodsModelIsAddedFromTheSystemLibraryAndThenEdited() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        click(models, R.id.ll_add_goods_name);
        AddGoodsActivity add = started(models, AddGoodsActivity.class);
        click(add, R.id.et_goods_type);
        ChooserGoodsTypeActivity brand = started(add, ChooserGoodsTypeActivity.class);
        // Waits for the category tree to load before searching it.
        loaded(brand, R.id.code_list);
        type(brand, R.id.et_search_keywords, "小米");
        // Typing fills auto_list with matches, and its first row is picked.
        pick((ListView) brand.findViewById(R.id.auto_list), 0);
        answer(add, brand);
        // After the brand is picked, the form shows its IMEI rule, which is saved as imeiFlag "1".
        assertEquals("有串码", ((TextView) add.findViewById(R.id.et_ywcm)).getText().toString());
        click(add, R.id.et_search_keywords);
        ChooseGoosNameActivity name = started(add, ChooseGoosNameActivity.class);
        type(name, R.id.et_goodsname, "Redmi");
        // Advances the main looper 400 ms so that work the typed name scheduled with a delay has
        // run before the list is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        pick((ListView) name.findViewById(R.id.code_list), 0);
        click(name, R.id.tv_save);
        answer(add, name);
        type(add, R.id.lastPrice, "1900");
        type(add, R.id.et_retail_price1, "2299");
        type(add, R.id.et_retail_price2, "2249");
        type(add, R.id.et_retail_price3, "2199");
        type(add, R.id.et_commissionPercent, "3");
        type(add, R.id.et_mnemonic_code, "HMK70");
        click(add, R.id.tv_save);
        // Saving first asks for confirmation, and positive() accepts it.
        positive();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = server.db.find("goods", "name", "Redmi K70");
        assertEquals("T0103", saved.get("typeId"));
        assertEquals("1", saved.get("imeiFlag"));
        assertEquals("台", saved.get("unitName"));
        // The price is stored as a double, and the 3 percent commission is kept in a separate
        // goodsCommissions row keyed by the goods id.
        assertEquals(2299.0, saved.get("salesPrice1"));
        assertEquals(3.0, server.db.find("goodsCommissions", "goodsId", saved.get("id")).get("commissionPercent"));

        ListView list = ((PullToRefreshListView) models.findViewById(R.id.de_search_list)).getRefreshableView();
        type(models, R.id.et_search_keywords, "Redmi");
        click(models, R.id.tv_search);
        waitFor(() -> rows(list) == 1);
        pick(list, 0);
        AddGoodsActivity edit = started(models, AddGoodsActivity.class);
        TextView price = edit.findViewById(R.id.et_retail_price1);
        // The edit form fills from the server after it opens, so the test waits for the stored
        // price before changing it.
        waitFor(() -> "2299".equals(price.getText().toString()));
        assertEquals("HMK70", ((TextView) edit.findViewById(R.id.et_mnemonic_code)).getText().toString());
        price.setText("2199");
        click(edit, R.id.tv_save);
        positive();
        // This polls the same row that the find above returned, until the edit's save has changed
        // its price.
        waitFor(() -> 2199.0 == (double) saved.get("salesPrice1"));
        assertEquals("HMK70", saved.get("goodsCode"));
        // Still exactly one row with this name, so the edit updated the model rather than adding
        // one.
        assertEquals(1, server.db.where("goods", "name", "Redmi K70").size());
    }

    @Test
    public void aGoodsModelOpensWithItsOwnUnitWhenItsReplyBeatsTheUnitList() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        ListView list = ((PullToRefreshListView) models.findViewById(R.id.de_search_list)).getRefreshableView();
        type(models, R.id.et_search_keywords, "充电器");
        click(models, R.id.tv_search);
        waitFor(() -> rows(list) == 1);
        // The unit list is answered once the goods reply has filled the form: it waits on db, so the goods request gets by.
        AtomicBoolean filled = new AtomicBoolean();
        Handler units = server.handler(StubServer.FW, "queryUnitList_v2");
        server.open(StubServer.FW, "queryUnitList_v2", r -> {
            // Waits at most 15 s so the handler cannot hang the test if the form never fills. It
            // then answers through the handler it replaced.
            for (long end = System.currentTimeMillis() + 15000; !filled.get() && System.currentTimeMillis() < end; ) {
                server.db.wait(5);
            }
            return units.handle(r);
        });
        pick(list, 0);
        AddGoodsActivity edit = started(models, AddGoodsActivity.class);
        TextView price = edit.findViewById(R.id.et_retail_price1);
        waitFor(() -> price.length() > 0);
        // The price text proves the goods reply has been applied, and only then is the unit list
        // let through.
        filled.set(true);
        Spinner unit = edit.findViewById(R.id.units);
        waitFor(() -> unit.getAdapter() != null);
        // The spinner must show the model's own unit, even though the unit list arrived after the
        // form was filled.
        assertEquals("个", unit.getSelectedItem().toString());
    }

    @Test
    public void aBrandAddedUnderACategoryTakesItsImeiRule() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BrandAssortmentActivity brands = setting(desk, R.id.ppfl_lay, BrandAssortmentActivity.class);
        ListView tree = brands.findViewById(R.id.code_list);
        // The tree starts with the fixture's two top categories.
        waitFor(() -> tree.getCount() == 2);
        click(brands, R.id.add);
        AddBrandActivity add = started(brands, AddBrandActivity.class);
        type(add, R.id.et_search_keywords, "OPPO");
        click(add, R.id.et_goods_type);
        ChooserGoodsTypeActivity parent = started(add, ChooserGoodsTypeActivity.class);
        loaded(parent, R.id.code_list);
        type(parent, R.id.et_search_keywords, "手机");
        pick((ListView) parent.findViewById(R.id.auto_list), 0);
        answer(add, parent);
        // Picking the parent category sets the form's IMEI radio from that parent's rule.
        assertTrue(((RadioButton) add.findViewById(R.id.imeiFlag_has)).isChecked());
        click(add, R.id.tv_save);
        positive();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> oppo = server.db.find("goodsTypes", "name", "OPPO");
        // The new brand is stored under T01 and takes T01's IMEI rule, "1".
        assertEquals("T01", oppo.get("parentId"));
        assertEquals("1", oppo.get("imeiFlag"));
    }

    @Test
    public void aNewTopCategoryIsConfirmedFirstAndTakesItsCommission() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BrandAssortmentActivity brands = setting(desk, R.id.ppfl_lay, BrandAssortmentActivity.class);
        click(brands, R.id.add);
        AddBrandActivity add = started(brands, AddBrandActivity.class);
        type(add, R.id.et_search_keywords, "平板");
        ((RadioButton) add.findViewById(R.id.imeiFlag_no)).setChecked(true);
        click(add, R.id.tv_save);
        positive();
        // With no parent chosen, the first save does not finish. It shows the commission section
        // instead, and the second save stores the category together with its rule.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_ticheng).getVisibility());
        ((Spinner) add.findViewById(R.id.spinner_tcfs)).setSelection(2);
        // Idles the looper so the spinner's selection is handled before the amounts are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.et_commissionAmount, "30");
        type(add, R.id.et_commissionAmount2, "20");
        type(add, R.id.et_commissionAmount3, "10");
        click(add, R.id.tv_save);
        positive();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> tablets = server.db.find("goodsTypes", "name", "平板");
        // A top category is stored with parentId "-1", and the "no IMEI" choice is stored as
        // imeiFlag "0".
        assertEquals("-1", tablets.get("parentId"));
        assertEquals("0", tablets.get("imeiFlag"));
        Map<String, Object> rule = server.db.find("goodsCommissions", "goodsId", tablets.get("id"));
        assertEquals("3", rule.get("commissionMode"));
        assertEquals(20.0, rule.get("commissionAmount2"));
    }

    @Test
    public void aTopCategoryIsRenamedAndKeepsItsCommission() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        BrandAssortmentActivity brands = setting(desk, R.id.ppfl_lay, BrandAssortmentActivity.class);
        ListView tree = brands.findViewById(R.id.code_list);
        waitFor(() -> tree.getCount() == 2);
        ((MyAdapter<?>) tree.getAdapter()).getView(1, null, tree).findViewById(R.id.iv_edit).performClick();
        AddBrandActivity edit = started(brands, AddBrandActivity.class);
        type(edit, R.id.et_search_keywords, "手机配件");
        click(edit, R.id.tv_save);
        positive();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机配件", server.db.find("goodsTypes", "id", "T02").get("name"));
        // The rename writes no goodsCommissions row for T02.
        assertNull(server.db.find("goodsCommissions", "goodsId", "T02"));
    }

    @Test
    public void aColourIsAddedAndAnotherStopped() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        CorlorSettingActivity colours = setting(desk, R.id.ys_lay, CorlorSettingActivity.class);
        ListView list = colours.findViewById(R.id.code_list);
        // The fixture has four colours, with C04 fourth.
        waitFor(() -> list.getCount() == 4);
        click(colours, R.id.add);
        AddColorActivity add = started(colours, AddColorActivity.class);
        type(add, R.id.et_color_name, "红色");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        ((MyAdapter<?>) list.getAdapter()).getView(3, null, list).findViewById(R.id.iv_edit).performClick();
        AddColorActivity edit = started(colours, AddColorActivity.class);
        assertEquals("紫色", ((TextView) edit.findViewById(R.id.et_color_name)).getText().toString());
        ((RadioButton) edit.findViewById(R.id.del)).setChecked(true);
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // The new colour is stored with delFlag "0", and stopping C04 sets its delFlag to "1".
        assertEquals("0", server.db.find("colors", "label", "红色").get("delFlag"));
        assertEquals("1", server.db.find("colors", "id", "C04").get("delFlag"));

        ListView shown = setting(desk, R.id.ys_lay, CorlorSettingActivity.class).findViewById(R.id.code_list);
        // Reopened, the list again has four rows: one added and one stopped. The new colour now
        // fills position 3.
        waitFor(() -> shown.getCount() == 4);
        assertEquals("红色", ((com.wb.mdy.model.ColorData) shown.getItemAtPosition(3)).getLabel());
    }
}
