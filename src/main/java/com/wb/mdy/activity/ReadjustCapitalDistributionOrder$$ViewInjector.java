/*
 * Binds the views of the ReadjustCapitalDistributionOrder layout to that activity's annotated
 * fields, and clears them again. inject looks up each id in source through the Finder, casts the
 * View it finds to the field's declared type and stores it on target. reset nulls exactly the same
 * set of fields. The activity calls ButterKnife.inject right after setContentView, so the layout
 * has to be set before any of these lookups run.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

// Generated code from Butter Knife. Do not modify!
public class ReadjustCapitalDistributionOrder$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, which fails with the quoted field description
   * rather than returning null. So each id here must exist in source, and each cast must match the
   * view class declared in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, ReadjustCapitalDistributionOrder target, Object source) {
    View view;
    // mBack is both the back control and the screen caption; the activity writes its title text
    // into this view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
    target.mTvHandler = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
    target.mIvHandler = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
    target.mLlHandler = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_handler_time, "field 'mTvHandlerTime'");
    target.mTvHandlerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handle_time, "field 'mIvHandleTime'");
    target.mIvHandleTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler_time, "field 'mLlHandlerTime'");
    target.mLlHandlerTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mTvEntryTime'");
    target.mTvEntryTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_entry_time, "field 'mIvEntryTime'");
    target.mIvEntryTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_entry_time, "field 'mLlEntryTime'");
    target.mLlEntryTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_title_line, "field 'mLlTitleLine'");
    target.mLlTitleLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
    target.mLlContainerPayment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_more, "field 'mTvAddMore'");
    target.mTvAddMore = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_add_payment, "field 'mLlAddPayment'");
    target.mLlAddPayment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // iv_revise_time is bound as a TextView despite its id. The activity writes the review-time
    // label into it, so the layout view with this id must be a TextView.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // draft and submit use the app's DrawableLeftCenterTextView widget. In audit mode the activity
    // relabels and recolours these two as the reject and confirm buttons.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    // This header shows the receivable or payable caption above the total held in tv_accounts,
    // which the activity shows inside ll_accounts.
    view = finder.findRequiredView(source, R.id.tv_receivables_or_accountsPayable, "field 'mTvReceivablesOrAccountsPayable'");
    target.mTvReceivablesOrAccountsPayable = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_accounts, "field 'mTvAccounts'");
    target.mTvAccounts = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_accounts, "field 'mLlAccounts'");
    target.mLlAccounts = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_handler_title, "field 'mTvHandlerTitle'");
    target.mTvHandlerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (LinearLayout) view;
  }

  /**
   * Drops every view reference that inject set, in the same order. Afterwards any read of these
   * fields on target gives null, so this should only run once the activity no longer touches its
   * views.
   */
  public static void reset(ReadjustCapitalDistributionOrder target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mTvHandlerTime = null;
    target.mIvHandleTime = null;
    target.mLlHandlerTime = null;
    target.mTvEntryTime = null;
    target.mIvEntryTime = null;
    target.mLlEntryTime = null;
    target.mTvTitle = null;
    target.mLlTitleLine = null;
    target.mLlContainerPayment = null;
    target.mTvAddMore = null;
    target.mLlAddPayment = null;
    target.mEtRemark = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mLlButtonGroup = null;
    target.mTvReceivablesOrAccountsPayable = null;
    target.mTvAccounts = null;
    target.mLlAccounts = null;
    target.mTvHandlerTitle = null;
    target.mLlRemark = null;
  }
}
