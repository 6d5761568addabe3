/*
 * Binds the eight view fields of CustomerAccumulativePointsActivity from their layout ids and
 * nulls them again in reset, so the activity holds no views after reset runs.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CustomerAccumulativePointsActivity$$ViewInjector {
  /**
   * Every lookup is required, so the layout set by the activity must contain all eight ids; each
   * cast assumes the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.CustomerAccumulativePointsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    // The search box id et_search_keywords fills the field mEt1, and ll_cache_units_lay fills mRl,
    // so field names differ from ids here.
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEt1'");
    target.mEt1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  /**
   * Clears the same eight fields that inject set.
   */
  public static void reset(com.wb.mdy.activity.menu.CustomerAccumulativePointsActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEt1 = null;
    target.mDelete = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mAdd = null;
  }
}
