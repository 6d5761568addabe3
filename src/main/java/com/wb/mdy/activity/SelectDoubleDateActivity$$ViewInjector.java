/*
 * Binds the date-range screen's views: inject looks up each view by resource id through the
 * ButterKnife finder, casts it to the field's widget type and stores it on the target, and reset
 * clears the same seven fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SelectDoubleDateActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, and the quoted text names the field
   * in that error. So this must run after the layout has been set.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SelectDoubleDateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tclBeginTime, "field 'mTvTclBeginTime'");
    target.mTvTclBeginTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tclEndTime, "field 'mTvTclEndTime'");
    target.mTvTclEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_tclTimeToTime, "field 'mLlTclTimeToTime'");
    target.mLlTclTimeToTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'mTvTishi'");
    target.mTvTishi = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker'");
    target.mDatePicker = (DatePicker) view;
  }

  /**
   * Nulls every field that inject assigned, so the target no longer holds the views.
   */
  public static void reset(com.wb.mdy.activity.SelectDoubleDateActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mTvTclBeginTime = null;
    target.mTvTclEndTime = null;
    target.mLlTclTimeToTime = null;
    target.mTvTishi = null;
    target.mDatePicker = null;
  }
}
