/*
 * Binds the views of the EmployeePunishActivity layout to the activity's package-visible fields
 * and routes their clicks. inject looks up each id in source through the ButterKnife finder, casts
 * the view to the field's type and stores it on target. For every id whose description also names
 * onViewClicked, it attaches a listener that passes the clicked view to target.onViewClicked,
 * which tells the buttons apart by id. reset sets the same fields back to null. inject needs the
 * layout to exist already, which is why the activity calls it right after setContentView.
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

public class EmployeePunishActivity$$ViewInjector {
  /**
   * Every lookup is required. The description string is what the finder reports when an id is
   * missing from source, so a layout lacking any of these ids fails here instead of later through
   * a null field.
   */
  public static void inject(ButterKnife.Finder finder, final EmployeePunishActivity target, Object source) {
    View view;
    // The local view is reassigned for every lookup. Each listener captures target, not view, so
    // later reassignments do not change which object receives the clicks.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // All click listeners funnel into one handler. Adding a clickable id here also needs a
    // matching case in the switch of onViewClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (LinearLayout) view;
    // The id ll_add_more fills the field mLlAddEmployee. The id and field names differ, so trace
    // this button by its id.
    view = finder.findRequiredView(source, R.id.ll_add_more, "field 'mLlAddEmployee' and method 'onViewClicked'");
    target.mLlAddEmployee = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_totalPrice, "field 'mLlTotalPrice'");
    target.mLlTotalPrice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_handler_name, "field 'mTvHandlerName'");
    target.mTvHandlerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_handler_name, "field 'mLlHandlerName' and method 'onViewClicked'");
    target.mLlHandlerName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_handler_time, "field 'mTvHandlerTime'");
    target.mTvHandlerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_handler_time, "field 'mLlHandlerTime' and method 'onViewClicked'");
    target.mLlHandlerTime = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_handler_time, "field 'mIvHandlerTime'");
    target.mIvHandlerTime = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mTvEntryTime'");
    target.mTvEntryTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_entry_time, "field 'mLlEntryTime' and method 'onViewClicked'");
    target.mLlEntryTime = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_entry_time, "field 'mIvEntryTime'");
    target.mIvEntryTime = (ImageView) view;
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
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    // draft and submit are cast to DrawableLeftCenterTextView, so the layout must declare that
    // widget for these ids or the cast throws ClassCastException.
    target.mDraft = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Container fields such as mLlButtonGroup get no listener. The activity only toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
    target.mLlRemark = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_handler_name, "field 'mIvHandlerName'");
    target.mIvHandlerName = (ImageView) view;
  }

  /**
   * Drops every field reference that inject assigned. The click listeners stay attached to the
   * views themselves and are not removed here.
   */
  public static void reset(EmployeePunishActivity target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mLlHeadContainer = null;
    target.mLlAddEmployee = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLlTotalPrice = null;
    target.mTvHandlerName = null;
    target.mLlHandlerName = null;
    target.mTvHandlerTime = null;
    target.mLlHandlerTime = null;
    target.mIvHandlerTime = null;
    target.mTvEntryTime = null;
    target.mLlEntryTime = null;
    target.mIvEntryTime = null;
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
    target.mLlRemark = null;
    target.mIvHandlerName = null;
  }
}
