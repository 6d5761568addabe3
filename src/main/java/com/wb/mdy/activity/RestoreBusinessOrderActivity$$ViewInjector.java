/*
 * Binds each view field of RestoreBusinessOrderActivity to the view with the matching id, and
 * clears those fields again. inject asks the ButterKnife finder for every view and casts it to the
 * field's declared type. For the back, draft, submit and submit_sprint views it also installs a
 * click listener that forwards to target.onViewClicked. reset sets the same fields back to null.
 * inject has to run once the activity's layout is in place, because the finder searches source for
 * every id.
 */
package com.wb.mdy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class RestoreBusinessOrderActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. Each description string names the target's
   * field, and the method where there is one, so a missing id is reported in terms of the
   * activity's members rather than a bare id.
   */
  public static void inject(ButterKnife.Finder finder, final RestoreBusinessOrderActivity target, Object source) {
    View view;
    // The back view is both stored in a field and wired for clicks, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // The anonymous listener captures target, which is why the parameter is final. A click passes
    // the clicked view on, and onViewClicked tells the views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_business_time, "field 'mTvBusinessTime'");
    target.mTvBusinessTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_business_volume, "field 'mTvBusinessVolume'");
    target.mTvBusinessVolume = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_to_see_desc, "field 'mTvToSeeDesc'");
    target.mTvToSeeDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_business, "field 'mLlBusiness'");
    target.mLlBusiness = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_office_name, "field 'mTvOfficeName'");
    target.mTvOfficeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_office_type, "field 'mTvOfficeType'");
    target.mTvOfficeType = (TextView) view;
    // Each cast must agree with the field's declared type. If the layout puts a different widget
    // class under an id, the cast fails with a ClassCastException while inject is running.
    view = finder.findRequiredView(source, R.id.rc_pay_item_bean, "field 'mRcPayItemBean'");
    target.mRcPayItemBean = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_create_name, "field 'mTvCreateName'");
    target.mTvCreateName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payeeName, "field 'mTvPayeeName'");
    target.mTvPayeeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_in_store, "field 'mTvInStore'");
    target.mTvInStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_remarks, "field 'mTvRestoreRemarks'");
    target.mTvRestoreRemarks = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // draft, submit and submit_sprint share the one onViewClicked handler with back. Any new case
    // added to that handler has to switch on the view id.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // submit_sprint is wired to the same handler, so clicking it calls onViewClicked with this
    // view.
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
    target.mSubmitSprint = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
    target.mTvConfirmer = (TextView) view;
    // Here the field name differs from the id name. The description string follows the field name.
    view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mIvconfirmertime'");
    target.mIvconfirmertime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
    target.mLlConfirm = (LinearLayout) view;
  }

  /**
   * Nulls each field that inject assigned, in the same order. The click listeners set in inject
   * stay on the views and still hold a reference to target.
   */
  public static void reset(RestoreBusinessOrderActivity target) {
    target.mBack = null;
    target.mTvId = null;
    target.mTvBusinessTime = null;
    target.mTvBusinessVolume = null;
    target.mTvToSeeDesc = null;
    target.mLlBusiness = null;
    target.mTvOfficeName = null;
    target.mTvOfficeType = null;
    target.mRcPayItemBean = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLlContainerPayment = null;
    target.mTvCreateName = null;
    target.mTvRemarks = null;
    target.mTvPayeeName = null;
    target.mTvInStore = null;
    target.mTvRestoreRemarks = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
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
    target.mTvConfirmer = null;
    target.mIvconfirmertime = null;
    target.mLlConfirm = null;
  }
}
