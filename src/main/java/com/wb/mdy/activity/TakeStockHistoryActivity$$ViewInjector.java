/*
 * Binds the views of TakeStockHistoryActivity's layout to its package-private fields, and clears
 * them again. inject looks up each id through the finder and casts the view to the field's type.
 * The quoted field name is the description used when a required view is missing. reset nulls the
 * same five fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class TakeStockHistoryActivity$$ViewInjector {
  /**
   * Five lookups run in the order the fields are declared, and each result overwrites the shared
   * local view.
   */
  public static void inject(ButterKnife.Finder finder, final TakeStockHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate'");
    target.mTvChooseDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity stops holding references to
   * the views.
   */
  public static void reset(TakeStockHistoryActivity target) {
    target.mPullToRefreshListView = null;
    target.mBack = null;
    target.mTvChooseDate = null;
    target.mTvSearch = null;
    target.mNoKc = null;
  }
}
