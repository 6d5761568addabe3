/*
 * Binds the retail order screen's views to fields on a RetailOrderActivity and sends their clicks
 * to it. inject looks up each view by resource id through the ButterKnife finder, casts it to the
 * field's declared type, stores it on the target and, for clickable views, attaches a listener
 * that calls target.onViewClicked with the clicked view. reset nulls every field that inject set.
 * inject needs the target's layout to be in place so that every id can be found, and reset undoes
 * only the field assignments.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.SpinnerView;

/**
 * Static helper for RetailOrderActivity holding one lookup-and-assign step per bound field, plus
 * the matching clear-out step.
 */
public class RetailOrderActivity$$ViewInjector {
    /**
     * Runs every lookup in one pass from top to bottom, so the first id that is missing or has the
     * wrong view type stops the pass and leaves the later fields unset. The finder resolves each
     * id against source, and target is final so the anonymous listeners below can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final RetailOrderActivity target, Object source) {
        // One local is reused for every lookup, and each listener is attached to the view assigned
        // just before it.
        View view;
        // findRequiredView fails with an exception instead of returning null when the id is
        // absent, and the quoted description appears only in that failure's message, so changing
        // it has no effect on behaviour.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // Each clickable view gets its own listener, but all of them call the same onViewClicked,
        // so the activity must tell the source apart by the view it receives.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    // p0 is the view that was clicked, which is also the view just stored on the
                    // matching field.
                    target.onViewClicked(p0);
                }
            });
        // The save text is clickable, like the back view above it.
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Lookups without "and method" in their description are bound only as fields and get no
        // listener.
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.gd_lay, "field 'mGdLay'");
        target.mGdLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.select_xfjl, "field 'mSelectXfjl'");
        target.mSelectXfjl = (TextView) view;
        view = finder.findRequiredView(source, R.id.gdxfjl, "field 'mGdxfjl'");
        target.mGdxfjl = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
        target.mTvGoodsTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
        target.mLlGoodsContainer = (LinearLayout) view;
        // The field is typed and cast as a TextView even though its id and name start with "et",
        // so it is read as plain text and used as a click target here.
        view = finder.findRequiredView(source, R.id.et_goods, "field 'mEtGoods' and method 'onViewClicked'");
        target.mEtGoods = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The scanner icon and the goods text above it send clicks to the same handler, so both
        // must be handled in onViewClicked.
        view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner' and method 'onViewClicked'");
        target.mIvScanner = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_sum, "field 'mTvSum'");
        target.mTvSum = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_sum, "field 'mLlSum'");
        target.mLlSum = (LinearLayout) view;
        // One view is stored for both the receivables and the accounts-payable label, so the
        // activity decides which text it shows.
        view = finder.findRequiredView(source, R.id.tv_receivables_or_accountsPayable, "field 'mTvReceivablesOrAccountsPayable'");
        target.mTvReceivablesOrAccountsPayable = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_accounts, "field 'mTvAccounts'");
        target.mTvAccounts = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
        target.mLlContainerPayment = (LinearLayout) view;
        // A whole LinearLayout is made clickable here, so a tap anywhere in the add-payment row
        // reaches onViewClicked with this container as the view.
        view = finder.findRequiredView(source, R.id.ll_add_payment, "field 'mLlAddPayment' and method 'onViewClicked'");
        target.mLlAddPayment = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The first employee picker is clickable through this text view and, further down, through
        // its iv_choose_employee icon.
        view = finder.findRequiredView(source, R.id.et_choose_employee, "field 'mEtChooseEmployee' and method 'onViewClicked'");
        target.mEtChooseEmployee = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // mLlAddGoods is bound without a listener, unlike the ll_add_payment row.
        view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods'");
        target.mLlAddGoods = (LinearLayout) view;
        // The field name mLlEditor does not match its id ll_editor_container, so search by id when
        // tracing it in the layout.
        view = finder.findRequiredView(source, R.id.ll_editor_container, "field 'mLlEditor'");
        target.mLlEditor = (LinearLayout) view;
        // The second employee picker, suffixed "B", mirrors the first one: text here, icon at
        // iv_choose_employee_b, and its row at ll_choose_employee_b.
        view = finder.findRequiredView(source, R.id.et_choose_employee_b, "field 'mEtChooseEmployeeB' and method 'onViewClicked'");
        target.mEtChooseEmployeeB = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // et_remark is bound as an EditText and gets no listener.
        view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
        target.mEtRemark = (EditText) view;
        view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
        target.mLastSaleTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
        target.mTvCreator = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
        target.mTvCreateTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mTvReviser = (TextView) view;
        // Despite the "Iv" prefix, mIvReviseTime is cast to TextView, so a layout that puts an
        // ImageView at this id fails the cast.
        view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        target.mIvReviseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        target.mLlBottomDesc = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_settle_accounts, "field 'mLlSettleAccounts'");
        target.mLlSettleAccounts = (LinearLayout) view;
        // The draft, submit and submit_sprint buttons use the custom DrawableLeftCenterTextView,
        // so their layout views must be that class or a subclass for the cast to work.
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
        target.mDraft = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The submit view also routes to onViewClicked, which must branch on its id to tell it
        // from draft and submit_sprint.
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The button group container holding the action buttons is bound without a listener.
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        // The customer name and phone can each be clicked through the text view and through the
        // icon at iv_customer_name or iv_customer_phone, which gives four entry points to the same
        // handler.
        view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName' and method 'onViewClicked'");
        target.mTvCustomerName = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone' and method 'onViewClicked'");
        target.mTvCustomerPhone = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // xb_value must hold the custom SpinnerView, and it is bound with no click listener.
        view = finder.findRequiredView(source, R.id.xb_value, "field 'mXbValue'");
        target.mXbValue = (SpinnerView) view;
        view = finder.findRequiredView(source, R.id.ll_customer_sex, "field 'mLlCustomerSex'");
        target.mLlCustomerSex = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_sales_history, "field 'mTvSalesHistory'");
        target.mTvSalesHistory = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_direction, "field 'mIvDirection'");
        target.mIvDirection = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
        target.mLlHeadContainer = (LinearLayout) view;
        // The field names say "EtGoodsType" but the ids are tv_units_name_title and tv_units_name,
        // and both are cast to TextView.
        view = finder.findRequiredView(source, R.id.tv_units_name_title, "field 'mEtGoodsTypeTitle'");
        target.mEtGoodsTypeTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_units_name, "field 'mEtGoodsType'");
        target.mEtGoodsType = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_receivables, "field 'mTvReceivables'");
        target.mTvReceivables = (TextView) view;
        // The units chooser takes clicks both on its LinearLayout row and on the iv_choose_unit
        // icon below.
        view = finder.findRequiredView(source, R.id.ll_choose_units, "field 'mLlChooseUnits' and method 'onViewClicked'");
        target.mLlChooseUnits = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // mLlUnitsContainer is bound without a listener, while the ll_choose_units row above is
        // clickable.
        view = finder.findRequiredView(source, R.id.ll_units_container, "field 'mLlUnitsContainer'");
        target.mLlUnitsContainer = (LinearLayout) view;
        // Clicks on iv_choose_unit reach the same handler as the ll_choose_units row above.
        view = finder.findRequiredView(source, R.id.iv_choose_unit, "field 'mIvChooseUnit' and method 'onViewClicked'");
        target.mIvChooseUnit = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Icon counterpart of the clickable customer name text.
        view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName' and method 'onViewClicked'");
        target.mIvCustomerName = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Icon counterpart of the clickable customer phone text.
        view = finder.findRequiredView(source, R.id.iv_customer_phone, "field 'mIvCustomerPhone' and method 'onViewClicked'");
        target.mIvCustomerPhone = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The return-goods block follows the goods block: title, container, clickable entry text
        // and clickable scanner icon.
        view = finder.findRequiredView(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'");
        target.mTvReturnGoodsTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_return_goods_container, "field 'mLlReturnGoodsContainer'");
        target.mLlReturnGoodsContainer = (LinearLayout) view;
        // Like et_goods, this "et" view is cast to TextView and used as a click target.
        view = finder.findRequiredView(source, R.id.et_return_goods, "field 'mEtReturnGoods' and method 'onViewClicked'");
        target.mEtReturnGoods = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The return scanner sends clicks to the same handler as the goods scanner, so the two are
        // told apart only by id.
        view = finder.findRequiredView(source, R.id.iv_return_scanner, "field 'mIvReturnScanner' and method 'onViewClicked'");
        target.mIvReturnScanner = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // mLlAddReturnGoodsContainer and mTvAddGoods are bound with no listener.
        view = finder.findRequiredView(source, R.id.ll_add_return_goods_container, "field 'mLlAddReturnGoodsContainer'");
        target.mLlAddReturnGoodsContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddGoods'");
        target.mTvAddGoods = (TextView) view;
        // The employee icons are clickable like their text views above, with "B" matching
        // et_choose_employee_b.
        view = finder.findRequiredView(source, R.id.iv_choose_employee, "field 'mIvChooseEmployee' and method 'onViewClicked'");
        target.mIvChooseEmployee = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.iv_choose_employee_b, "field 'mIvChooseEmployeeB' and method 'onViewClicked'");
        target.mIvChooseEmployeeB = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_choose_employee_title, "field 'mTvChooseEmployeeTitle'");
        target.mTvChooseEmployeeTitle = (TextView) view;
        // The field mLlEtChooseEmployeeB is bound to ll_choose_employee_b, the row holding the
        // second employee picker.
        view = finder.findRequiredView(source, R.id.ll_choose_employee_b, "field 'mLlEtChooseEmployeeB'");
        target.mLlEtChooseEmployeeB = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
        target.mMenuNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_add_payment_title, "field 'mTvAddPaymentTitle'");
        target.mTvAddPaymentTitle = (TextView) view;
        // The confirmer and restore fields and their containers are bound with no listeners.
        view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
        target.mTvConfirmer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mTvConfirmerTime'");
        target.mTvConfirmerTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
        target.mLlConfirm = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
        target.mTvRestoreName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
        target.mTvRestoreData = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
        target.mLlRestoreConfirm = (LinearLayout) view;
        // The ScrollView at order_mian is stored as-is, and the spelling of the id and field must
        // match the layout.
        view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
        target.mOrderMian = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.ll_order_lay, "field 'mLlOrderLay'");
        target.mLlOrderLay = (LinearLayout) view;
        // Both choose_units1 and choose_units2 are clickable LinearLayouts that send clicks to
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.choose_units1, "field 'mChooseUnits1' and method 'onViewClicked'");
        target.mChooseUnits1 = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.choose_units2, "field 'mChooseUnits2' and method 'onViewClicked'");
        target.mChooseUnits2 = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // zuijin_title, result_list_view and the two units layouts below are bound with no
        // listeners.
        view = finder.findRequiredView(source, R.id.zuijin_title, "field 'mZuijinTitle'");
        target.mZuijinTitle = (TextView) view;
        // Only the ListView is bound here; no adapter or item listener is set by this class.
        view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
        target.mResultListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
        target.mLlCacheUnitsLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_units_parts, "field 'mLlUnitsParts'");
        target.mLlUnitsParts = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.all_container, "field 'mAllContainer'");
        target.mAllContainer = (LinearLayout) view;
        // The cost and gross-profit text views and their container at cost_gross_lay are bound as
        // plain fields.
        view = finder.findRequiredView(source, R.id.costTotalPrice, "field 'mCostTotalPrice'");
        target.mCostTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.giveCostTotalPrice, "field 'mGiveCostTotalPrice'");
        target.mGiveCostTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.grossprofit, "field 'mGrossprofit'");
        target.mGrossprofit = (TextView) view;
        view = finder.findRequiredView(source, R.id.grossProfitBalanceAmount, "field 'mGrossProfitBalanceAmount'");
        target.mGrossProfitBalanceAmount = (TextView) view;
        // The field name mOrderCostGrossLay differs from its id cost_gross_lay.
        view = finder.findRequiredView(source, R.id.cost_gross_lay, "field 'mOrderCostGrossLay'");
        target.mOrderCostGrossLay = (LinearLayout) view;
        // This field has no "m" prefix, unlike the others, so it is set as llWarehouseNameOut.
        view = finder.findRequiredView(source, R.id.ll_warehouseName_out, "field 'llWarehouseNameOut'");
        target.llWarehouseNameOut = (LinearLayout) view;
        // The outbound warehouse can be chosen through this text view or through the icon below,
        // and both go to onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_warehouseName_out, "field 'mTvWarehouseNameOut' and method 'onViewClicked'");
        target.mTvWarehouseNameOut = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Last lookup in inject, so a missing iv_warehouseName_out id fails only after all the
        // earlier fields are set.
        view = finder.findRequiredView(source, R.id.iv_warehouseName_out, "field 'mIvWarehouseNameOut' and method 'onViewClicked'");
        target.mIvWarehouseNameOut = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
    }

    /**
     * Sets to null each field that inject assigned, in the same order. The click listeners stay on
     * the views, and nothing is removed from the view tree.
     */
    public static void reset(RetailOrderActivity target) {
        // After this, any code that reads these fields before inject runs again gets null.
        target.mBack = null;
        target.mTvSave = null;
        target.mTvId = null;
        target.mGdLay = null;
        target.mSelectXfjl = null;
        target.mGdxfjl = null;
        target.mTvGoodsTitle = null;
        target.mLlGoodsContainer = null;
        target.mEtGoods = null;
        target.mIvScanner = null;
        target.mTvSum = null;
        target.mLlSum = null;
        target.mTvReceivablesOrAccountsPayable = null;
        target.mTvAccounts = null;
        target.mLlContainerPayment = null;
        target.mLlAddPayment = null;
        target.mEtChooseEmployee = null;
        target.mLlAddGoods = null;
        target.mLlEditor = null;
        target.mEtChooseEmployeeB = null;
        target.mEtRemark = null;
        target.mLastSaleTime = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvReviser = null;
        target.mIvReviseTime = null;
        target.mLlBottomDesc = null;
        target.mLlSettleAccounts = null;
        // The draft, submit and sprint button fields are cleared here along with the rest.
        target.mDraft = null;
        target.mSubmit = null;
        target.mSubmitSprint = null;
        target.mLlButtonGroup = null;
        target.mTvCustomerName = null;
        target.mTvCustomerPhone = null;
        target.mXbValue = null;
        target.mLlCustomerSex = null;
        target.mTvSalesHistory = null;
        target.mIvDirection = null;
        target.mLlHeadContainer = null;
        target.mEtGoodsTypeTitle = null;
        target.mEtGoodsType = null;
        target.mTvReceivables = null;
        target.mLlChooseUnits = null;
        target.mLlUnitsContainer = null;
        target.mIvChooseUnit = null;
        target.mIvCustomerName = null;
        target.mIvCustomerPhone = null;
        target.mTvReturnGoodsTitle = null;
        target.mLlReturnGoodsContainer = null;
        target.mEtReturnGoods = null;
        target.mIvReturnScanner = null;
        target.mLlAddReturnGoodsContainer = null;
        target.mTvAddGoods = null;
        target.mIvChooseEmployee = null;
        target.mIvChooseEmployeeB = null;
        target.mTvChooseEmployeeTitle = null;
        target.mLlEtChooseEmployeeB = null;
        target.mMenuNum = null;
        target.mTvAddPaymentTitle = null;
        target.mTvConfirmer = null;
        target.mTvConfirmerTime = null;
        target.mLlConfirm = null;
        target.mTvRestoreName = null;
        target.mTvRestoreData = null;
        target.mLlRestoreConfirm = null;
        // Clearing mOrderMian drops only the reference to the ScrollView and leaves the view
        // itself unchanged.
        target.mOrderMian = null;
        target.mLlOrderLay = null;
        target.mChooseUnits1 = null;
        target.mChooseUnits2 = null;
        target.mZuijinTitle = null;
        target.mResultListView = null;
        target.mLlCacheUnitsLay = null;
        target.mLlUnitsParts = null;
        target.mAllContainer = null;
        target.mCostTotalPrice = null;
        target.mGiveCostTotalPrice = null;
        target.mGrossprofit = null;
        target.mGrossProfitBalanceAmount = null;
        target.mOrderCostGrossLay = null;
        // Uses the unprefixed name llWarehouseNameOut, matching the assignment in inject.
        target.llWarehouseNameOut = null;
        target.mTvWarehouseNameOut = null;
        // Last field cleared, matching the last one bound in inject.
        target.mIvWarehouseNameOut = null;
    }
}
