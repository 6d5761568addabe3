/*
 * Binds three views of the OrderHasSelectedActivity layout (back, result list and change-order) to
 * its fields by id, and reset nulls them again. No click listeners are attached here, so the
 * activity sets up those handlers itself after injection.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class OrderHasSelectedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OrderHasSelectedActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.change_order, "field 'mChangeOrder'");
    target.mChangeOrder = (TextView) view;
  }

  public static void reset(OrderHasSelectedActivity target) {
    target.mBack = null;
    target.mResultListView = null;
    target.mChangeOrder = null;
  }
}
