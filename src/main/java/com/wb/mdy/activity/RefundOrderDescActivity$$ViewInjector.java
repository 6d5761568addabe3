/*
 * Looks up the five views of RefundOrderDescActivity by resource id in source and stores each one,
 * cast to its widget type, in the matching field of target. reset later clears those same fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class RefundOrderDescActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RefundOrderDescActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in its error.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.pulltorefreshlistview, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so target keeps no view references afterwards.
   */
  public static void reset(RefundOrderDescActivity target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mPullToRefreshListView = null;
    target.mNoKc = null;
  }
}
