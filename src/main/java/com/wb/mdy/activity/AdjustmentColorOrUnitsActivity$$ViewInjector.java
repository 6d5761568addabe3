/*
 * Binds each view field of AdjustmentColorOrUnitsActivity to its layout view, and clears those
 * bindings again. inject looks up every id through the ButterKnife Finder and casts the result to
 * the field's declared widget type. reset sets the same fields back to null. inject must run after
 * the activity's content view is set, because every lookup is for a view that must already exist
 * in source.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AdjustmentColorOrUnitsActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is absent from source and
   * puts the quoted field name in that failure message. The cast that follows throws
   * ClassCastException if the layout declares a different widget class for the id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AdjustmentColorOrUnitsActivity target, Object source) {
    View view;
    // Ids are looked up in this fixed order, and the first one that is missing stops injection, so
    // every later field stays unset.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.costTotalPrice, "field 'mCostTotalPrice'");
    target.mCostTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.giveCostTotalPrice, "field 'mGiveCostTotalPrice'");
    target.mGiveCostTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grossprofit, "field 'mGrossprofit'");
    target.mGrossprofit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grossProfitBalanceAmount, "field 'mGrossProfitBalanceAmount'");
    target.mGrossProfitBalanceAmount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cost_gross_lay, "field 'mCostGrossLay'");
    target.mCostGrossLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
    target.mTvConfirmer = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mTvConfirmerTime'");
    target.mTvConfirmerTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
    target.mLlConfirm = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (android.widget.TextView) view;
    // mIvReviseTime is cast to TextView, so the layout must declare iv_revise_time as a TextView
    // or a subclass of it.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (android.widget.LinearLayout) view;
    // order_mian is the id as spelled in the layout resources, and the two spellings must change
    // together or the lookup fails.
    view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
    target.mOrderMian = (android.widget.ScrollView) view;
    // These three buttons are cast to DrawableLeftCenterTextView, so the layout must declare that
    // class for draft, submit and submit_sprint.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
    target.mDraft = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
    target.mSubmitSprint = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (android.widget.LinearLayout) view;
  }

  /**
   * Sets every field that inject assigned back to null, so the activity no longer holds references
   * to the views. It touches only the fields of target, not the views themselves. Its field list
   * must be kept in step with inject.
   */
  public static void reset(com.wb.mdy.activity.AdjustmentColorOrUnitsActivity target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mLlGoodsContainer = null;
    target.mTvRemarks = null;
    target.mLlRemark = null;
    target.mCostTotalPrice = null;
    target.mGiveCostTotalPrice = null;
    target.mGrossprofit = null;
    target.mGrossProfitBalanceAmount = null;
    target.mCostGrossLay = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvConfirmer = null;
    target.mTvConfirmerTime = null;
    target.mLlConfirm = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mTvRestoreName = null;
    target.mTvRestoreData = null;
    target.mLlRestoreConfirm = null;
    target.mLlBottomDesc = null;
    target.mOrderMian = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mSubmitSprint = null;
    target.mLlButtonGroup = null;
  }
}
