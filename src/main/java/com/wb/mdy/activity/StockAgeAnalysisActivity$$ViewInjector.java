/*
 * Binds the nine annotated view fields of StockAgeAnalysisActivity to views in its layout and
 * clears them again. inject looks up each id through the given finder on source, casts the view to
 * the field's type and stores it on target. reset nulls the same nine fields, so the two methods
 * must list the same fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.expandtabview.ExpandTabView;

public class StockAgeAnalysisActivity$$ViewInjector {
  /**
   * Each lookup carries a description naming the field it fills. The cast after it must match the
   * view type in the layout, or a ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.StockAgeAnalysisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandTabView'");
    target.expandTabView = (ExpandTabView) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
    target.mLlContains = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
    target.mTvHint = (TextView) view;
  }

  /**
   * Sets every field that inject assigned back to null, so the activity no longer holds references
   * to its views.
   */
  public static void reset(com.wb.mdy.activity.StockAgeAnalysisActivity target) {
    target.mBack = null;
    target.expandTabView = null;
    target.mTvAll = null;
    target.mLlContains = null;
    target.mPullToRefreshListView = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mTvSave = null;
    target.mTvHint = null;
  }
}
