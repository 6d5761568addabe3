/*
 * Binds FixedAssetsActivity's four view fields from its layout by id, casting each found View to
 * the field's type; findRequiredView fails with the quoted field description when an id is
 * missing. reset nulls the same four fields, releasing the views.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

// Fully-qualified classname: com.wb.mdy.activity.menu.FixedAssetsActivity
public class FixedAssetsActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final FixedAssetsActivity target, Object source) {
    View view;
    // Lookups run in field order, so a missing id stops injection at that field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.lv_cost_type, "field 'mLvCostType'");
    target.mLvCostType = (ListView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  public static void reset(FixedAssetsActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mLvCostType = null;
    target.mAdd = null;
  }
}
