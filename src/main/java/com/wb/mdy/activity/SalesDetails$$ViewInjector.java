/*
 * Copies six views of a SalesDetails screen into its fields by resource id, and reset clears them
 * again. inject looks up each view in source through the finder, casts it to the field's widget
 * type and assigns it. The quoted field name only describes a missing view, because
 * findRequiredView fails instead of returning null. reset sets the same six fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SalesDetails$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SalesDetails target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_type_title, "field 'mLlTypeTitle'");
    target.mLlTypeTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
  }

  public static void reset(com.wb.mdy.activity.SalesDetails target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mTvSave = null;
    target.mLlTypeTitle = null;
    target.mLvResult = null;
    target.mNoKc1 = null;
  }
}
