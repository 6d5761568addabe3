/*
 * Looks up the remarks editor's four widgets by id and stores them in the activity's fields; reset
 * sets the same fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class EditRemarks$$ViewInjector {
  /**
   * No listeners are attached here; EditRemarks sets its own click handlers in onCreate after this
   * runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.EditRemarks target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_esc, "field 'mTvEsc'");
    target.mTvEsc = (TextView) view;
  }

  public static void reset(com.wb.mdy.activity.EditRemarks target) {
    target.mBack = null;
    target.mTvRemarks = null;
    target.mTvSearch = null;
    target.mTvEsc = null;
  }
}
