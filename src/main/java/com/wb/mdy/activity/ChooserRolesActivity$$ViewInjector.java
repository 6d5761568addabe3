/*
 * Binds the views of ChooserRolesActivity's layout to that activity's package-visible fields, and
 * clears them again. inject looks up each id through the Finder and casts the result to the
 * field's widget type. reset nulls the same eight fields.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

// Generated code from Butter Knife. Do not modify!
public class ChooserRolesActivity$$ViewInjector {
  /**
   * Every lookup is required, so the Finder fails if an id is missing from source. The quoted text
   * names the field in that failure. Each cast must match the widget declared in the layout, or a
   * ClassCastException is thrown here rather than on first use.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserRolesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (android.widget.LinearLayout) view;
  }

  /**
   * After this call, any use of these eight fields in the activity sees null, so it must only
   * follow the activity's last use of its views.
   */
  public static void reset(com.wb.mdy.activity.ChooserRolesActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mAdd = null;
  }
}
