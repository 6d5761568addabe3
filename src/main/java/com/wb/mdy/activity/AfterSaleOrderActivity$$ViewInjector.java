/*
 * Binds the after-sale order screen's views to its fields and click handler. inject looks up each
 * required view by id in source through the Finder, casts it to the field's type and stores it on
 * target. For six ids it also sets a listener that forwards the tapped view to
 * target.onViewClicked. reset clears the fourteen view fields again but leaves the listeners on
 * the views. inject must run after the layout is set, because every lookup is a required one.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AfterSaleOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AfterSaleOrderActivity target, Object source) {
    View view;
    // The third argument only describes the binding; ButterKnife puts it in the error it raises
    // when the id cannot be found in source.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The casts are unchecked, so the layout view behind each id must really be the TextView or
    // LinearLayout it is cast to, or a ClassCastException is thrown.
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_choose_employee, "field 'mEtChooseEmployee'");
    target.mEtChooseEmployee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mRemarks' and method 'onViewClicked'");
    target.mRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_warehouseName_out, "field 'mTvWarehouseNameOut'");
    target.mTvWarehouseNameOut = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    // The draft, submit, submit_sprint and customer-history views get a listener but no field, so
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.draft, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_sprint, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_history, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls only the fields that inject assigned. The anonymous listeners still hold target, so a
   * click that arrives after reset still reaches onViewClicked on the same activity.
   */
  public static void reset(com.wb.mdy.activity.AfterSaleOrderActivity target) {
    target.mBack = null;
    target.mTvId = null;
    target.mTvCustomerName = null;
    target.mTvCustomerPoint = null;
    target.mTvCustomerPhone = null;
    target.mLlGoodsContainer = null;
    target.mTvTotalPrice = null;
    target.mEtChooseEmployee = null;
    target.mRemarks = null;
    target.mTvWarehouseNameOut = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
  }
}
