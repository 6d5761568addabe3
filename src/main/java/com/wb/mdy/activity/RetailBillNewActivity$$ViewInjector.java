/*
 * Binds the views of the retail bill screen to fields on RetailBillNewActivity and routes their
 * clicks, in the form ButterKnife uses for its injectors. inject looks up each view by resource id
 * through the supplied Finder, casts it to the field's declared type and stores it on the target.
 * For the views that take clicks, it also attaches a listener that forwards to the target's one
 * onViewClicked(View) method. reset sets the same fields back to null. Any of these fields read
 * before inject runs or after reset runs is null, so the activity must inject before it touches
 * them.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Has no state of its own: both methods are static and work only through the target they are
 * given, so one injector serves every instance of the activity.
 */
public class RetailBillNewActivity$$ViewInjector {
  /**
   * target is final because each anonymous listener below captures it. Every listener therefore
   * holds a reference to the activity for as long as the listened view keeps that listener. The
   * Finder decides how source is searched, for example as an activity or as a view hierarchy, so
   * the same method works for either kind of source. Lookups run strictly in the order written. If
   * one of them throws, the fields assigned before it stay set and every field after it stays at
   * its previous value, usually null.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.RetailBillNewActivity target, Object source) {
    // One local is reused for every lookup. Each listener is attached right after its own lookup
    // and cast, before view is overwritten, so each listener goes on the view just found.
    View view;
    // findRequiredView throws when no view with this id exists in source. It does not return null.
    // The description string only names the field and method in that error message, so a missing
    // id in the layout fails here at bind time rather than later as a NullPointerException.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast is unchecked until run time. If the layout declares this id as a type that is not a
    // TextView, a ClassCastException is thrown here and the remaining fields are never bound.
    target.mBack = (android.widget.TextView) view;
    // The listener is set on the view itself, not on the field. Assigning a different object to
    // target.mBack later does not move or remove this listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        // p0 is the view that was clicked, and the listener passes it on unchanged.
        @Override public void onClick(
          android.view.View p0
        ) {
          // The back button, save, customer pickers, scanner, add-goods row, employee pickers,
          // remarks, draft, submit, express and warehouse views all call this same method. The
          // view passed in is the only thing that tells the sources apart, so onViewClicked must
          // branch on it, typically by its id.
          target.onViewClicked(p0);
        }
      });
    // Views bound with a description that names only a field, like this one, get no listener here.
    // Clicking them does nothing unless the activity attaches its own listener.
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (android.widget.TextView) view;
    // Bound like mBack: stored as a TextView, and its clicks are forwarded to onViewClicked with
    // this view as the argument.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName'");
    target.mIvCustomerName = (android.widget.ImageView) view;
    // The listener is attached to the LinearLayout row rather than to the name text or icon inside
    // it. Taps on child views that are not clickable themselves fall through to the row, so any
    // tap on the row reaches onViewClicked with the row as the argument.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_name, "field 'mLlChooseCustomerName' and method 'onViewClicked'");
    target.mLlChooseCustomerName = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_phone, "field 'mIvCustomerPhone'");
    target.mIvCustomerPhone = (android.widget.ImageView) view;
    // The phone row gets its own listener, separate from the name row above. The handler receives
    // mLlChooseCustomerPhone, not mLlChooseCustomerName, and can tell the two rows apart by that.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sales_history, "field 'mTvSalesHistory'");
    target.mTvSalesHistory = (android.widget.TextView) view;
    // Both this text view and the gdxfjl layout below forward to onViewClicked. Each passes its
    // own view, so the handler sees two distinct sources even if they lead to the same action.
    view = finder.findRequiredView(source, R.id.select_xfjl, "field 'mSelectXfjl' and method 'onViewClicked'");
    target.mSelectXfjl = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gd_lay, "field 'mGdLay'");
    target.mGdLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gdxfjl, "field 'mGdxfjl' and method 'onViewClicked'");
    target.mGdxfjl = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_return_goods_title, "field 'mTvReturnGoodsTitle'");
    target.mTvReturnGoodsTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_return_goods_container, "field 'mLlReturnGoodsContainer'");
    target.mLlReturnGoodsContainer = (android.widget.LinearLayout) view;
    // Stored as a plain TextView. Only methods TextView offers can be called on it through this
    // field without a further cast.
    view = finder.findRequiredView(source, R.id.et_return_goods, "field 'mEtReturnGoods'");
    target.mEtReturnGoods = (android.widget.TextView) view;
    // The return scanner icon gets no listener here, unlike iv_scanner below. Taps on it reach
    // onViewClicked only if some enclosing clickable view picks them up.
    view = finder.findRequiredView(source, R.id.iv_return_scanner, "field 'mIvReturnScanner'");
    target.mIvReturnScanner = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_add_return_goods_container, "field 'mLlAddReturnGoodsContainer'");
    target.mLlAddReturnGoodsContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddGoods'");
    target.mTvAddGoods = (android.widget.TextView) view;
    // This icon and the ll_add_goods layout that follows each get their own listener. If the icon
    // sits inside that layout, a tap on the icon is handled by the icon and does not reach the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner' and method 'onViewClicked'");
    target.mIvScanner = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Bound as a clickable LinearLayout. tv_add_goods, bound just above, gets no listener of its
    // own, so taps on it fall through to an enclosing clickable view such as this layout.
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods' and method 'onViewClicked'");
    target.mLlAddGoods = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'mTvSum'");
    target.mTvSum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.total_prices, "field 'mTotalPrices'");
    target.mTotalPrices = (android.widget.TextView) view;
    // Uses the support library RecyclerView class. The layout must declare this id with that exact
    // class, or the cast on the next line fails.
    view = finder.findRequiredView(source, R.id.rc_pay_item_bean, "field 'mRcPayItemBean'");
    target.mRcPayItemBean = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_choose_employee_title, "field 'mTvChooseEmployeeTitle'");
    target.mTvChooseEmployeeTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_choose_employee, "field 'mEtChooseEmployee'");
    target.mEtChooseEmployee = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_employee, "field 'mIvChooseEmployee'");
    target.mIvChooseEmployee = (android.widget.ImageView) view;
    // The second employee picker mirrors the first: mEtChooseEmployeeB and mIvChooseEmployeeB pair
    // with the ll_choose_employee_b row bound further down, just as the unsuffixed fields pair
    // with ll_choose_employee.
    view = finder.findRequiredView(source, R.id.et_choose_employee_b, "field 'mEtChooseEmployeeB'");
    target.mEtChooseEmployeeB = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_employee_b, "field 'mIvChooseEmployeeB'");
    target.mIvChooseEmployeeB = (android.widget.ImageView) view;
    // Two listeners are attached for the two employee rows. Both route to the same handler, which
    // receives either mLlChooseEmployee or mLlChooseEmployeeB.
    view = finder.findRequiredView(source, R.id.ll_choose_employee, "field 'mLlChooseEmployee' and method 'onViewClicked'");
    target.mLlChooseEmployee = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_employee_b, "field 'mLlChooseEmployeeB' and method 'onViewClicked'");
    target.mLlChooseEmployeeB = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (android.widget.LinearLayout) view;
    // The click target for remarks is the text view tv_remarks, not the ll_remark layout bound
    // just above. ll_remark gets no listener, so the handler receives mRemarks when remarks are
    // tapped.
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mRemarks' and method 'onViewClicked'");
    target.mRemarks = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_editor_container, "field 'mLlEditorContainer'");
    target.mLlEditorContainer = (android.widget.LinearLayout) view;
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
    view = finder.findRequiredView(source, R.id.ll_settle_accounts, "field 'mLlSettleAccounts'");
    target.mLlSettleAccounts = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pay_prices, "field 'mPayPrices'");
    target.mPayPrices = (android.widget.TextView) view;
    // The cast targets the app's own DrawableLeftCenterTextView. Declaring draft as a plain
    // TextView in the layout would throw ClassCastException here.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // submit and submit_sprint below share both the widget type and the handler. onViewClicked
    // must compare the view it receives to tell a normal submit from the other one.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
    target.mSubmitSprint = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_container, "field 'mAllContainer'");
    target.mAllContainer = (android.widget.LinearLayout) view;
    // Bound only for reading and updating. No listener or rating-change callback is registered
    // here.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_history, "field 'mTvCustomerHistory'");
    target.mTvCustomerHistory = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.employee_a, "field 'mEmployeeA'");
    target.mEmployeeA = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.employee_b, "field 'mEmployeeB'");
    target.mEmployeeB = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.show_employee, "field 'mShowEmployee'");
    target.mShowEmployee = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_RedRemarks, "field 'mTvRedRemarks'");
    target.mTvRedRemarks = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_RedRemark, "field 'mLlRedRemark'");
    target.mLlRedRemark = (android.widget.LinearLayout) view;
    // The coupon row is looked up without a listener. Selecting a coupon is not reachable through
    // onViewClicked unless the activity wires it itself.
    view = finder.findRequiredView(source, R.id.ll_choose_coupon, "field 'mLlChooseCoupon'");
    target.mLlChooseCoupon = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_price, "field 'mLlPrice'");
    target.mLlPrice = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_choose_coupon_title, "field 'mTvChooseCouponTitle'");
    target.mTvChooseCouponTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_coupon, "field 'mTvChooseCoupon'");
    target.mTvChooseCoupon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_coupon, "field 'mIvChooseCoupon'");
    target.mIvChooseCoupon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.costTotalPrice, "field 'mCostTotalPrice'");
    target.mCostTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.giveCostTotalPrice, "field 'mGiveCostTotalPrice'");
    target.mGiveCostTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grossprofit, "field 'mGrossprofit'");
    target.mGrossprofit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grossProfitBalanceAmount, "field 'mGrossProfitBalanceAmount'");
    target.mGrossProfitBalanceAmount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cost_gross_lay, "field 'mOrderCostGrossLay'");
    target.mOrderCostGrossLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.express_time, "field 'mExpressTime'");
    target.mExpressTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recipient_information, "field 'mRecipientInformation'");
    target.mRecipientInformation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.address_info, "field 'mAddressInfo'");
    target.mAddressInfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_express_company, "field 'mTvChooseExpressCompany'");
    target.mTvChooseExpressCompany = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_express_company, "field 'mIvChooseExpressCompany'");
    target.mIvChooseExpressCompany = (android.widget.ImageView) view;
    // Bound with a click handler, while the text and icon just above it are bound as fields only.
    view = finder.findRequiredView(source, R.id.ll_choose_express_company, "field 'mLlChooseExpressCompany' and method 'onViewClicked'");
    target.mLlChooseExpressCompany = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The only EditText among the bound fields, which gives the activity direct access to editable
    // text for the express code.
    view = finder.findRequiredView(source, R.id.tv_edit_express_code, "field 'mTvEditExpressCode'");
    target.mTvEditExpressCode = (android.widget.EditText) view;
    // The icon beside the express code field is clickable on its own, and its clicks reach
    // onViewClicked with mIvEditExpressCode. The ll_edit_express_code layout bound next gets no
    // listener.
    view = finder.findRequiredView(source, R.id.iv_edit_express_code, "field 'mIvEditExpressCode' and method 'onViewClicked'");
    target.mIvEditExpressCode = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_edit_express_code, "field 'mLlEditExpressCode'");
    target.mLlEditExpressCode = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_express_remarks, "field 'mTvExpressRemarks'");
    target.mTvExpressRemarks = (android.widget.TextView) view;
    // The field name lacks the m prefix used elsewhere. It is assigned and cleared under that
    // exact name, and reset must stay in step with it.
    view = finder.findRequiredView(source, R.id.courierFirstName, "field 'courierFirstName'");
    target.courierFirstName = (android.widget.TextView) view;
    // The remark row for express details is the click target, unlike the general remarks, where
    // the text view is clickable.
    view = finder.findRequiredView(source, R.id.ll_express_remark, "field 'mLlExpressRemark' and method 'onViewClicked'");
    target.mLlExpressRemark = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.express_info_lay, "field 'mExpressInfoLay'");
    target.mExpressInfoLay = (android.widget.LinearLayout) view;
    // The outer warehouse layout is a field only. Its text and icon children below each get a
    // listener, so the handler receives either mTvWarehouseNameOut or mIvWarehouseNameOut for a
    // warehouse tap.
    view = finder.findRequiredView(source, R.id.ll_warehouseName_out, "field 'llWarehouseNameOut'");
    target.llWarehouseNameOut = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_warehouseName_out, "field 'mTvWarehouseNameOut' and method 'onViewClicked'");
    target.mTvWarehouseNameOut = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Last binding in inject. Reaching here without an exception means every field listed in reset
    // has been assigned.
    view = finder.findRequiredView(source, R.id.iv_warehouseName_out, "field 'mIvWarehouseNameOut' and method 'onViewClicked'");
    target.mIvWarehouseNameOut = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Nulls every field that inject assigns, one assignment each, in the same order, so the activity
   * stops referencing the views. Listeners already attached to the views are left in place and
   * still hold the target. Adding a field to inject without adding it here leaves that field
   * holding its view after reset.
   */
  public static void reset(com.wb.mdy.activity.RetailBillNewActivity target) {
    // Only the field is cleared. The view object and its click listener are untouched by this
    // assignment.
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
    target.mTvChooseCouponTitle = null;
    target.mTvChooseCoupon = null;
    target.mIvChooseCoupon = null;
    target.mCostTotalPrice = null;
    target.mGiveCostTotalPrice = null;
    target.mGrossprofit = null;
    target.mGrossProfitBalanceAmount = null;
    target.mOrderCostGrossLay = null;
    target.mExpressTime = null;
    target.mRecipientInformation = null;
    target.mAddressInfo = null;
    target.mTvChooseExpressCompany = null;
    target.mIvChooseExpressCompany = null;
    target.mLlChooseExpressCompany = null;
    target.mTvEditExpressCode = null;
    target.mIvEditExpressCode = null;
    target.mLlEditExpressCode = null;
    target.mTvExpressRemarks = null;
    target.courierFirstName = null;
    target.mLlExpressRemark = null;
    target.mExpressInfoLay = null;
    target.llWarehouseNameOut = null;
    target.mTvWarehouseNameOut = null;
    // After this line every bound field is null, so a read without a prior inject throws
    // NullPointerException.
    target.mIvWarehouseNameOut = null;
  }
}
