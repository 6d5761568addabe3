/*
 * Binds the views of a ChangeDeviceActivity to its fields and releases them again. inject looks up
 * each id in the given source through the ButterKnife Finder and casts the result to the field's
 * type. reset sets the same fields back to null. inject must run after the activity's layout is
 * set, or the lookups find nothing.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class ChangeDeviceActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so if any id is absent from the source the binding fails
   * and reports the quoted field description, rather than leaving a null field. A view whose class
   * does not match the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChangeDeviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.oldDeviceId, "field 'mOldDeviceId'");
    target.mOldDeviceId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.newDeviceId, "field 'mNewDeviceId'");
    target.mNewDeviceId = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_new_device, "field 'mLlNewDevice'");
    target.mLlNewDevice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'mTvSummary'");
    target.mTvSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary, "field 'mSummary'");
    target.mSummary = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_totalPrice, "field 'mLlTotalPrice'");
    target.mLlTotalPrice = (LinearLayout) view;
    // The et_remarks view is bound as a TextView, so any TextView subclass placed in the layout
    // under that id is accepted.
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
    // Both action buttons are the custom DrawableLeftCenterTextView, so the layout must declare
    // that exact widget type for these ids.
    target.mDraft = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (LinearLayout) view;
  }

  /**
   * Clears the same 23 fields that inject assigned, so the activity no longer holds references to
   * its views.
   */
  public static void reset(com.wb.mdy.activity.ChangeDeviceActivity target) {
    target.mBack = null;
    target.mTvId = null;
    target.mTvName = null;
    target.mOldDeviceId = null;
    target.mTvPhone = null;
    target.mNewDeviceId = null;
    target.mLlNewDevice = null;
    target.mTvSummary = null;
    target.mSummary = null;
    target.mTvStatus = null;
    target.mTotalPrice = null;
    target.mLlTotalPrice = null;
    target.mTvRemarks = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mLlButtonGroup = null;
    target.mLlContainer = null;
  }
}
