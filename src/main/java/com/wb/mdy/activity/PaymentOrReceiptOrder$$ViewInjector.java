/*
 * Binds the views of a payment or receipt order screen to fields of a PaymentOrReceiptOrder by
 * resource id, and later clears those fields again. inject looks up each id through the
 * ButterKnife Finder in the given source, casts the found view to the field's widget type and
 * stores it on the target. reset sets every one of those fields back to null. The class keeps no
 * state of its own; everything lives on the target passed in. So inject only succeeds once a
 * layout holding all these ids exists, and reset is for when the target is done with those views.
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

/**
 * Has no fields and only static methods, so each call works purely on the target and source it is
 * given.
 */
public class   PaymentOrReceiptOrder$$ViewInjector
{
    /**
     * Resolves each id against source in the order written; Finder decides how the search is done
     * for the kind of object source is, such as an activity or a view. findRequiredView throws
     * when an id is not found, so a layout missing even one of these ids stops the whole binding.
     * Because the throw happens partway through, fields bound before the missing id keep their new
     * views, while later fields keep whatever they held before the call.
     */
    public static void inject(ButterKnife.Finder finder, final PaymentOrReceiptOrder target, Object source)
    {
        // One local is reused for every lookup; it holds each found view only until the cast on
        // the following line stores it in its field.
        View view;
        // The third argument is only text for the failure message, e.g. a missing R.id.back yields
        // an error naming field 'mBack'; it has no effect on which view is found.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        // Each cast must match the real class in the layout: if the view under R.id.back is not a
        // TextView or a subclass of it, a ClassCastException is thrown even though the lookup
        // itself succeeded.
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
        target.mMenuNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_dealingsUnits, "field 'mTvDealingsUnits'");
        target.mTvDealingsUnits = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_receivables, "field 'mTvReceivables'");
        target.mTvReceivables = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_units, "field 'mLlChooseUnits'");
        target.mLlChooseUnits = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_choose_unit, "field 'mIvChooseUnit'");
        target.mIvChooseUnit = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_units_container, "field 'mLlUnitsContainer'");
        target.mLlUnitsContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
        target.mTvHandler = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
        target.mIvHandler = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_receivables_or_accountsPayable, "field 'mTvReceivablesOrAccountsPayable'");
        target.mTvReceivablesOrAccountsPayable = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_accounts, "field 'mTvAccounts'");
        target.mTvAccounts = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
        target.mLlContainerPayment = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_add_payment, "field 'mLlAddPayment'");
        target.mLlAddPayment = (LinearLayout) view;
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
        // mIvReviseTime is cast to TextView, not ImageView, so the view under iv_revise_time must
        // be a TextView or a subclass for this step to pass.
        view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        target.mIvReviseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        target.mLlBottomDesc = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
        target.mLlHandler = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_handler_time, "field 'mLlHandlerTime'");
        target.mLlHandlerTime = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_handler_time, "field 'mTvHandlerTime'");
        target.mTvHandlerTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_handle_time, "field 'mIvHandleTime'");
        target.mIvHandleTime = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_entry_time, "field 'mLlEntryTime'");
        target.mLlEntryTime = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mTvEntryTime'");
        target.mTvEntryTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_entry_time, "field 'mIvEntryTime'");
        target.mIvEntryTime = (ImageView) view;
        // mDraft, mSubmit and later mSubmitSprint are cast to the app's
        // DrawableLeftCenterTextView, so those layout entries must use that widget class; a plain
        // TextView under these ids would fail the cast.
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
        target.mDraft = (DrawableLeftCenterTextView) view;
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_add_more, "field 'mTvAddMore'");
        target.mTvAddMore = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_accounts, "field 'mLlAccounts'");
        target.mLlAccounts = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_handler_title, "field 'mTvHandlerTitle'");
        target.mTvHandlerTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_businessPriceDate, "field 'mTvBusinessPriceDate'");
        target.mTvBusinessPriceDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_business_volume, "field 'mTvBusinessVolume'");
        target.mTvBusinessVolume = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_incomePrice, "field 'mTvIncomePrice'");
        target.mTvIncomePrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_payee_name_title, "field 'mTvPayeeNameTitle'");
        target.mTvPayeeNameTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_payee_name, "field 'mTvPayeeName'");
        target.mTvPayeeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_officeName, "field 'mTvOfficeName'");
        target.mTvOfficeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_business_volume, "field 'mLlBusinessVolume'");
        target.mLlBusinessVolume = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_businessPriceDate, "field 'mLlBusinessPriceDate'");
        target.mLlBusinessPriceDate = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_payee_name, "field 'mLlPayeeName'");
        target.mLlPayeeName = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_businessPriceDate, "field 'mIvBusinessPriceDate'");
        target.mIvBusinessPriceDate = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_payee_name, "field 'mIvPayeeName'");
        target.mIvPayeeName = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_incomePrice, "field 'mIvIncomePrice'");
        target.mIvIncomePrice = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
        target.mLlRemark = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_correlation_in, "field 'mTvCorrelationIn'");
        target.mTvCorrelationIn = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_correlation_in, "field 'mLlCorrelationIn'");
        target.mLlCorrelationIn = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.see_payment_record, "field 'mSeePaymentRecord'");
        target.mSeePaymentRecord = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_correlation_in, "field 'mIvCorrelationIn'");
        target.mIvCorrelationIn = (ImageView) view;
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
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        // The order body is cast to ScrollView, so the view under order_mian must be a ScrollView
        // or a subclass of it.
        view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
        target.mOrderMian = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.ll_pay_order_lay, "field 'mLlPayOrderLay'");
        target.mLlPayOrderLay = (LinearLayout) view;
        // choose_units1 and choose_units2 are two distinct ids bound to two distinct LinearLayout
        // fields; the numeric suffix is all that tells them apart here.
        view = finder.findRequiredView(source, R.id.choose_units1, "field 'mChooseUnits1'");
        target.mChooseUnits1 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.choose_units2, "field 'mChooseUnits2'");
        target.mChooseUnits2 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.zuijin_title, "field 'mZuijinTitle'");
        target.mZuijinTitle = (TextView) view;
        // Only the ListView itself is stored; its adapter and rows are left for the target to set
        // up.
        view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
        target.mResultListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
        target.mLlCacheUnitsLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_units_parts, "field 'mLlUnitsParts'");
        target.mLlUnitsParts = (LinearLayout) view;
    }

    /**
     * Sets every field that inject assigns back to null, in the same order, so the target stops
     * referring to views of a layout it no longer uses. It only clears references: the views
     * themselves, their listeners and their parent layout are left as they are. Running it twice
     * leaves the same all-null result, and any use of these fields after reset and before the next
     * inject sees null.
     */
    public static void reset(PaymentOrReceiptOrder target)
    {
        target.mBack = null;
        target.mMenuNum = null;
        target.mTvSave = null;
        target.mTvId = null;
        target.mTvDealingsUnits = null;
        target.mTvReceivables = null;
        target.mLlChooseUnits = null;
        target.mIvChooseUnit = null;
        target.mLlUnitsContainer = null;
        target.mTvHandler = null;
        target.mIvHandler = null;
        target.mTvReceivablesOrAccountsPayable = null;
        target.mTvAccounts = null;
        target.mLlContainerPayment = null;
        target.mLlAddPayment = null;
        target.mEtRemark = null;
        target.mLastSaleTime = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvReviser = null;
        target.mIvReviseTime = null;
        target.mLlBottomDesc = null;
        target.mLlHandler = null;
        target.mLlHandlerTime = null;
        target.mTvHandlerTime = null;
        target.mIvHandleTime = null;
        target.mLlEntryTime = null;
        target.mTvEntryTime = null;
        target.mIvEntryTime = null;
        target.mDraft = null;
        target.mSubmit = null;
        target.mLlButtonGroup = null;
        target.mTvAddMore = null;
        target.mLlAccounts = null;
        target.mTvHandlerTitle = null;
        target.mTvBusinessPriceDate = null;
        target.mTvBusinessVolume = null;
        target.mTvIncomePrice = null;
        target.mTvPayeeNameTitle = null;
        target.mTvPayeeName = null;
        target.mTvOfficeName = null;
        target.mLlBusinessVolume = null;
        target.mLlBusinessPriceDate = null;
        target.mLlPayeeName = null;
        target.mIvBusinessPriceDate = null;
        target.mIvPayeeName = null;
        target.mIvIncomePrice = null;
        target.mLlRemark = null;
        target.mTvCorrelationIn = null;
        target.mLlCorrelationIn = null;
        target.mSeePaymentRecord = null;
        target.mIvCorrelationIn = null;
        target.mTvConfirmer = null;
        target.mTvConfirmerTime = null;
        target.mLlConfirm = null;
        target.mTvRestoreName = null;
        target.mTvRestoreData = null;
        target.mLlRestoreConfirm = null;
        target.mSubmitSprint = null;
        target.mOrderMian = null;
        target.mLlPayOrderLay = null;
        target.mChooseUnits1 = null;
        target.mChooseUnits2 = null;
        target.mZuijinTitle = null;
        target.mResultListView = null;
        target.mLlCacheUnitsLay = null;
        target.mLlUnitsParts = null;
    }
}
