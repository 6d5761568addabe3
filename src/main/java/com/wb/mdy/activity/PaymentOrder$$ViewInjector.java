/*
 * Binds the PaymentOrder screen's views to its fields and sends clicks on some of them to one
 * shared handler. inject works top to bottom. For each id it asks the ButterKnife Finder to look
 * the view up in source, casts it to the field's declared widget type and stores it on target.
 * Thirteen of the views also get a click listener that passes the clicked view to
 * target.onViewClicked, which tells them apart by id. reset sets the same 55 fields back to null.
 * ButterKnife.inject(this) in PaymentOrder.onCreate reaches inject right after setContentView, so
 * the layout is already inflated when the lookups run.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds no state of its own: both methods are static and touch only the target passed in, so one
 * class serves any number of PaymentOrder instances.
 */
public class PaymentOrder$$ViewInjector {
  /**
   * target receives the views and is final because every anonymous listener below captures it and
   * calls back into it on click; source is the object the Finder searches for each id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.PaymentOrder target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached before the next
    // findRequiredView call overwrites it.
    View view;
    // findRequiredView fails with an exception whose message includes the quoted description when
    // the id is absent from the inflated layout, so a layout without this id stops the screen from
    // opening instead of leaving mBack null.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast is checked only at run time: if the layout declares an incompatible widget class
    // for this id, a ClassCastException is thrown here.
    target.mBack = (android.widget.TextView) view;
    // Each clickable view gets its own listener object, but all thirteen forward to the same
    // onViewClicked, which branches on view.getId(). setOnClickListener also marks the view
    // clickable, which PaymentOrder may later turn off through setClickable.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // p0 is the clicked view itself, so onViewClicked sees R.id.back here and takes its back
          // branch.
          target.onViewClicked(p0);
        }
      });
    // Display-only binding: no listener is attached, and PaymentOrder only reads or writes this
    // view.
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (android.widget.TextView) view;
    // tv_save leads to the bill list through onViewClicked; PaymentOrder may set it to View.GONE,
    // which leaves the listener attached but unreachable.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.choose_units_title, "field 'mChooseUnitsTitle'");
    target.mChooseUnitsTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.units_name, "field 'mUnitsName'");
    target.mUnitsName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.payables_receivables, "field 'mPayablesReceivables'");
    target.mPayablesReceivables = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_units, "field 'mIvChooseUnits'");
    target.mIvChooseUnits = (android.widget.ImageView) view;
    // The whole choose-units row is the click target, not the arrow image or text inside it; the
    // image and name views bound just above have no listener of their own.
    view = finder.findRequiredView(source, R.id.ll_choose_units, "field 'mLlChooseUnits' and method 'onViewClicked'");
    target.mLlChooseUnits = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Holds the payment rows that PaymentOrder inflates at run time; only the container is bound
    // here, and the rows are looked up inside each inflated row view instead.
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.office_title, "field 'mOfficeTitle'");
    target.mOfficeTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.office, "field 'mOffice'");
    target.mOffice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_office, "field 'mLlOffice'");
    target.mLlOffice = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.choose_handler, "field 'mChooseHandler'");
    target.mChooseHandler = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_employee, "field 'mIvChooseEmployee'");
    target.mIvChooseEmployee = (android.widget.ImageView) view;
    // The handler row and the two time rows below follow the same pattern: a text field, an arrow
    // image and a clickable row container whose click goes to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_choose_handler, "field 'mLlChooseHandler' and method 'onViewClicked'");
    target.mLlChooseHandler = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_handle_time, "field 'mChooseHandleTime'");
    target.mChooseHandleTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_handle_time, "field 'mIvChooseHandleTime'");
    target.mIvChooseHandleTime = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_handle_time, "field 'mLlChooseHandleTime' and method 'onViewClicked'");
    target.mLlChooseHandleTime = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_entry_time, "field 'mChooseEntryTime'");
    target.mChooseEntryTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_choose_entry_time, "field 'mIvChooseEntryTime'");
    target.mIvChooseEntryTime = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_entry_time, "field 'mLlChooseEntryTime' and method 'onViewClicked'");
    target.mLlChooseEntryTime = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark'");
    target.mIvRemark = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark' and method 'onViewClicked'");
    target.mLlRemark = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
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
    // Cast to TextView, matching the field's declared type in PaymentOrder, so the layout must
    // declare a TextView-compatible widget for this id.
    target.mIvReviseTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    // The three action buttons use the project's DrawableLeftCenterTextView, so the layout must
    // declare that class or a subclass for these ids or the cast fails.
    target.mDraft = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // submit_sprint shares the handler too; what a click on it does depends on the audit and edit
    // state that onViewClicked checks.
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
    target.mSubmitSprint = (com.wb.mdy.ui.widget.DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Container of the three action buttons; PaymentOrder hides it while an existing bill is still
    // being fetched and shows it once the bill has loaded.
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_pay_order_lay, "field 'mLlPayOrderLay'");
    target.mLlPayOrderLay = (android.widget.LinearLayout) view;
    // choose_units1 and choose_units2 both lead to the unit search screen; onViewClicked passes a
    // different showAllUnit flag for each.
    view = finder.findRequiredView(source, R.id.choose_units1, "field 'mChooseUnits1' and method 'onViewClicked'");
    target.mChooseUnits1 = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_units2, "field 'mChooseUnits2' and method 'onViewClicked'");
    target.mChooseUnits2 = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ListView whose adapter and item-click listener PaymentOrder sets only when it creates a new
    // bill.
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
    target.mLlCacheUnitsLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_units_parts, "field 'mLlUnitsParts'");
    target.mLlUnitsParts = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.goods_total_qty, "field 'mGoodsTotalQty'");
    target.mGoodsTotalQty = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.goods_total_price, "field 'mGoodsTotalPrice'");
    target.mGoodsTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.price_lay, "field 'mPriceLay'");
    target.mPriceLay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddGoods'");
    target.mTvAddGoods = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.zuijin_title, "field 'mZuijinTitle'");
    target.mZuijinTitle = (android.widget.TextView) view;
    // ll_add_goods is the clickable row; the tv_add_goods text inside it, bound above, has no
    // listener of its own.
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods' and method 'onViewClicked'");
    target.mLlAddGoods = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_above_parts, "field 'mLlAboveParts'");
    target.mLlAboveParts = (android.widget.LinearLayout) view;
    // The ScrollView holding the order form; PaymentOrder shows or hides it as a whole to switch
    // between picking a unit and editing the bill.
    view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
    // Last lookup: once inject returns without an exception, every field it assigns on target
    // holds a non-null view.
    target.mOrderMian = (android.widget.ScrollView) view;
  }
  /**
   * Undoes inject by clearing every field it set, which drops target's references to its views. It
   * does not remove the click listeners, which stay on the views themselves.
   */
  public static void reset(com.wb.mdy.activity.PaymentOrder target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mChooseUnitsTitle = null;
    target.mUnitsName = null;
    target.mPayablesReceivables = null;
    target.mIvChooseUnits = null;
    target.mLlChooseUnits = null;
    target.mLlContainerPayment = null;
    target.mOfficeTitle = null;
    target.mOffice = null;
    target.mLlOffice = null;
    target.mChooseHandler = null;
    target.mIvChooseEmployee = null;
    target.mLlChooseHandler = null;
    target.mChooseHandleTime = null;
    target.mIvChooseHandleTime = null;
    target.mLlChooseHandleTime = null;
    target.mChooseEntryTime = null;
    target.mIvChooseEntryTime = null;
    target.mLlChooseEntryTime = null;
    target.mRemark = null;
    target.mIvRemark = null;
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
    target.mLlPayOrderLay = null;
    target.mChooseUnits1 = null;
    target.mChooseUnits2 = null;
    target.mResultListView = null;
    target.mLlCacheUnitsLay = null;
    target.mLlUnitsParts = null;
    target.mGoodsTotalQty = null;
    target.mGoodsTotalPrice = null;
    target.mPriceLay = null;
    target.mTvAddGoods = null;
    target.mZuijinTitle = null;
    target.mLlAddGoods = null;
    target.mLlAboveParts = null;
    target.mOrderMian = null;
  }
}
