/*
 * Binds the draft list screen's title text, empty-stock label and list view into the activity's
 * fields by resource id through the ButterKnife finder. The finder reports the named field when an
 * id is missing. reset nulls all three fields again.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SeeDraftListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SeeDraftListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mDeSearchList'");
    target.mDeSearchList = (ListView) view;
  }

  public static void reset(com.wb.mdy.activity.SeeDraftListActivity target) {
    target.mBack = null;
    target.mNoKc = null;
    target.mDeSearchList = null;
  }
}
