/*
 * Binds each view that PurchaseOrderActivity needs from an already inflated layout into the
 * activity's fields, and later clears those same fields. inject looks up every id through the
 * Butter Knife Finder, casts the result to the field's declared widget type and stores it, while
 * reset nulls exactly the fields that inject filled. The source passed to inject must already hold
 * every listed id, because each lookup is required rather than optional. The two methods keep no
 * state of their own, so the activity object itself carries the bound references from an inject
 * call until a later reset.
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
 * Generated class from Butter Knife. Do not modify!
 */
public class PurchaseOrderActivity$$ViewInjector
{
    /**
     * Runs the lookups one after another in a fixed order. The first id that cannot be found stops
     * the method with Butter Knife's required-view exception, whose message names the field from
     * the description string, so fields listed after it stay unassigned.
     */
    public static void inject(ButterKnife.Finder finder, PurchaseOrderActivity target, Object source)
    {
        // One scratch reference is reused for every lookup; it holds only the latest found view
        // and is dropped when the method returns.
        View view;
        // The third argument is not an id but text that only describes the failing field if
        // R.id.back is missing from the source.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        // Each cast must match the real class of the inflated view; a layout element of an
        // unrelated type makes the cast throw ClassCastException rather than store a wrong object.
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
        // mEtGoodsType is bound as a plain TextView, so the layout element may be any TextView
        // subclass, but code using this field only sees TextView methods.
        target.mEtGoodsType = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose_unit, "field 'mIvChooseUnit'");
        target.mIvChooseUnit = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_receivables, "field 'mTvReceivables'");
        target.mTvReceivables = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_units, "field 'mLlChooseUnits'");
        target.mLlChooseUnits = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
        target.mTvGoodsTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
        target.mLlGoodsContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_goods, "field 'mEtGoods'");
        target.mEtGoods = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner'");
        target.mIvScanner = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_sum, "field 'mTvSum'");
        target.mTvSum = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_sum, "field 'mLlSum'");
        target.mLlSum = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_accounts, "field 'mTvAccounts'");
        target.mTvAccounts = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
        target.mLlContainerPayment = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_add_payment, "field 'mLlAddPayment'");
        target.mLlAddPayment = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods'");
        target.mLlAddGoods = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_choose_emloyee, "field 'mEtChooseEmloyee'");
        target.mEtChooseEmloyee = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose_emloyee, "field 'mIvChooseEmloyee'");
        target.mIvChooseEmloyee = (ImageView) view;
        view = finder.findRequiredView(source, R.id.et_choose_time, "field 'mEtChooseTime'");
        target.mEtChooseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
        // mEtRemark is the only field here cast to EditText, so it is the only one whose declared
        // type exposes editable-text methods.
        target.mEtRemark = (EditText) view;
        view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
        target.mLastSaleTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
        target.mTvCreator = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
        target.mTvCreateTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mTvReviser = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        // Although its name starts with Iv, this field receives a TextView cast, so the element
        // behind R.id.iv_revise_time must be a TextView or a subclass.
        target.mIvReviseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        target.mLlBottomDesc = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_settle_accounts, "field 'mLlSettleAccounts'");
        target.mLlSettleAccounts = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
        // The draft, submit and submit_sprint fields use the app's own DrawableLeftCenterTextView
        // widget, so the layout must declare that class or a subclass for these ids.
        target.mDraft = (DrawableLeftCenterTextView) view;
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view = finder.findRequiredView(source, R.id.tv_receivables_or_accountsPayable, "field 'mTvReceivablesOrAccountsPayable'");
        target.mTvReceivablesOrAccountsPayable = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_units_container, "field 'mLlUnitsContainer'");
        target.mLlUnitsContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
        target.mMenuNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.textView6, "field 'mTextView6'");
        target.mTextView6 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_add_payment_title, "field 'mTvAddPaymentTitle'");
        target.mTvAddPaymentTitle = (TextView) view;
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
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_order_lay, "field 'mLlOrderLay'");
        target.mLlOrderLay = (LinearLayout) view;
        // The two numbered unit containers are bound separately, and each needs its own id in the
        // layout.
        view = finder.findRequiredView(source, R.id.choose_units1, "field 'mChooseUnits1'");
        target.mChooseUnits1 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.choose_units2, "field 'mChooseUnits2'");
        target.mChooseUnits2 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.zuijin_title, "field 'mZuijinTitle'");
        target.mZuijinTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
        // This is the only ListView binding, so the element with this id must be a ListView in the
        // layout.
        target.mResultListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
        target.mLlCacheUnitsLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_units_parts, "field 'mLlUnitsParts'");
        target.mLlUnitsParts = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
        // mOrderMian is bound as a ScrollView, the one scrolling container among these fields.
        target.mOrderMian = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        // The last three fields drop the m prefix, and their description strings follow the field
        // names exactly as written, so error messages name llWarehouseName, etWarehouseName and
        // ivWarehouseName.
        view = finder.findRequiredView(source, R.id.ll_warehouseName, "field 'llWarehouseName'");
        target.llWarehouseName = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_warehouseName, "field 'etWarehouseName'");
        target.etWarehouseName = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_warehouseName, "field 'ivWarehouseName'");
        target.ivWarehouseName = (ImageView) view;
    }

    /**
     * Nulls every field that inject assigned, in the same order, so the activity no longer holds
     * the views after this call. Any later use of these fields before a fresh inject gets a
     * NullPointerException. The views themselves and any listeners set on them are left untouched.
     */
    public static void reset(PurchaseOrderActivity target)
    {
        target.mBack = null;
        target.mTvSave = null;
        target.mTvId = null;
        target.mEtGoodsType = null;
        target.mIvChooseUnit = null;
        target.mTvReceivables = null;
        target.mLlChooseUnits = null;
        target.mTvGoodsTitle = null;
        target.mLlGoodsContainer = null;
        target.mEtGoods = null;
        target.mIvScanner = null;
        target.mTvSum = null;
        target.mLlSum = null;
        target.mTvAccounts = null;
        target.mLlContainerPayment = null;
        target.mLlAddPayment = null;
        target.mLlAddGoods = null;
        target.mEtChooseEmloyee = null;
        target.mIvChooseEmloyee = null;
        target.mEtChooseTime = null;
        target.mEtRemark = null;
        target.mLastSaleTime = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvReviser = null;
        target.mIvReviseTime = null;
        target.mLlBottomDesc = null;
        target.mLlSettleAccounts = null;
        target.mDraft = null;
        target.mSubmit = null;
        target.mTvReceivablesOrAccountsPayable = null;
        target.mLlUnitsContainer = null;
        target.mMenuNum = null;
        target.mTextView6 = null;
        target.mTvAddPaymentTitle = null;
        target.mTvConfirmer = null;
        target.mTvConfirmerTime = null;
        target.mLlConfirm = null;
        target.mTvRestoreName = null;
        target.mTvRestoreData = null;
        target.mLlRestoreConfirm = null;
        target.mLlButtonGroup = null;
        target.mLlOrderLay = null;
        target.mChooseUnits1 = null;
        target.mChooseUnits2 = null;
        target.mZuijinTitle = null;
        target.mResultListView = null;
        target.mLlCacheUnitsLay = null;
        target.mLlUnitsParts = null;
        target.mOrderMian = null;
        target.mSubmitSprint = null;
        target.llWarehouseName = null;
        target.etWarehouseName = null;
        target.ivWarehouseName = null;
    }
}
