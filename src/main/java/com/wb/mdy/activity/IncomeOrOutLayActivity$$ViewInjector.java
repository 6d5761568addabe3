/*
 * Binds the views of the IncomeOrOutLayActivity form into the activity's fields and wires its
 * clickable rows. inject looks up each view by resource id in source, casts it to the field's
 * declared widget type and stores it, in the sequence listed. Thirteen of the views get listeners,
 * and all of them forward to target.onViewClicked, so that one method decides the action from the
 * view id. reset nulls every field again so the activity drops its view references.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class IncomeOrOutLayActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Every lookup is required: an id
   * missing from the layout makes findRequiredView fail with the quoted field description, and a
   * view of a different class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.IncomeOrOutLayActivity target, Object source) {
    View view;
    // Back button. Its click, like every other listener below, is handled by id inside
    // target.onViewClicked, so a new clickable id needs a case there.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    // The save text is both a field and a click source. Its listener is identical to the back
    // button's, and only the view id tells the two apart.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The id, dealings-unit and receivables texts are display-only fields with no listeners.
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dealingsUnits, "field 'mTvDealingsUnits'");
    target.mTvDealingsUnits = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_receivables, "field 'mTvReceivables'");
    target.mTvReceivables = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_units, "field 'mLlChooseUnits'");
    target.mLlChooseUnits = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_choose_unit, "field 'mIvChooseUnit'");
    target.mIvChooseUnit = (ImageView) view;
    // The click for choosing units goes to the ll_units_container row. The ll_choose_units row and
    // the iv_choose_unit image bound just above get no listener.
    view = finder.findRequiredView(source, R.id.ll_units_container, "field 'mLlUnitsContainer' and method 'onViewClicked'");
    target.mLlUnitsContainer = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_officeName_title, "field 'mTvOfficeNameTitle'");
    target.mTvOfficeNameTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_officeName, "field 'mTvOfficeName'");
    target.mTvOfficeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_officeName, "field 'mIvOfficeName'");
    target.mIvOfficeName = (ImageView) view;
    // In the office group only the enclosing LinearLayout is clickable; the title, value and image
    // inside it are bound without listeners.
    view = finder.findRequiredView(source, R.id.ll_officeName, "field 'mLlOfficeName' and method 'onViewClicked'");
    target.mLlOfficeName = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (LinearLayout) view;
    // A single text view serves for either receivables or accounts payable; no text is set on it
    // here.
    view = finder.findRequiredView(source, R.id.tv_receivables_or_accountsPayable, "field 'mTvReceivablesOrAccountsPayable'");
    target.mTvReceivablesOrAccountsPayable = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_accounts, "field 'mTvAccounts'");
    target.mTvAccounts = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_accounts, "field 'mLlAccounts'");
    target.mLlAccounts = (LinearLayout) view;
    // The field name differs from its id: mTvAddTitle reads R.id.tv_add_goods, so search by id
    // when tracing this view.
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddTitle'");
    target.mTvAddTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_name, "field 'mTvAddName'");
    target.mTvAddName = (TextView) view;
    // Likewise, mLlAddEmployee is bound to R.id.ll_add_more and forwards its clicks to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_add_more, "field 'mLlAddEmployee' and method 'onViewClicked'");
    target.mLlAddEmployee = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The total-price title, value and row are bound without listeners, so the total is not
    // tappable through this class.
    view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_totalPrice, "field 'mLlTotalPrice'");
    target.mLlTotalPrice = (LinearLayout) view;
    // mLlContainerPayment receives no listener; in this group only ll_add_payment below is
    // clickable.
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_payment_title, "field 'mTvAddPaymentTitle'");
    target.mTvAddPaymentTitle = (TextView) view;
    // ll_add_payment is the clickable entry of the payment group whose container is bound just
    // above.
    view = finder.findRequiredView(source, R.id.ll_add_payment, "field 'mLlAddPayment' and method 'onViewClicked'");
    target.mLlAddPayment = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_handler_name, "field 'mTvHandlerName'");
    target.mTvHandlerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler_name, "field 'mIvHandlerName'");
    target.mIvHandlerName = (ImageView) view;
    // The handler, handler-time and entry-time rows follow one pattern: the TextView and ImageView
    // are bound plainly, and the enclosing LinearLayout is made clickable.
    view = finder.findRequiredView(source, R.id.ll_handler_name, "field 'mLlHandlerName' and method 'onViewClicked'");
    target.mLlHandlerName = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_handler_time, "field 'mTvHandlerTime'");
    target.mTvHandlerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler_time, "field 'mIvHandlerTime'");
    target.mIvHandlerTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler_time, "field 'mLlHandlerTime' and method 'onViewClicked'");
    target.mLlHandlerTime = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This follows the same pattern as the handler-time row: only ll_entry_time is clickable.
    view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mTvEntryTime'");
    target.mTvEntryTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_entry_time, "field 'mIvEntryTime'");
    target.mIvEntryTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_entry_time, "field 'mLlEntryTime' and method 'onViewClicked'");
    target.mLlEntryTime = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The remark is the only EditText bound here and it gets no listener, so text changes are not
    // reported through this class.
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (LinearLayout) view;
    // From last_sale_time onward, the creator, reviser, confirm and restore views are bound
    // without listeners.
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // mIvReviseTime is cast to TextView, not ImageView, so the layout's iv_revise_time view must
    // be a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // Draft and submit use DrawableLeftCenterTextView, so the layout must declare that class for
    // these ids or the cast fails.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (DrawableLeftCenterTextView) view;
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
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The button-group LinearLayout has no listener of its own; its clicks come from draft and
    // submit.
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
    target.mTvConfirmer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mTvConfirmerTime'");
    target.mTvConfirmerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
    target.mLlConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (LinearLayout) view;
    // The order_mian ScrollView is bound only as a field; no scrolling behaviour is set up here.
    view = finder.findRequiredView(source, R.id.order_mian, "field 'mOrderMian'");
    target.mOrderMian = (ScrollView) view;
    // submit_sprint has the same widget type as submit but gets no click listener here.
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
    target.mSubmitSprint = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_pay_order_lay, "field 'mLlPayOrderLay'");
    target.mLlPayOrderLay = (LinearLayout) view;
    // choose_units1 and choose_units2 are two separate clickable rows, each forwarding to
    // onViewClicked with its own id.
    view = finder.findRequiredView(source, R.id.choose_units1, "field 'mChooseUnits1' and method 'onViewClicked'");
    target.mChooseUnits1 = (LinearLayout) view;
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
    target.mChooseUnits2 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // zuijin_title, result_list_view, ll_cache_units_lay and ll_units_parts finish the binding as
    // plain fields with no listeners.
    view = finder.findRequiredView(source, R.id.zuijin_title, "field 'mZuijinTitle'");
    target.mZuijinTitle = (TextView) view;
    // The result ListView is bound only as a field; no adapter or item-click handler is set in
    // this class.
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
    target.mLlCacheUnitsLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_units_parts, "field 'mLlUnitsParts'");
    target.mLlUnitsParts = (LinearLayout) view;
  }

  /**
   * Clears each field assigned in inject. Keep the two lists in step when adding or removing a
   * binding, or a removed view would stay referenced.
   */
  public static void reset(com.wb.mdy.activity.IncomeOrOutLayActivity target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mTvDealingsUnits = null;
    target.mTvReceivables = null;
    target.mLlChooseUnits = null;
    target.mIvChooseUnit = null;
    target.mLlUnitsContainer = null;
    target.mTvOfficeNameTitle = null;
    target.mTvOfficeName = null;
    target.mIvOfficeName = null;
    target.mLlOfficeName = null;
    target.mLlHeadContainer = null;
    target.mTvReceivablesOrAccountsPayable = null;
    target.mTvAccounts = null;
    target.mLlAccounts = null;
    target.mTvAddTitle = null;
    target.mTvAddName = null;
    target.mLlAddEmployee = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLlTotalPrice = null;
    target.mLlContainerPayment = null;
    target.mTvAddPaymentTitle = null;
    target.mLlAddPayment = null;
    target.mTvHandlerName = null;
    target.mIvHandlerName = null;
    target.mLlHandlerName = null;
    target.mTvHandlerTime = null;
    target.mIvHandlerTime = null;
    target.mLlHandlerTime = null;
    target.mTvEntryTime = null;
    target.mIvEntryTime = null;
    target.mLlEntryTime = null;
    target.mEtRemark = null;
    target.mLlRemark = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mLlButtonGroup = null;
    target.mTvConfirmer = null;
    target.mTvConfirmerTime = null;
    target.mLlConfirm = null;
    target.mTvRestoreName = null;
    target.mTvRestoreData = null;
    target.mLlRestoreConfirm = null;
    target.mOrderMian = null;
    target.mSubmitSprint = null;
    target.mLlPayOrderLay = null;
    target.mChooseUnits1 = null;
    target.mChooseUnits2 = null;
    target.mZuijinTitle = null;
    target.mResultListView = null;
    target.mLlCacheUnitsLay = null;
    target.mLlUnitsParts = null;
  }
}
