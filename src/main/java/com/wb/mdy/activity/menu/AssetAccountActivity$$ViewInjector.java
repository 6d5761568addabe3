/*
 * Binds the four views of the fixed-asset screen into AssetAccountActivity's fields when
 * ButterKnife.inject is called on that activity, and clears them again through reset.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AssetAccountActivity$$ViewInjector {
  /**
   * Each lookup fails through the finder, naming the quoted field, when the id is absent from the
   * layout; each cast throws if the view has another type.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.AssetAccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.lv_cost_type, "field 'mLvCostType'");
    target.mLvCostType = (ListView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  /**
   * Nulls every bound field, dropping the references to the views.
   */
  public static void reset(com.wb.mdy.activity.menu.AssetAccountActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mLvCostType = null;
    target.mAdd = null;
  }
}
