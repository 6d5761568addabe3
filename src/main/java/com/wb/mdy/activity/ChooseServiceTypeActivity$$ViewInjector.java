/*
 * Binds the views of ChooseServiceTypeActivity's layout to its fields and sends clicks on four of
 * them to the activity's one onViewClicked method. Every lookup is required, so inject must run
 * after the layout is inflated; a missing id makes it fail instead of leaving a null field. reset
 * nulls the same six fields so the activity no longer holds its views.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseServiceTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseServiceTypeActivity target, Object source) {
    View view;
    // The quoted description names the field and method, and is only used in the error raised when
    // the id is not found.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (android.widget.TextView) view;
    // All four listeners call the same method with the clicked view, so the activity tells the
    // buttons apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The list and the button row get no listener here; the activity sets the list's item listener
    // itself.
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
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
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (android.widget.LinearLayout) view;
  }

  /**
   * Clears only the fields that inject filled; the listeners stay on the views.
   */
  public static void reset(com.wb.mdy.activity.ChooseServiceTypeActivity target) {
    target.mBack = null;
    target.mLvResult = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mSubmitSprint = null;
    target.mLlButtonGroup = null;
  }
}
