/*
 * Puts each view the activity needs into its matching field. inject looks up each view ID in the
 * source through the finder, casts the view to the field's declared type and assigns it to the
 * target. Where a view is also a click target, it attaches a listener that passes the clicked view
 * to the target's single onViewClicked method, which branches on the view's ID. reset sets the
 * same 32 fields back to null. Any change to the activity's annotated fields, the layout IDs or
 * the @OnClick ID list must be made in both methods.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Static-only helper that acts on an AfterServiceReturnFactoryActivity instance. It has no state
 * of its own.
 */
public class AfterServiceReturnFactoryActivity$$ViewInjector {
  /**
   * The activity calls this through ButterKnife.inject(this) right after setContentView, so all
   * IDs should already be in the view tree. findRequiredView fails instead of returning null when
   * an ID is missing. The description string passed to it names the field and method, so the error
   * points straight at the broken binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AfterServiceReturnFactoryActivity target, Object source) {
    // One local is reused for every lookup. Each view is cast and stored before the next lookup
    // overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // The back view finishes the activity when clicked, because onViewClicked's R.id.back case
    // calls finish().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
    target.mYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_info, "field 'mTvCustomerInfo'");
    target.mTvCustomerInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei'");
    target.mTvGoodsImei = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'mTvGoodsInfo'");
    target.mTvGoodsInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_reason, "field 'mTvGoodsReason'");
    target.mTvGoodsReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    // A click here opens the unit chooser, but only when the activity is editable. The activity
    // checks this flag, not the binding.
    view = finder.findRequiredView(source, R.id.tv_dealingsUnitsName, "field 'mTvDealingsUnitsName' and method 'onViewClicked'");
    target.mTvDealingsUnitsName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This view both shows and edits the red-reversal reason. Clicking it opens a remarks editor,
    // in read-only mode when editing is off.
    view = finder.findRequiredView(source, R.id.redRecoilRemarks, "field 'mRedRecoilRemarks' and method 'onViewClicked'");
    target.mRedRecoilRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks' and method 'onViewClicked'");
    target.mTvRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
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
    // draft, submit and submit_sprint are bound once here. The activity later changes their labels
    // and colours depending on the mode, while clicks still go to the same dispatcher.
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
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
    target.mTvBillCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.officeName, "field 'mOfficeName'");
    target.mOfficeName = (TextView) view;
    // Despite the layout-style name, the field is declared as a TextView. It holds the chosen
    // operation date as text, which the activity reads back on save.
    view = finder.findRequiredView(source, R.id.ll_choose_end_time, "field 'mLlChooseEndTime' and method 'onViewClicked'");
    target.mLlChooseEndTime = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_RedRecoil, "field 'mTvRedRecoil'");
    target.mTvRedRecoil = (TextView) view;
    // tv_save appears only in create mode. Its click asks whether to save the bill as a draft.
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
  }

  /**
   * Clears only the field references. The listeners set in inject stay attached to the views
   * themselves. After this runs, any activity code that touches these fields would get null.
   */
  public static void reset(com.wb.mdy.activity.AfterServiceReturnFactoryActivity target) {
    target.mBack = null;
    target.mDate = null;
    target.mYear = null;
    target.mTvCustomerInfo = null;
    target.mTvGoodsImei = null;
    target.mTvGoodsInfo = null;
    target.mTvGoodsReason = null;
    target.mTvStatus = null;
    target.mTvDealingsUnitsName = null;
    target.mRedRecoilRemarks = null;
    target.mTvRemarks = null;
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
    target.mTvBillCode = null;
    target.mOfficeName = null;
    target.mLlChooseEndTime = null;
    target.mTvRedRecoil = null;
    target.mTvSave = null;
  }
}
