/*
 * Binds the four view fields of CostTypesActivity from their layout ids and later clears them;
 * inject must run after the layout is set, since each lookup is required.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CostTypesActivity$$ViewInjector {
  /**
   * Each lookup names its field so a missing id can be reported, and each cast assumes the view
   * under that id is of that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.CostTypesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  public static void reset(com.wb.mdy.activity.menu.CostTypesActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mCodeList = null;
    target.mAdd = null;
  }
}
