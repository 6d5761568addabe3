/*
 * Binds the views of the order filter screen to an OrderNewFilter and later releases them. inject
 * looks up each required view by id in the source, casts it to its field's widget type and stores
 * it on the target. For the clickable views it also attaches a listener that forwards the click to
 * target.onViewClicked, where the action is chosen by view id. reset clears the same fields, so it
 * pairs with inject over the target's lifetime.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Static helper only; it holds no state of its own, and all results are written into the
 * OrderNewFilter passed in.
 */
public class OrderNewFilter$$ViewInjector {
  /**
   * Runs once after the layout is set, before the target reads any bound field. findRequiredView
   * fails with the quoted field and method text if an id is missing from the layout, so a layout
   * change surfaces here rather than as a later null field.
   */
  public static void inject(ButterKnife.Finder finder, final OrderNewFilter target, Object source) {
    View view;
    // The single local view is reused for every lookup; each view's listener must be attached
    // right after its own lookup, before view is reassigned.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // Every listener below is identical and forwards the clicked view itself, so onViewClicked
    // must switch on view.getId() to tell the buttons apart.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Title labels are bound without listeners; only the value label or its row reacts to taps.
    view = finder.findRequiredView(source, R.id.createDate_title, "field 'mCreateDateTitle'");
    target.mCreateDateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_createDate, "field 'mChooseCreateDate' and method 'onViewClicked'");
    target.mChooseCreateDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // For the creation date, the label is clickable and its surrounding row is bound without a
    // listener.
    view = finder.findRequiredView(source, R.id.ll_choose_createDate, "field 'mLlChooseCreateDate'");
    target.mLlChooseCreateDate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_order_number, "field 'mEtOrderNumber'");
    target.mEtOrderNumber = (EditText) view;
    // The coupon label itself is the tap target; it has no separate row binding.
    view = finder.findRequiredView(source, R.id.couponName, "field 'mCouponName' and method 'onViewClicked'");
    target.mCouponName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_name, "field 'mCustomerName'");
    target.mCustomerName = (TextView) view;
    // For customer name and phone, the whole row carries the listener rather than the label, so
    // onViewClicked receives the row ids.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_name, "field 'mLlChooseCustomerName' and method 'onViewClicked'");
    target.mLlChooseCustomerName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_phone, "field 'mCustomerPhone'");
    target.mCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_in_store, "field 'mTvInStore'");
    target.mTvInStore = (TextView) view;
    // This field is bound as a TextView even though its id and name follow the EditText pattern of
    // et_order_number.
    view = finder.findRequiredView(source, R.id.et_in_store, "field 'mEtInStore'");
    target.mEtInStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_in_store, "field 'mLlInStore' and method 'onViewClicked'");
    target.mLlInStore = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dealingsUnitsName, "field 'mTvDealingsUnitsName'");
    target.mTvDealingsUnitsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_employee, "field 'mChooseEmployee'");
    target.mChooseEmployee = (TextView) view;
    // The employee and store choosers are also triggered from their rows, matching the ll_ ids
    // handled in onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_choose_employee, "field 'mLlChooseEmployee' and method 'onViewClicked'");
    target.mLlChooseEmployee = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_store, "field 'mChooseStore'");
    target.mChooseStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore' and method 'onViewClicked'");
    target.mLlChooseStore = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (TextView) view;
    // The confirmation date reverses the row pattern: the label is clickable and the ll_ row is
    // only bound so its visibility can be toggled.
    view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate' and method 'onViewClicked'");
    target.mChooseConfirmDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
    target.mLlChooseConfirmDate = (LinearLayout) view;
    // tv_enter is the last binding; its click leads the target to return the filter and finish.
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'onViewClicked'");
    target.mTvEnter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Sets every field that inject assigns back to null so the target stops referencing the views.
   * Listeners already attached to the views are not removed here.
   */
  public static void reset(OrderNewFilter target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mCreateDateTitle = null;
    target.mChooseCreateDate = null;
    target.mLlChooseCreateDate = null;
    target.mEtOrderNumber = null;
    target.mCouponName = null;
    target.mCustomerName = null;
    target.mLlChooseCustomerName = null;
    target.mCustomerPhone = null;
    target.mLlChooseCustomerPhone = null;
    target.mTvInStore = null;
    target.mEtInStore = null;
    target.mLlInStore = null;
    target.mTvDealingsUnitsName = null;
    target.mChooseEmployee = null;
    target.mLlChooseEmployee = null;
    target.mChooseStore = null;
    target.mLlChooseStore = null;
    target.mConfirmDateTitle = null;
    target.mChooseConfirmDate = null;
    target.mLlChooseConfirmDate = null;
    target.mTvEnter = null;
  }
}
