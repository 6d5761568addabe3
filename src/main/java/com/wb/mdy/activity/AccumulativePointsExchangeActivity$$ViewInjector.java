/*
 * Binds the activity's view fields to the views of its inflated layout and later clears them.
 * `inject` looks up each view id in `source` through the ButterKnife `Finder`, casts the result
 * and stores it directly into the matching package-visible field of `target`. `reset` sets the
 * same fields back to null. The activity must call `inject` after its content view is set, or the
 * lookups find nothing.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class AccumulativePointsExchangeActivity$$ViewInjector {
  /**
   * The fields are filled in layout order. `findRequiredView` fails at the first id missing from
   * `source` and puts the quoted field description into its error, so a layout lacking any of
   * these ids stops the whole injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AccumulativePointsExchangeActivity target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's declared type. If the layout holds a view
    // of an incompatible class under that id, the cast throws `ClassCastException`.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName'");
    target.mIvCustomerName = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_customer, "field 'mLlChooseCustomer'");
    target.mLlChooseCustomer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_customer_phone, "field 'mLlCustomerPhone'");
    target.mLlCustomerPhone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.star_level, "field 'mStarLevel'");
    target.mStarLevel = (Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_point, "field 'mTvPoint'");
    target.mTvPoint = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_change_point, "field 'mLlChangePoint'");
    target.mLlChangePoint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
    target.mTvGoodsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (LinearLayout) view;
    // The `tv_add_goods` view goes into `mLlAddGoodsContainer` typed as `TextView`, so the field's
    // type, not its name, decides which view class the layout must use.
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mLlAddGoodsContainer'");
    target.mLlAddGoodsContainer = (TextView) view;
    // `et_goods` is cast only to `TextView`, so an `EditText` or any other `TextView` subclass in
    // the layout satisfies it.
    view = finder.findRequiredView(source, R.id.et_goods, "field 'mEtGoods'");
    target.mEtGoods = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner'");
    target.mIvScanner = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods'");
    target.mLlAddGoods = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
    target.mTvConfirmer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mTvConfirmerTime'");
    target.mTvConfirmerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
    target.mLlConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // `iv_revise_time` is stored as a `TextView`, so the layout view under that id must be
    // text-capable rather than an image view.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // The draft, submit and submit_sprint ids must resolve to `DrawableLeftCenterTextView` or a
    // subclass of it, because all three casts target that widget type.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
    target.mSubmitSprint = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
  }

  /**
   * Nulls every field that `inject` assigns, in the same order, so the activity keeps no
   * references to views of a layout it no longer uses; code touching these fields after `reset`
   * gets null.
   */
  public static void reset(com.wb.mdy.activity.AccumulativePointsExchangeActivity target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mTvCustomerName = null;
    target.mIvCustomerName = null;
    target.mLlChooseCustomer = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerPoint = null;
    target.mLlCustomerPhone = null;
    target.mLlHeadContainer = null;
    target.mStarLevel = null;
    target.mTvPoint = null;
    target.mLlChangePoint = null;
    target.mTvGoodsTitle = null;
    target.mLlGoodsContainer = null;
    target.mLlAddGoodsContainer = null;
    target.mEtGoods = null;
    target.mIvScanner = null;
    target.mLlAddGoods = null;
    target.mEtRemark = null;
    target.mLlRemark = null;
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
    target.mDraft = null;
    target.mSubmit = null;
    target.mSubmitSprint = null;
    target.mLlButtonGroup = null;
  }
}
