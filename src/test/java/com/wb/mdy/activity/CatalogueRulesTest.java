/*
 * Tests of the goods-catalogue editors reached from the boss's home desk: adding a goods model,
 * checking goods names, adding colours and setting commission in bulk. Each test walks the screens
 * with the inherited purchase steps, asserting the toast or alert text for each refused entry and
 * that the refusing screen stays open. Chooser screens hand their result back to the editor
 * through answer.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.wb.mdy.R;
import com.wb.mdy.activity.menu.CorlorSettingActivity;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.SemblanceData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class CatalogueRulesTest extends PurchaseSteps {

    @Test
    public void aGoodsModelNeedsABrandBelowACategoryANewNameAndItsCommission() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        click(models, R.id.ll_add_goods_name);
        AddGoodsActivity add = started(models, AddGoodsActivity.class);
        click(add, R.id.tv_save);
        positive();
        assertEquals("请选择上级目录", ShadowToast.getTextOfLatestToast());

        // The brand chooser refuses a first-level category such as 手机 with a toast and stays open;
        // only a brand below it, such as 苹果, is answered back.
        click(add, R.id.et_goods_type);
        ChooserGoodsTypeActivity brand = started(add, ChooserGoodsTypeActivity.class);
        loaded(brand, R.id.code_list);
        type(brand, R.id.et_search_keywords, "手机");
        pick((ListView) brand.findViewById(R.id.auto_list), 0);
        assertEquals("不能在一级目录下新增商品", ShadowToast.getTextOfLatestToast());
        assertFalse(brand.isFinishing());
        type(brand, R.id.et_search_keywords, "苹果");
        pick((ListView) brand.findViewById(R.id.auto_list), 0);
        answer(add, brand);

        click(add, R.id.et_search_keywords);
        ChooseGoosNameActivity name = started(add, ChooseGoosNameActivity.class);
        // semblance_list holds the server's similar-name matches; a first row with correlate 1
        // marks an exact existing name, and below 1 only a similar one.
        ListView alike = name.findViewById(R.id.semblance_list);
        type(name, R.id.et_goodsname, "iPhone 15");
        click(name, R.id.tv_search);
        waitFor(() -> rows(alike) > 0 && ((SemblanceData) alike.getItemAtPosition(0)).getCorrelate() == 1);
        click(name, R.id.tv_save);
        assertEquals("该商品名称已经存在，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(name.isFinishing());
        type(name, R.id.et_goodsname, "iPhone 16");
        click(name, R.id.tv_search);
        waitFor(() -> rows(alike) > 0 && ((SemblanceData) alike.getItemAtPosition(0)).getCorrelate() < 1);
        click(name, R.id.tv_save);
        answer(add, name);
        click(add, R.id.tv_save);
        positive();
        assertEquals("提成百分比不能为空", ShadowToast.getTextOfLatestToast());
        // Saving without a commission percentage must toast and leave no goods named iPhone 16 in
        // the server.
        assertEquals(null, server.db.find("goods", "name", "iPhone 16"));
    }

    @Test
    public void aGoodsNameIsCheckedAsItReadsWithoutTheSearchButton() throws Exception {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        click(models, R.id.ll_add_goods_name);
        AddGoodsActivity add = started(models, AddGoodsActivity.class);
        click(add, R.id.et_search_keywords);
        ChooseGoosNameActivity name = started(add, ChooseGoosNameActivity.class);
        type(name, R.id.et_goodsname, "iPhone 15");
        // The main looper is advanced 400 ms without pressing tv_search, so only a check started
        // by the typing itself can have run before save is pressed.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        settle();
        click(name, R.id.tv_save);
        assertFalse("an existing name was taken", name.isFinishing());
        assertEquals("该商品名称已经存在，请重新输入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(name, R.id.et_goodsname, "iPhone 16");
        click(name, R.id.tv_save);
        // The new name must be returned at once with RESULT_OK and the name in the goodsName
        // extra.
        assertEquals("a new name was refused", Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals("iPhone 16", shadowOf(name).getResultIntent().getStringExtra("goodsName"));
    }

    @Test
    public void colourAndCommissionEditorsCheckWhatIsTyped() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        CorlorSettingActivity colours = setting(desk, R.id.ys_lay, CorlorSettingActivity.class);
        click(colours, R.id.add);
        AddColorActivity colour = started(colours, AddColorActivity.class);
        click(colour, R.id.tv_save);
        assertEquals("颜色名称不能为空", ShadowToast.getTextOfLatestToast());
        type(colour, R.id.et_color_name, "黑色");
        click(colour, R.id.tv_save);
        // The duplicate-colour toast comes only after the server answers, so the test waits for it
        // rather than reading it at once.
        waitFor(() -> "该颜色已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(colour.isFinishing());

        GoodsNameActivity models = setting(desk, R.id.spmc_lay, GoodsNameActivity.class);
        click(models, R.id.ll_percentage_set);
        BatchPercentageSetActivity batch = started(models, BatchPercentageSetActivity.class);
        Spinner mode = batch.findViewById(R.id.spinner);
        // Choosing mode 3 with no brand chosen must raise the "choose a brand first" alert and put
        // the spinner back to position 0.
        mode.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择品牌进行设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, mode.getSelectedItemPosition());
        click(batch, R.id.tv_save);
        positive();
        assertEquals("提成百分比不能为空", ShadowToast.getTextOfLatestToast());
    }
}
