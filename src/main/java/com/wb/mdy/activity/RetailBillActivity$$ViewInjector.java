/*
 * Binds the views of a RetailBillActivity layout to that activity's fields through a ButterKnife
 * Finder, and clears them again. inject looks up each view by resource ID, casts it to the field's
 * declared widget type and stores it on the target. For a subset of those views it also attaches a
 * click listener that forwards to the target's single onViewClicked(View) handler. The layout must
 * already exist in source before inject runs. reset only nulls the same fields and leaves any
 * attached listeners in place.
 */
package com.wb.mdy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds no state of its own. Both methods are static and work only on the RetailBillActivity
 * passed in, so one pair of calls serves any number of activity instances.
 */
public class RetailBillActivity$$ViewInjector {
  /**
   * target is final because every anonymous listener below captures it. source is whatever the
   * Finder searches, and finder.findRequiredView fails with an exception whose message includes
   * the quoted description string when the ID is absent. A layout missing any listed ID therefore
   * stops injection partway, leaving fields after that point unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.RetailBillActivity target, Object source) {
    // One local is reused for every lookup. Each listener must be attached to the view just found,
    // before the next findRequiredView call overwrites this variable.
    View view;
    // The description text names the field and, where a listener follows, the handler method, so a
    // missing-view error points straight at the binding that failed.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast is unchecked until runtime. If the layout declares a different widget class for
    // R.id.back, a ClassCastException is thrown here.
    target.mBack = (TextView) view;
    // Each listener gets its own anonymous instance, but every one of them calls the same target
    // method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // p0 is the clicked view itself, so onViewClicked must tell sources apart by p0.getId().
          // For example, a tap on the back view arrives with p0.getId() equal to R.id.back.
          target.onViewClicked(p0);
        }
      });
    // A field-only binding: the view is stored but gets no click listener here.
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    // Clicks on the save view share the onViewClicked handler with the back view.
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
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    // The image beside the customer name is stored without a listener. Taps on it reach the
    // handler only through the enclosing row bound next, if the layout nests it there.
    view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName'");
    target.mIvCustomerName = (ImageView) view;
    // The listener sits on the whole LinearLayout row, so a tap anywhere in the row arrives with
    // p0.getId() equal to R.id.ll_choose_customer_name.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_name, "field 'mLlChooseCustomerName' and method 'onViewClicked'");
    target.mLlChooseCustomerName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_phone, "field 'mIvCustomerPhone'");
    target.mIvCustomerPhone = (ImageView) view;
    // Mirrors the customer-name row: the phone row is clickable as a whole, while its TextView and
    // ImageView are stored field-only.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sales_history, "field 'mTvSalesHistory'");
    target.mTvSalesHistory = (TextView) view;
    // mSelectXfjl and mGdxfjl, at R.id.gdxfjl below, both forward to onViewClicked. Handler code
    // must compare against each ID separately.
    view = finder.findRequiredView(source, R.id.select_xfjl, "field 'mSelectXfjl' and method 'onViewClicked'");
    target.mSelectXfjl = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // gd_lay is stored as a LinearLayout with no listener, unlike gdxfjl.
    view = finder.findRequiredView(source, R.id.gd_lay, "field 'mGdLay'");
    target.mGdLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gdxfjl, "field 'mGdxfjl' and method 'onViewClicked'");
    target.mGdxfjl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'");
    target.mTvReturnGoodsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_return_goods_container, "field 'mLlReturnGoodsContainer'");
    target.mLlReturnGoodsContainer = (LinearLayout) view;
    // Bound as a plain TextView, so only TextView methods are available through this field without
    // a further cast.
    view = finder.findRequiredView(source, R.id.et_return_goods, "field 'mEtReturnGoods'");
    target.mEtReturnGoods = (TextView) view;
    // The return-goods scanner image gets no listener here, unlike iv_scanner further down.
    view = finder.findRequiredView(source, R.id.iv_return_scanner, "field 'mIvReturnScanner'");
    target.mIvReturnScanner = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_add_return_goods_container, "field 'mLlAddReturnGoodsContainer'");
    target.mLlAddReturnGoodsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (LinearLayout) view;
    // tv_add_goods is stored field-only. Clicks for adding goods are bound on ll_add_goods and
    // iv_scanner.
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddGoods'");
    target.mTvAddGoods = (TextView) view;
    // The scanner image and the add-goods row, bound next, are separate click sources with
    // distinct IDs, R.id.iv_scanner and R.id.ll_add_goods.
    view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner' and method 'onViewClicked'");
    target.mIvScanner = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods' and method 'onViewClicked'");
    target.mLlAddGoods = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'mTvSum'");
    target.mTvSum = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_prices, "field 'mTotalPrices'");
    target.mTotalPrices = (TextView) view;
    // Only the reference is stored. No adapter or layout manager is set in this method.
    view = finder.findRequiredView(source, R.id.rc_pay_item_bean, "field 'mRcPayItemBean'");
    target.mRcPayItemBean = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_choose_employee_title, "field 'mTvChooseEmployeeTitle'");
    target.mTvChooseEmployeeTitle = (TextView) view;
    // et_choose_employee and et_choose_employee_b are both bound as TextView. The A and B fields
    // follow the same pattern of text, icon and clickable row.
    view = finder.findRequiredView(source, R.id.et_choose_employee, "field 'mEtChooseEmployee'");
    target.mEtChooseEmployee = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_employee, "field 'mIvChooseEmployee'");
    target.mIvChooseEmployee = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_choose_employee_b, "field 'mEtChooseEmployeeB'");
    target.mEtChooseEmployeeB = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_employee_b, "field 'mIvChooseEmployeeB'");
    target.mIvChooseEmployeeB = (ImageView) view;
    // The two employee rows share one handler. A tap on the second row arrives with p0.getId()
    // equal to R.id.ll_choose_employee_b, not R.id.ll_choose_employee.
    view = finder.findRequiredView(source, R.id.ll_choose_employee, "field 'mLlChooseEmployee' and method 'onViewClicked'");
    target.mLlChooseEmployee = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_employee_b, "field 'mLlChooseEmployeeB' and method 'onViewClicked'");
    target.mLlChooseEmployeeB = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (LinearLayout) view;
    // The remarks text view itself is clickable, while its container ll_remark is stored without a
    // listener.
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mRemarks' and method 'onViewClicked'");
    target.mRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_editor_container, "field 'mLlEditorContainer'");
    target.mLlEditorContainer = (LinearLayout) view;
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
    view = finder.findRequiredView(source, R.id.ll_settle_accounts, "field 'mLlSettleAccounts'");
    target.mLlSettleAccounts = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pay_prices, "field 'mPayPrices'");
    target.mPayPrices = (TextView) view;
    // The cast requires the layout to declare this ID as a DrawableLeftCenterTextView or a
    // subclass of it. The same holds for submit and submit_sprint.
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
    // Draft, submit and submit_sprint all route to onViewClicked, so the handler decides which
    // action runs from the ID alone.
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
    // The remaining bindings down to ll_price are field-only. None of them gets a click listener
    // in this method.
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_container, "field 'mAllContainer'");
    target.mAllContainer = (LinearLayout) view;
    // Stored as a RatingBar. No change listener is attached here.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_history, "field 'mTvCustomerHistory'");
    target.mTvCustomerHistory = (TextView) view;
    view = finder.findRequiredView(source, R.id.employee_a, "field 'mEmployeeA'");
    target.mEmployeeA = (TextView) view;
    view = finder.findRequiredView(source, R.id.employee_b, "field 'mEmployeeB'");
    target.mEmployeeB = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_employee, "field 'mShowEmployee'");
    target.mShowEmployee = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_RedRemarks, "field 'mTvRedRemarks'");
    target.mTvRedRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_RedRemark, "field 'mLlRedRemark'");
    target.mLlRedRemark = (LinearLayout) view;
    // ll_choose_coupon is stored without a click listener, unlike the other ll_choose_* rows bound
    // above.
    view = finder.findRequiredView(source, R.id.ll_choose_coupon, "field 'mLlChooseCoupon'");
    target.mLlChooseCoupon = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_price, "field 'mLlPrice'");
    target.mLlPrice = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigned, in the same order. Calling it twice is harmless, and
   * calling it without a prior inject just writes nulls. It does not detach click listeners, so
   * the views still hold references to the target through them.
   */
  public static void reset(com.wb.mdy.activity.RetailBillActivity target) {
    // After reset, any code that reads mBack or the other fields must handle null until inject
    // runs again.
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mTvCustomerName = null;
    target.mIvCustomerName = null;
    target.mLlChooseCustomerName = null;
    target.mTvCustomerPhone = null;
    target.mIvCustomerPhone = null;
    target.mLlChooseCustomerPhone = null;
    target.mTvSalesHistory = null;
    target.mSelectXfjl = null;
    target.mGdLay = null;
    target.mGdxfjl = null;
    target.mLlHeadContainer = null;
    target.mTvReturnGoodsTitle = null;
    target.mLlReturnGoodsContainer = null;
    target.mEtReturnGoods = null;
    target.mIvReturnScanner = null;
    target.mLlAddReturnGoodsContainer = null;
    target.mLlGoodsContainer = null;
    target.mTvAddGoods = null;
    target.mIvScanner = null;
    target.mLlAddGoods = null;
    target.mTvSum = null;
    target.mTotalPrices = null;
    target.mRcPayItemBean = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLlContainerPayment = null;
    target.mTvChooseEmployeeTitle = null;
    target.mEtChooseEmployee = null;
    target.mIvChooseEmployee = null;
    target.mEtChooseEmployeeB = null;
    target.mIvChooseEmployeeB = null;
    target.mLlChooseEmployee = null;
    target.mLlChooseEmployeeB = null;
    target.mLlRemark = null;
    target.mRemarks = null;
    target.mLlEditorContainer = null;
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
    target.mLlSettleAccounts = null;
    target.mPayPrices = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mSubmitSprint = null;
    target.mLlButtonGroup = null;
    target.mAllContainer = null;
    target.mRatingBar = null;
    target.mTvCustomerPoint = null;
    target.mTvCustomerHistory = null;
    target.mEmployeeA = null;
    target.mEmployeeB = null;
    target.mShowEmployee = null;
    target.mTvRedRemarks = null;
    target.mLlRedRemark = null;
    target.mLlChooseCoupon = null;
    target.mLlPrice = null;
  }
}
