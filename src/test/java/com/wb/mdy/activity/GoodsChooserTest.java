package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.OrderPostData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 5: picking goods by model, type, colour and stock, and editing the picked line. */
public class GoodsChooserTest extends ServerTest {

    /**
     * Only the intent's target is set, so the caller's extras stay on it. setup() takes the screen
     * through create, start and resume before returning it.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * The list is wrapped in a pull-to-refresh view, so rows must be counted and found on the
     * inner ListView.
     */
    private static ListView pulled(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.de_search_list)).getRefreshableView();
    }

    private static String shown(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aModelABrandAndAColourArePicked() {
        logIn("13800000001", "boss123");
        OrderActivity orders = Bills.open(OrderActivity.class, "调拨出库");
        orders.findViewById(R.id.tv_filter).performClick();
        OrderFilter filter = started(orders, OrderFilter.class);

        filter.findViewById(R.id.et_goods_type).performClick();
        GoodsNameActivity models = started(filter, GoodsNameActivity.class);
        EditText key = (EditText) models.findViewById(R.id.et_search_keywords);
        key.setText("iphone");
        // The search runs on the keyboard's search action; no button is pressed.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView modelRows = pulled(models);
        // The lowercase key still finds three iPhone models.
        waitFor(() -> Bills.count(modelRows) == 3);
        Bills.clickRow(modelRows, Bills.find(modelRows, R.id.tv_name, "iPhone 15 Pro 256G"));
        Bills.returnTo(filter, models);
        // The field shows the model with its category and brand, joined by slashes.
        assertEquals("手机/苹果/iPhone 15 Pro 256G", shown(filter, R.id.et_goods_type));

        filter.findViewById(R.id.brand).performClick();
        ChooserGoodsTypeActivity brands = started(filter, ChooserGoodsTypeActivity.class);
        ListView tree = (ListView) brands.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 2);
        // The tree shows only the top level at first. tv_zk expands 手机 so that 华为 becomes a row
        // that can be clicked.
        Bills.row(tree, Bills.find(tree, R.id.id_treenode_label, "手机")).findViewById(R.id.tv_zk).performClick();
        Bills.clickRow(tree, Bills.find(tree, R.id.id_treenode_label, "华为"));
        Bills.returnTo(filter, brands);
        assertEquals("华为", shown(filter, R.id.brand));
        filter.findViewById(R.id.tv_enter).performClick();
        OrderPostData post = (OrderPostData) shadowOf(filter).getResultIntent().getSerializableExtra("orderPostData");
        // Picking a brand after the model keeps the model. goodsIds is still G002, the id the last
        // test gets for iPhone 15 Pro 256G, and the brand goes to goodsTypeIds.
        assertEquals("G002", post.getGoodsIds());
        assertEquals("T0102", post.getGoodsTypeIds());

        // num and goodsId are the only inputs. G002 has three colours, and the pick returns both
        // the colour's name and its code.
        ChooserColorActivity colours = open(ChooserColorActivity.class, new Intent().putExtra("num", 0).putExtra("goodsId", "G002"));
        ListView colourRows = (ListView) colours.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(colourRows) == 3);
        Bills.clickRow(colourRows, Bills.find(colourRows, R.id.tv_item, "紫色"));
        Intent colour = shadowOf(colours).getResultIntent();
        assertEquals("紫色", colour.getStringExtra("name"));
        assertEquals("C04", colour.getStringExtra("color"));
    }

    /** Picks the stock row showing held (an IMEI or the quantity) of the goods found by key and shown as goods. */
    private static MerchandiseInventoryDataZxing pickStock(String key, String goods, String held) {
        // One screen holds two lists. The search lists goods, and tapping one fills the pulled
        // stock list. held is matched against search_item_xh, which shows an IMEI for serialised
        // goods and a quantity text otherwise.
        NewSearchGoodsActivity stock = open(NewSearchGoodsActivity.class, new Intent().putExtra("tag", "商品"));
        EditText input = (EditText) stock.findViewById(R.id.et_search_keywords);
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) stock.findViewById(R.id.result_list_view);
        waitFor(() -> Bills.count(found) > 0);
        Bills.clickRow(found, Bills.find(found, R.id.title_tv, goods));
        ListView rows = pulled(stock);
        waitFor(() -> Bills.count(rows) > 0);
        Bills.clickRow(rows, Bills.find(rows, R.id.search_item_xh, held));
        // Waits until the pick has finished the screen, so that its result is set.
        waitFor(stock::isFinishing);
        return (MerchandiseInventoryDataZxing) shadowOf(stock).getResultIntent().getSerializableExtra("merchandiseInventoryData");
    }

    @Test
    public void aStockedImeiIsPickedAndALinesPriceAndQuantityEdited() {
        logIn("13800000001", "boss123");
        // Goods titles are matched exactly, including the double spaces around [助].
        assertEquals("356789012345672", pickStock("iPhone 15", "iPhone 15128G  [助]  IP15128", "356789012345672").getImei());

        MerchandiseInventoryDataZxing charger = pickStock("充电器", "20W快充充电器  [助]  CD20W", "库存数量：20");
        ChooseStockGoodsDescActivity line = open(ChooseStockGoodsDescActivity.class,
                new Intent().putExtra("tag", "商品").putExtra("merchandiseInventoryData", charger));
        ((EditText) line.findViewById(R.id.goods_price)).setText("139");
        line.findViewById(R.id.jia).performClick();
        // Quantity starts at 1, so two presses give the 3 asserted below.
        line.findViewById(R.id.jia).performClick();
        line.findViewById(R.id.tv_enter).performClick();
        MerchandiseInventoryDataZxing edited = (MerchandiseInventoryDataZxing)
                shadowOf(line).getResultIntent().getSerializableExtra("merchandiseInventoryData");
        assertEquals("139", edited.getUnitPrice());
        assertEquals("3", edited.getReceiptQty());
    }

    @Test
    public void aLineNeedsAPriceKeepsToItsStockAndTakesNoImeiTwice() {
        logIn("13800000001", "boss123");
        MerchandiseInventoryDataZxing charger = pickStock("充电器", "20W快充充电器  [助]  CD20W", "库存数量：20");
        ChooseStockGoodsDescActivity line = open(ChooseStockGoodsDescActivity.class,
                new Intent().putExtra("tag", "商品").putExtra("merchandiseInventoryData", charger));
        ((EditText) line.findViewById(R.id.tvCount)).setText("99");
        assertEquals("20", shown(line, R.id.tvCount));
        assertEquals("149", shown(line, R.id.goods_price));
        // With the price cleared, OK is refused and the screen stays open.
        line.findViewById(R.id.price_delete).performClick();
        line.findViewById(R.id.tv_enter).performClick();
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        assertFalse(line.isFinishing());

        // imeis lists the IMEIs already on the bill and value starts the search, so the one result
        // is a duplicate.
        NewSearchGoodsActivity stock = open(NewSearchGoodsActivity.class, new Intent().putExtra("tag", "商品")
                .putExtra("imeis", new ArrayList<>(Arrays.asList("356789012345671"))).putExtra("value", "356789012345671"));
        ListView found = (ListView) stock.findViewById(R.id.result_list_view);
        waitFor(() -> Bills.count(found) == 1);
        Bills.clickRow(found, 0);
        assertEquals("该串码已添加", Bills.message());
        assertFalse(stock.isFinishing());
    }

    @Test
    public void aReportPicksABrandOrModelDownTheTypeTree() {
        logIn("13800000001", "boss123");
        ChooserBrandActivity brands = open(ChooserBrandActivity.class, new Intent().putExtra("tag", "选择品牌型号")
                .putExtra("isShowCoupon", "T").putExtra("isShowSecurity", "T"));
        ListView rows = (ListView) brands.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(rows) == 2);
        // tv_next_level goes one level down instead of picking. Only the model row is clicked to
        // pick it.
        Bills.row(rows, Bills.find(rows, R.id.tv_name, "手机")).findViewById(R.id.tv_next_level).performClick();
        Bills.row(rows, Bills.find(rows, R.id.tv_name, "苹果")).findViewById(R.id.tv_next_level).performClick();
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_name, "iPhone 15 Pro 256G"));
        // The pick comes back as BrandData. G002 is the same model the filter test picked.
        assertEquals("G002", ((BrandData) shadowOf(brands).getResultIntent().getSerializableExtra("brandData")).getId());
    }
}
