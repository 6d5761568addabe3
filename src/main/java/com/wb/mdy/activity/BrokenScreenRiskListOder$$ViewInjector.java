/*
 * Copies four views located through ButterKnife's Finder into the matching fields of a
 * BrokenScreenRiskListOder, and reset nulls the same four fields; each description string names
 * the field in ButterKnife's error when a required view is absent.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class BrokenScreenRiskListOder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.wb.mdy.activity.BrokenScreenRiskListOder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity stops holding references to its
   * views.
   */
  public static void reset(com.wb.mdy.activity.BrokenScreenRiskListOder target) {
    target.mBack = null;
    target.mTvId = null;
    target.mLvResult = null;
    target.mNoKc = null;
  }
}
