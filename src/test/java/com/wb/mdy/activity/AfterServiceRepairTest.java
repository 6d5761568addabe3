/*
 * Follows an audited after-sale case through its repair stages: returning to the factory, the
 * factory's return and the customer's pickup. Each stage is filled on its own screen, confirmed,
 * checked in the server's step of that name, and handed to pass. The kept detail screen is then
 * resumed and must show the stage's status as audited. The second test saves the factory return as
 * a draft, reopens it with its supplier kept, and picks the end date from the date dialog.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class AfterServiceRepairTest extends AfterServiceSteps {

    @Test
    public void sendsTheDeviceToTheFactoryAndHandsItBack() {
        Map<String, Object> c = seedCase();
        AfterServiceActivity list = openList();
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        // The controller is kept so that back(desc) can bring this same detail screen back after
        // each stage, and each status field can be checked.
        ActivityController<AfterServiceDescActivity> desc = screen(list, AfterServiceDescActivity.class);
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status1)));

        click(desc.get(), R.id.ll_fanchang);
        AfterServiceReturnFactoryActivity factory = screen(desc.get(), AfterServiceReturnFactoryActivity.class).get();
        click(factory, R.id.submit);
        // Submitting with no return unit shows only a toast.
        assertEquals("请录入返厂单位", ShadowToast.getTextOfLatestToast());
        click(factory, R.id.tv_dealingsUnitsName);
        ChooseUnitsActivity units = started(factory, ChooseUnitsActivity.class);
        // The units chooser works in two levels: first the unit kind, then the unit within it.
        pick(rows(units, R.id.lv_result), "供应商");
        pick(rows(units, R.id.lv_result), "深圳华强通讯");
        answer(factory, units);
        click(factory, R.id.submit);
        confirm();
        waitFor(factory::isFinishing);
        assertEquals("深圳华强通讯", step("售后返厂").get("dealingsUnitsName"));
        pass(AfterServiceReturnFactoryActivity.class, "查看售后返厂", step("售后返厂"));

        back(desc);
        // The factory return is the second stage, so its status shows in tv_status2.
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status2)));
        click(desc.get(), R.id.ll_fanhui);
        AfterServiceBackActivity back = screen(desc.get(), AfterServiceBackActivity.class).get();
        click(back, R.id.goods_name);
        ChooseGoodsTypeActivity types = started(back, ChooseGoodsTypeActivity.class);
        // The goods chooser takes three levels: category, then brand, then model.
        pick(rows(types, R.id.lv_result), "手机");
        pick(rows(types, R.id.lv_result), "苹果");
        pick(rows(types, R.id.lv_result), "iPhone 15");
        answer(back, types);
        click(back, R.id.goods_color);
        ChooserColorActivity colors = started(back, ChooserColorActivity.class);
        pick(rows(colors, R.id.lv_result), "黑色");
        answer(back, colors);
        click(back, R.id.goods_imei);
        SearchSoldImeiActivity imeis = started(back, SearchSoldImeiActivity.class);
        type(imeis, R.id.et_input, "356789012345691");
        // add_new takes the typed IMEI as it is, so this full number is returned rather than a row
        // picked from a search.
        click(imeis, R.id.add_new);
        answer(back, imeis);
        click(back, R.id.submit);
        confirm();
        waitFor(back::isFinishing);
        assertEquals("356789012345691", step("售后返回").get("imei"));
        pass(AfterServiceBackActivity.class, "查看返厂返回", step("售后返回"));

        back(desc);
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status3)));
        click(desc.get(), R.id.ll_quji);
        AfterServiceQujiActivity take = screen(desc.get(), AfterServiceQujiActivity.class).get();
        waitFor(() -> !text(take, R.id.goods_name).isEmpty());
        type(take, R.id.receivePrice, "80");
        click(take, R.id.submit);
        confirm();
        waitFor(take::isFinishing);
        // The typed 80 is stored as a number, so it is compared as the double 80.0.
        assertEquals(80.0, step("售后取机").get("receivePrice"));
        pass(AfterServiceQujiActivity.class, "查看取机", step("售后取机"));

        back(desc);
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status4)));
        // Unlike a transfer, these stages leave the case in store S001.
        assertEquals("S001", c.get("officeId"));
    }

    @Test
    public void theCreatorPicksTheDateOfHisDraftReturnToTheFactory() {
        seedCase();
        AfterServiceActivity list = openList();
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        ActivityController<AfterServiceDescActivity> desc = screen(list, AfterServiceDescActivity.class);
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status1)));
        click(desc.get(), R.id.ll_fanchang);
        AfterServiceReturnFactoryActivity factory = screen(desc.get(), AfterServiceReturnFactoryActivity.class).get();
        click(factory, R.id.tv_dealingsUnitsName);
        ChooseUnitsActivity units = started(factory, ChooseUnitsActivity.class);
        pick(rows(units, R.id.lv_result), "供应商");
        pick(rows(units, R.id.lv_result), "深圳华强通讯");
        answer(factory, units);
        // tv_save saves a draft instead of submitting it, so the stage shows as a draft below.
        click(factory, R.id.tv_save);
        confirm();
        waitFor(factory::isFinishing);

        back(desc);
        waitFor(() -> "草稿".equals(text(desc.get(), R.id.tv_status2)));
        click(desc.get(), R.id.ll_fanchang);
        AfterServiceReturnFactoryActivity draft = screen(desc.get(), AfterServiceReturnFactoryActivity.class).get();
        // The draft reopens with its saved supplier, which is how it is known to have loaded.
        waitFor(() -> "深圳华强通讯".equals(text(draft, R.id.tv_dealingsUnitsName)));
        click(draft, R.id.ll_choose_end_time);
        // Pressing OK without changing the dialog's date keeps the date it opened with.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The field is expected to show today's date as year-month-day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(draft, R.id.ll_choose_end_time));
    }
}
