/*
 * Binds the views of AfterServiceAddActivity's layout to its fields and sends clicks on selected
 * views to one handler. inject looks up each view by resource id through the ButterKnife Finder,
 * casts it to the field's declared type, stores it on the activity, and adds a click listener to
 * some of them. Every listener forwards to target.onViewClicked, so that method must tell views
 * apart, for example by id. reset nulls the same fields afterwards, so inject must run once the
 * layout exists, and reset only when the views are no longer to be used.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds no state; both methods are static and act only on the activity passed in.
 */
public class AfterServiceAddActivity$$ViewInjector {
  /**
   * Source is the object the Finder searches, such as the activity itself, and must already hold
   * the inflated layout. Otherwise the first lookup fails and no field after it is set. Target is
   * final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final AfterServiceAddActivity target, Object source) {
    // One local is reused for every lookup, so each view only needs to stay reachable until its
    // field is assigned or its listener is attached.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field and method in that failure message. The layout must therefore contain every
    // id bound here.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // This listener keeps a reference to the activity for as long as the view lives. Clearing
    // fields in reset does not remove it.
    view.setOnClickListener(
      new View.OnClickListener() {
        // Passing the clicked view lets onViewClicked branch on it. Each bound view gets its own
        // listener instance that does the same thing.
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Views bound without a listener are only read or updated by the activity, and clicks on them
    // do not reach onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    // The cast must match the view class in the layout. If the layout placed a TextView under
    // ratingBar, this line would throw ClassCastException and the remaining bindings would not
    // run.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    // This view is both stored and made clickable, so onViewClicked has to recognise
    // R.id.tv_customer_history among the other ids it handles.
    view = finder.findRequiredView(source, R.id.tv_customer_history, "field 'mTvCustomerHistory' and method 'onViewClicked'");
    target.mTvCustomerHistory = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName' and method 'onViewClicked'");
    target.mGoodsName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_color, "field 'mTvGoodsColor' and method 'onViewClicked'");
    target.mTvGoodsColor = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_parts, "field 'mTvParts' and method 'onViewClicked'");
    target.mTvParts = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_abrasion, "field 'mTvAbrasion' and method 'onViewClicked'");
    target.mTvAbrasion = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bug, "field 'mTvBug' and method 'onViewClicked'");
    target.mTvBug = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_serviceType, "field 'mTvServiceType'");
    target.mTvServiceType = (TextView) view;
    // A whole LinearLayout row is clickable here, while its inner tv_serviceType bound just above
    // has no listener. Taps anywhere in that row reach onViewClicked with this layout as the view.
    view = finder.findRequiredView(source, R.id.ll_choose_serviceType, "field 'mLlChooseServiceType' and method 'onViewClicked'");
    target.mLlChooseServiceType = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_dianji, "field 'mLlDianji'");
    target.mLlDianji = (LinearLayout) view;
    // Both ToggleButtons are bound without click listeners, so any reaction to their state has to
    // be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.tb_processType, "field 'mTbProcesstype'");
    target.mTbProcesstype = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tb_yesOrNO, "field 'mTbYesOrNO'");
    target.mTbYesOrNO = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tv_spareGoodsName, "field 'mTvSpareGoodsName' and method 'onViewClicked'");
    target.mTvSpareGoodsName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_spareColor, "field 'mTvSpareColor' and method 'onViewClicked'");
    target.mTvSpareColor = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_spareImei, "field 'mTvSpareImei' and method 'onViewClicked'");
    target.mTvSpareImei = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'mTvDegree' and method 'onViewClicked'");
    target.mTvDegree = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks' and method 'onViewClicked'");
    target.mTvRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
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
    // mIvReviseTime is cast to TextView, so the view with id iv_revise_time must be a TextView or
    // a subclass of it.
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
    // draft, submit and submit_sprint are DrawableLeftCenterTextView instances, and all three
    // report clicks through the same onViewClicked.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // submit_sprint is stored and listened to separately from submit, so the handler sees two
    // distinct ids for the two submit actions.
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
    target.mSubmitSprint = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei' and method 'onViewClicked'");
    target.mTvGoodsImei = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
    target.mTvBillCode = (TextView) view;
    // The customer row and the customer phone row each send their own layout view to the handler.
    // The text views inside them, tv_customer_name and tv_customer_phone, are bound without
    // listeners.
    view = finder.findRequiredView(source, R.id.ll_choose_customer, "field 'mLlChooseCustomer' and method 'onViewClicked'");
    target.mLlChooseCustomer = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.redRecoilRemarks, "field 'mRedRecoilRemarks'");
    target.mRedRecoilRemarks = (TextView) view;
    // mLlChooseEndTime is cast to TextView, so ll_choose_end_time must be a TextView in the
    // layout, and its clicks go to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_choose_end_time, "field 'mLlChooseEndTime' and method 'onViewClicked'");
    target.mLlChooseEndTime = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // These fields only receive the views here. Whether they are shown or filled depends on the
    // activity's own code.
    view = finder.findRequiredView(source, R.id.tv_RedRecoil, "field 'mTvRedRecoil'");
    target.mTvRedRecoil = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_spare_lay, "field 'mLlSpareLay'");
    target.mLlSpareLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_isCanAllot, "field 'mTvIsCanAllot'");
    target.mTvIsCanAllot = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // This is the last binding. After inject returns normally, every field assigned above is
    // non-null.
    view = finder.findRequiredView(source, R.id.ll_imei_lay, "field 'mLlImeiLay'");
    target.mLlImeiLay = (LinearLayout) view;
  }

  /**
   * Sets each field that inject assigned back to null, so the activity no longer refers to those
   * views. It does not detach the click listeners or touch the views themselves.
   */
  public static void reset(AfterServiceAddActivity target) {
    // Any activity code that runs after reset must handle null fields, or it will throw
    // NullPointerException.
    target.mBack = null;
    target.mTvCustomerName = null;
    target.mRatingBar = null;
    target.mTvCustomerPoint = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerHistory = null;
    target.mGoodsName = null;
    target.mTvGoodsColor = null;
    target.mTvParts = null;
    target.mTvAbrasion = null;
    target.mTvBug = null;
    target.mTvServiceType = null;
    target.mLlChooseServiceType = null;
    target.mLlDianji = null;
    target.mTbProcesstype = null;
    target.mTbYesOrNO = null;
    target.mTvSpareGoodsName = null;
    target.mTvSpareColor = null;
    target.mTvSpareImei = null;
    target.mTvDegree = null;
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
    target.mTvGoodsImei = null;
    target.mTvBillCode = null;
    target.mLlChooseCustomer = null;
    target.mLlChooseCustomerPhone = null;
    target.mRedRecoilRemarks = null;
    target.mLlChooseEndTime = null;
    target.mTvRedRecoil = null;
    target.mLlSpareLay = null;
    target.mTvIsCanAllot = null;
    // reset clears exactly the fields inject assigns, so adding a binding to inject also calls for
    // a matching null assignment here.
    target.mTvSave = null;
    target.mLlImeiLay = null;
  }
}
