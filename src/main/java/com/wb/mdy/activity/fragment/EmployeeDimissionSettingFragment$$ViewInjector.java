/*
 * Binds the departure toggle, the quit-date text and the layout row that holds it to fields of
 * EmployeeDimissionSettingFragment. reset nulls all three fields when the fragment's view is
 * destroyed.
 */
package com.wb.mdy.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

// Generated code from Butter Knife. Do not modify!
public class EmployeeDimissionSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.fragment.EmployeeDimissionSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tv_quitDate, "field 'mTvQuitDate'");
    target.mTvQuitDate = (android.widget.TextView) view;
    // The quit-date row is cast to LinearLayout. The fragment shows or hides it as a whole.
    view = finder.findRequiredView(source, R.id.ll_quitDate, "field 'mLlQuitDate'");
    target.mLlQuitDate = (android.widget.LinearLayout) view;
  }

  public static void reset(com.wb.mdy.activity.fragment.EmployeeDimissionSettingFragment target) {
    target.mTbNewMessage = null;
    target.mTvQuitDate = null;
    target.mLlQuitDate = null;
  }
}
